/*
 * Routes taps on the secondary menu to activities. It fetches the tapped item from
 * AppData.menuItems, filled by SecondaryMenuFragment, and branches on that item's id, which uses a
 * numbering of its own: ids 16 to 18 open money-transfer activities from separate packages.
 * Navigation branches end in a shared transition call, while logout finishes the host activity and
 * unknown ids do nothing. The fragment's session and the shared list must both be set before a tap
 * arrives.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.midalia.R;

import com.midalia.activity.AboutUsActivity;
import com.midalia.activity.AccountFillsActivity;
import com.midalia.activity.BankDetailsActivity;
import com.midalia.activity.ChangePasswordActivity;
import com.midalia.activity.ContactUsActivity;
import com.midalia.activity.DMRAccountFillsActivity;
import com.midalia.activity.DMRHistoryActivity;
import com.midalia.activity.ExpandableSocialListViewActivity;
import com.midalia.activity.FeedbackActivity;
import com.midalia.activity.HistoryActivity;
import com.midalia.activity.MainProfileActivity;
import com.midalia.activity.NotificationsActivity;
import com.midalia.activity.PaymentRequestActivity;
import com.midalia.activity.ProfileActivity;
import com.midalia.activity.TransactionActivity;
import com.midalia.activity.ViewBillActivity;

class SecondaryMenuClickListener implements ItemClickListener
{
    /**
     * Supplies the Context for each Intent, starts the activities and exposes the session used for
     * the profile and logout branches.
     */
    final SecondaryMenuFragment fragment;

    SecondaryMenuClickListener
            (
                    SecondaryMenuFragment fragment
            )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick
            (
                    View view,
                    int position
            )
    {
        // Indexes the list most recently stored by a menu onCreateView; a position past its end
        // throws IndexOutOfBoundsException.
        MenuItem selectedItem = AppData.menuItems.get(position);
        Intent intent;
        // With DMR and payment request on, positions 0 to 5 hold ids 0, 1, 16, 17, 18 and 2, so a
        // tap on position 2 opens MoneyIPayActivity. With DMR off, position 1 holds id 2 and opens
        // TransactionActivity.
        int key = selectedItem.getId();

        if(key == 0)
        {
            intent = new Intent(fragment.getActivity(), HistoryActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 1)
        {
            intent = new Intent(fragment.getActivity(), DMRHistoryActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 2)
        {
            intent = new Intent(fragment.getActivity(), TransactionActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 3)
        {
            intent = new Intent(fragment.getActivity(), ExpandableSocialListViewActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 4)
        {
            intent = new Intent(fragment.getActivity(), BankDetailsActivity.class);
            fragment.startActivity(intent);
        }

        else
        if(key == 5)
        {
            intent = new Intent(fragment.getActivity(), PaymentRequestActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 6)
        {
            intent = new Intent(fragment.getActivity(), AccountFillsActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 7)
        {
            intent = new Intent(fragment.getActivity(), DMRAccountFillsActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 8)
        {
            intent = new Intent(fragment.getActivity(), ViewBillActivity.class);
            fragment.startActivity(intent);
        }

        else
        if(key == 9)
        {
            // ProfileActivity requires both flags to equal the exact string "true". Otherwise
            // MainProfileActivity is opened.
            if(fragment.session.getProfileStatus().equals("true")&&fragment.session.getProfileUpdateStatus().equals("true"))
            {
                intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                fragment.startActivity(intent);
            }
            else
            {
                intent = new Intent(fragment.getActivity(), MainProfileActivity.class);
                fragment.startActivity(intent);
            }

        }
        else
        if(key == 10)
        {
            intent = new Intent(fragment.getActivity(), ChangePasswordActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 11)
        {
            intent = new Intent(fragment.getActivity(), ContactUsActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 12)
        {
            intent = new Intent(fragment.getActivity(), AboutUsActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 13)
        {
            intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
            fragment.startActivity(intent);
        }
        else
        if(key == 14)
        {
            // Clears the session and finishes the host activity. The return bypasses the
            // transition call, since no activity was started.
            fragment.session.logoutUser(AppConstants.prolan,AppConstants.logstat, AppConstants.logstat);
            fragment.getActivity().finish();
            return;
        }
        else
        if(key == 15)
        {
            intent = new Intent(fragment.getActivity(), NotificationsActivity.class);
            fragment.startActivity(intent);
        }
        else if(key == 16)
            fragment.startActivity(new Intent(fragment.getActivity(), com.midalia.ipaydmr.activity.MoneyIPayActivity.class));
        else if(key == 17)
            fragment.startActivity(new Intent(fragment.getActivity(), com.midalia.rbldmr.activity.MoneyRBLActivity.class));
        else if(key == 18)
            fragment.startActivity(new Intent(fragment.getActivity(), com.midalia.spdmr.sptransfer.MoneySPActivity.class));
        else
        {
            // Only ids without a branch reach here; they cause no navigation and no animation.
            return;
        }
        // Every navigation branch, including the money-transfer ids 16 to 18, falls through to
        // this call. It must follow startActivity to replace that launch's default transition.
        fragment.getActivity().overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
    }

    /**
     * Long presses do nothing; the interface declares the method.
     */
    @Override
    public void onItemLongClick
            (
                    View view,
                    int position
            )
    {
    }
}

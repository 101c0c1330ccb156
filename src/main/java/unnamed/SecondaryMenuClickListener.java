package unnamed;

import android.content.Intent;
import android.view.View;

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

/**
 * Chooses a screen from the clicked item's id using SecondaryMenuFragment's numbering. The same id
 * means a different screen in MainMenuClickListener.
 */
class SecondaryMenuClickListener implements ItemClickListener
{
    final SecondaryMenuFragment fragment;

    SecondaryMenuClickListener
            (
                    SecondaryMenuFragment fragment
            )
    {
        this.fragment = fragment;
    }

    /**
     * position indexes AppData.menuItems. A position past its end throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onItemClick
            (
                    View view,
                    int position
            )
    {
        MenuItem selectedItem = AppData.menuItems.get(position);
        Intent intent;
        // Ids 1, 5 and 7 can only arrive when their session flags put them in the list.
        int key = selectedItem.getId();

        if(key == 0)
        {
            intent = new Intent(fragment.k(), HistoryActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 1)
        {
            intent = new Intent(fragment.k(), DMRHistoryActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 2)
        {
            intent = new Intent(fragment.k(), TransactionActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 3)
        {
            intent = new Intent(fragment.k(), ExpandableSocialListViewActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 4)
        {
            intent = new Intent(fragment.k(), BankDetailsActivity.class);
            fragment.a(intent);
        }

        else
        if(key == 5)
        {
            intent = new Intent(fragment.k(), PaymentRequestActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 6)
        {
            intent = new Intent(fragment.k(), AccountFillsActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 7)
        {
            intent = new Intent(fragment.k(), DMRAccountFillsActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 8)
        {
            intent = new Intent(fragment.k(), ViewBillActivity.class);
            fragment.a(intent);
        }

        else
        if(key == 9)
        {
            // ProfileActivity opens only when both profile flags are exactly "true". Otherwise
            // MainProfileActivity opens.
            if(fragment.session.getProfileStatus().equals("true")&&fragment.session.getProfileUpdateStatus().equals("true"))
            {
                intent = new Intent(fragment.k(), ProfileActivity.class);
                fragment.a(intent);
            }
            else
            {
                intent = new Intent(fragment.k(), MainProfileActivity.class);
                fragment.a(intent);
            }

        }
        else
        if(key == 10)
        {
            intent = new Intent(fragment.k(), ChangePasswordActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 11)
        {
            intent = new Intent(fragment.k(), ContactUsActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 12)
        {
            intent = new Intent(fragment.k(), AboutUsActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 13)
        {
            intent = new Intent(fragment.k(), FeedbackActivity.class);
            fragment.a(intent);
        }
        else
        if(key == 14)
        {
            // AppConstants.logstat fills both of the last two arguments. The early return after
            // finish() skips the transition call.
            fragment.session.logoutUser(AppConstants.prolan,AppConstants.logstat, AppConstants.logstat);
            fragment.k().finish();
            return;
        }
        else
        if(key == 15)
        {
            intent = new Intent(fragment.k(), NotificationsActivity.class);
            fragment.a(intent);
        }
        else
        {
            // An id with no branch does nothing and applies no transition.
            return;
        }
        // Runs after every branch that built an intent. Logout and unknown ids have already
        // returned.
        fragment.k().overridePendingTransition(2130771970, 2130771969);
    }

    /**
     * Long clicks are ignored.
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

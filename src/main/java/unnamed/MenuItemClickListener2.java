/*
 * Turns a tap on the user menu into navigation: the tapped position indexes AppData.menuItems, and
 * that item's numeric type chooses which screen the host fragment launches. Types 0 through 18
 * each have a branch. Most start one activity, type 12 picks between two profile screens from
 * session flags, and type 17 logs out instead. Each branch that starts a screen follows it with
 * the same zoom transition on the host activity, and other types do nothing.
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
import com.midalia.activity.DownActivity;
import com.midalia.activity.ExpandableSocialListViewActivity;
import com.midalia.activity.FeedbackActivity;
import com.midalia.activity.HistoryActivity;
import com.midalia.activity.MainProfileActivity;
import com.midalia.activity.NotificationsActivity;
import com.midalia.activity.PaymentRequestActivity;
import com.midalia.activity.ProfileActivity;
import com.midalia.activity.SDealerPanelActivity;
import com.midalia.activity.TransactionActivity;
import com.midalia.activity.UserPaymentRequestActivity;
import com.midalia.activity.ViewBillActivity;

class MenuItemClickListener2 implements ItemClickListener {
    /**
     * Menu fragment that supplies launch, the host activity for each Intent, and the session used
     * by types 12 and 17.
     */
    final UserMenuFragment fragment;

    MenuItemClickListener2(UserMenuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * position must index AppData.menuItems, so the menu has to show that same list in the same
     * order, or a tap opens another item's screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Type 0 goes to the final else branch, which opens SDealerPanelActivity; all other types
        // are matched in the chain below.
        if(!(AppData.menuItems.get(position).getType() == 0)) {
            if(AppData.menuItems.get(position).getType() == 1) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), HistoryActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 2) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), DMRHistoryActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 3) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), DownActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 4) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), TransactionActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 5) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), ExpandableSocialListViewActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 6) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), BankDetailsActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 7) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), AccountFillsActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 8) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), DMRAccountFillsActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 9) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), PaymentRequestActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 10) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), UserPaymentRequestActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 11) {
                Intent intent = new Intent(this.fragment.getHostActivity(), ViewBillActivity.class);
                this.fragment.launch(intent);
            }
            else if(AppData.menuItems.get(position).getType() == 12) {
                // Both session values must be the string "true"; any other value sends the user to
                // MainProfileActivity instead of ProfileActivity.
                if(this.fragment.session.getPhotoStatus().equals("true") && this.fragment.session.getPhoneStatus().equals("true")) {
                    this.fragment.launch(new Intent(this.fragment.getHostActivity(), ProfileActivity.class));
                }
                else {
                    this.fragment.launch(new Intent(this.fragment.getHostActivity(), MainProfileActivity.class));
                }
            }
            else if(AppData.menuItems.get(position).getType() == 13) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), ChangePasswordActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 14) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), ContactUsActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 15) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), AboutUsActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 16) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), FeedbackActivity.class));
            }
            else if(AppData.menuItems.get(position).getType() == 17) {
                // log out and close the host activity
                this.fragment.session.clearSession(AppConstants.KEY_LOGOUT, AppConstants.DEFAULT_CODE, AppConstants.DEFAULT_CODE);
                // Closes the screen that hosts the menu once the session has been cleared.
                this.fragment.getHostActivity().finish();
                // Returns early so the zoom transition below is not applied, since no new activity
                // was started.
                return;
            }
            else if(AppData.menuItems.get(position).getType() == 18) {
                this.fragment.launch(new Intent(this.fragment.getHostActivity(), NotificationsActivity.class));
            }
            else {
                // Types outside 0 to 18 start nothing and skip the transition.
                return;
            }
            // Reached after every branch that launched a screen, so each new screen opens with the
            // zoom_forward animation pair.
            this.fragment.getHostActivity().overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
        }
        else {
            // Type 0 gets the same transition as the other screens.
            this.fragment.launch(new Intent(this.fragment.getHostActivity(), SDealerPanelActivity.class));
            this.fragment.getHostActivity().overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
        }
    }

    /**
     * Long presses on menu items are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}

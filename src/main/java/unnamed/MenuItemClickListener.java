/*
 * Turns a tap on a menu row into navigation. The row's MenuItem is looked up in the shared
 * AppData.menuList by position, and its id picks the activity to start, which opens with a
 * top-down animation. Id 12 picks between two profile screens from the session's photo statuses.
 * Id 17 saves a logged-out state and finishes the host activity, and any id without a branch does
 * nothing. The lookup depends on MenuFragment having filled AppData.menuList in the order the list
 * shows.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.view.View;

import com.midalia.activity.AboutUsActivity;
import com.midalia.activity.AccountFillsActivity;
import com.midalia.activity.BankDetailsActivity;
import com.midalia.activity.ChangePasswordActivity;
import com.midalia.activity.ContactUsActivity;
import com.midalia.activity.DMRAccountFillsActivity;
import com.midalia.activity.DMRHistoryActivity;
import com.midalia.activity.FeedbackActivity;
import com.midalia.activity.HistoryActivity;
import com.midalia.activity.MainProfileActivity;
import com.midalia.activity.PaymentRequestActivity;
import com.midalia.activity.ProfileActivity;

class MenuItemClickListener implements ItemClickListener{
    final MenuFragment fragment;

    MenuItemClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent pageIntent = null;
        // The position indexes the static list, so it is only correct while that list is the one
        // the adapter displays; the element is cast because the list is read as MenuItem here.
        int id = ((MenuItem)AppData.menuList.get(position)).getId();
        if(id == 1){
            pageIntent = new Intent(fragment.getActivity(), HistoryActivity.class);
        }
        else if(id == 2){
            pageIntent = new Intent(fragment.getActivity(), DMRHistoryActivity.class);
        }
        else if(id == 6){
            pageIntent = new Intent(fragment.getActivity(), BankDetailsActivity.class);
        }
        else if(id == 7){
            pageIntent = new Intent(fragment.getActivity(), AccountFillsActivity.class);
        }
        else if(id == 8){
            pageIntent = new Intent(fragment.getActivity(), DMRAccountFillsActivity.class);
        }
        else if(id == 9){
            pageIntent = new Intent(fragment.getActivity(), PaymentRequestActivity.class);
        }
        else if(id == 12){
            // Both photo statuses must equal "true" to open ProfileActivity; if either holds
            // anything else, MainProfileActivity opens instead.
            if(fragment.session.getFirstPhotoStatus().equals("true") && fragment.session.getSecondPhotoStatus().equals("true"))
                pageIntent = new Intent(fragment.getActivity(), ProfileActivity.class);
            else
                pageIntent = new Intent(fragment.getActivity(), MainProfileActivity.class);
        }
        else if(id == 13){
            pageIntent = new Intent(fragment.getActivity(), ChangePasswordActivity.class);
        }
        else if(id == 14){
            pageIntent = new Intent(fragment.getActivity(), ContactUsActivity.class);
        }
        else if(id == 15){
            pageIntent = new Intent(fragment.getActivity(), AboutUsActivity.class);
        }
        else if(id == 16){
            pageIntent = new Intent(fragment.getActivity(), FeedbackActivity.class);
        }
        else {
            // Logout clears the login state; any other id opens nothing
            if (id == 17) {
                // Stores the logout marker with default codes before finishing the activity; the
                // return below skips startActivity, because pageIntent is still null on this path.
                fragment.session.saveLoginState(AppConstants.KEY_LOGOUT, AppConstants.DEFAULT_CODE, AppConstants.DEFAULT_CODE);
                fragment.getActivity().finish();
            }
            return;
        }
        // Reached only from a branch that set pageIntent, so the intent is non-null here.
        fragment.startActivity(pageIntent);
        // Called right after startActivity so the enter and exit animations apply to this
        // transition.
        fragment.getActivity().overridePendingTransition(R.anim.topdown,R.anim.noanimation);
    }

    /**
     * Long presses are deliberately ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}

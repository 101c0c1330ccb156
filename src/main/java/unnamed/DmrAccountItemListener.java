/*
 * Item click listener tied to a DMRAccountFillsActivity; its click and long-click callbacks both
 * return without using the view or position.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.DMRAccountFillsActivity;

public class DmrAccountItemListener implements ItemClickListener {

    final DMRAccountFillsActivity activity;

    public DmrAccountItemListener(DMRAccountFillsActivity c) {
        activity = c;
    }

    @Override
    public void onItemClick(View length, int pos) {

    }

    @Override
    public void onItemLongClick(View view, int pos) {

    }
}

/*
 * Child click listener for the expandable list that returns false for every click, so the click is
 * not consumed and the list's default child handling proceeds.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.midalia.activity.ExpandableSocialListViewActivity;

public class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
    final ExpandableSocialListViewActivity activity;

    public ExpandableChildClickListener(ExpandableSocialListViewActivity c) {
        activity = c;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        return false;
    }
}

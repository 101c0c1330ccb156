/*
 * Toggles a group of the activity's expandable list, with animation, on each group click. An
 * expanded group is collapsed and a collapsed one is expanded.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.midalia.activity.ExpandableSocialListViewActivity;

public class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ExpandableSocialListViewActivity activity;

    public ExpandableGroupClickListener(ExpandableSocialListViewActivity c) {
        activity = c;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View v, int groupPosition, long id) {
        if (ExpandableSocialListViewActivity.getExpandableListView(activity).isGroupExpanded(groupPosition)) {
            ExpandableSocialListViewActivity.getExpandableListView(activity).collapseGroupAnimated(groupPosition);
        } else {
            ExpandableSocialListViewActivity.getExpandableListView(activity).expandGroupAnimated(groupPosition);
        }

        // Returning true marks the click handled, so the list's built-in expand or collapse does
        // not also run and undo this toggle.
        return true;
    }
}

/*
 * Handles the end of the animation that shrinks a group shut. It clears the in-progress flag,
 * collapses the group in the list, refreshes, forgets the stored height and resets the container
 * tag to 0.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableAdapter adapter;
    final int groupPosition;
    final GroupInfo groupInfo;
    final ExpandableListView listView;
    final AnimatedContainerView container;

    ExpandAnimationListener(ExpandableAdapter expandableAdapter, int groupPosition, ExpandableListView expandableListView, GroupInfo groupInfo, AnimatedContainerView animatedContainerView) {
        this.adapter = expandableAdapter;
        this.groupPosition = groupPosition;
        this.listView = expandableListView;
        this.groupInfo = groupInfo;
        this.container = animatedContainerView;
    }

    public void onAnimationEnd(Animation animation) {
        this.adapter.clearAnimating(this.groupPosition);
        // The collapse waits until here so the rows stay visible while they shrink.
        this.listView.collapseGroup(this.groupPosition);
        this.adapter.notifyDataSetChanged();
        // -1 tells the adapter to measure afresh before the next shrink.
        this.groupInfo.height = -1;
        this.container.setTag(Integer.valueOf(0));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}

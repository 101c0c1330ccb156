/*
 * Handles the end of the animation that grows a group open. It clears the group's in-progress
 * flag, refreshes the adapter so real child rows replace the container, and sets the container's
 * tag back to 0 so a later animation can start.
 */
package unnamed;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    final ExpandableAdapter adapter;
    final int groupPosition;
    final AnimatedContainerView container;

    CollapseAnimationListener(ExpandableAdapter expandableAdapter, int groupPosition, AnimatedContainerView animatedContainerView) {
        this.adapter = expandableAdapter;
        this.groupPosition = groupPosition;
        this.container = animatedContainerView;
    }

    public void onAnimationEnd(Animation animation) {
        this.adapter.clearAnimating(this.groupPosition);
        this.adapter.notifyDataSetChanged();
        this.container.setTag(Integer.valueOf(0));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}

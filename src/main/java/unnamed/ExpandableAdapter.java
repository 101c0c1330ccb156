/*
 * Base adapter for an expandable list that animates a group opening or closing by drawing the
 * group's later children inside one AnimatedContainerView whose height grows or shrinks. A caller
 * marks the group with expandGroupAnimated or collapseGroupAnimated before the list expands or
 * collapses it. While GroupInfo.expanding is set, the adapter reports itemCount plus one rows, the
 * last being the animated container. Subclasses supply the real rows, and the listeners clear the
 * flag at the animation's end and refresh, which brings the normal rows back.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.midalia.view.AnimatedExpandableListView;

public abstract class ExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * This field is only read to fetch the animation duration, so attachListView must run before a
     * group animates.
     */
    private com.midalia.view.AnimatedExpandableListView listView;
    private SparseArray expandState = new SparseArray();

    /**
     * Here expanding marks an animation in progress in either direction, and animating set to true
     * picks the growing one.
     */
    private void setExpandedState(int groupPosition, int itemCount) {
        GroupInfo info = getExpandState(groupPosition);
        info.expanding = true;
        info.itemCount = itemCount;
        info.animating = true;
    }

    public static void expandGroupAnimated(ExpandableAdapter adapter, int groupPosition, int itemCount) {
        adapter.setExpandedState(groupPosition,itemCount);
    }

    public static void attachListView(ExpandableAdapter adapter, AnimatedExpandableListView listView) {
        adapter.setListView(listView);
    }

    private void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * Never returns null: a missing entry is created and stored, so any position, even one never
     * expanded, gets default state.
     */
    private GroupInfo getExpandState(int groupPosition) {
        GroupInfo groupInfo = (GroupInfo) expandState.get(groupPosition);
        if (groupInfo != null) {
            return groupInfo;
        }
        GroupInfo created = new GroupInfo();
        expandState.put(groupPosition, created);
        return created;
    }

    public static void collapseGroupAnimated(ExpandableAdapter adapter, int groupPosition, int itemCount) {
        adapter.setCollapsedState(groupPosition, itemCount);
    }

    private void setCollapsedState(int groupPosition, int itemCount) {
        GroupInfo info = getExpandState(groupPosition);
        info.expanding = true;
        info.itemCount = itemCount;
        // This sets the same in-progress flag as an opening, but animating set to false makes
        // getChildView build the shrinking animation.
        info.animating = false;
    }

    final void clearAnimating(int groupPosition) {
        getExpandState(groupPosition).expanding = false;
    }

    public int getChildTypeBase() {
        return  1;
    }

    public abstract int getChildCount(int groupPosition);

    public abstract View getChildViewInternal(int groupPosition, int childPosition, boolean z, View convertView, ViewGroup parent);

    public int getChildTypeInternal(int groupPosition, int childPosition) {
        return  0;
    }

    protected ViewGroup.LayoutParams createLayoutParams() {
        return new AbsListView.LayoutParams(-1, -2, 0);
    }

    public void resetAnimatedHeight(int groupPosition) {
        getExpandState(groupPosition).height = -1;
    }

    /**
     * Type 0 is kept for the container, so subclass types move up by one: internal type 0 becomes
     * 1. While a group animates, every row reports 0, so containers are recycled only as
     * containers.
     */
    public final int getChildType(int groupPosition, int childPosition) {
        if (getExpandState(groupPosition).expanding) {
            return 0;
        }
        return getChildTypeInternal(groupPosition, childPosition) + 1;
    }

    public final int getChildTypeCount() {
        return getChildTypeBase() + 1;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AnimatedContainerView animatedContainerView;
        GroupInfo info = getExpandState(groupPosition);
        if (info.expanding) {
            // A recycled container keeps its tag, which is how a running animation is not
            // restarted on the next layout pass.
            if (convertView instanceof AnimatedContainerView) {
                animatedContainerView = (AnimatedContainerView) convertView;
            } else {
                animatedContainerView = new AnimatedContainerView(parent.getContext());
                animatedContainerView.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
            }
            if (childPosition < info.itemCount) {
                // Rows before itemCount are shown as zero-height containers; only the row at
                // itemCount draws and animates.
                animatedContainerView.getLayoutParams().height = 0;
            } else {
                ExpandableListView expandableListView = (ExpandableListView) parent;
                animatedContainerView.clearChildViews();
                animatedContainerView.setDivider(expandableListView.getDivider(), parent.getMeasuredWidth(), expandableListView.getDividerHeight());
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Children are added only until they fill the list's height, since nothing beyond
                // that would be visible during the animation.
                int height = parent.getHeight();
                int childCount = getChildCount(groupPosition);
                int i = info.itemCount;
                int totalHeight = 0;
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View childViewInternal = getChildViewInternal(groupPosition, i, i == childCount + -1, null, parent);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) childViewInternal.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = (AbsListView.LayoutParams) createLayoutParams();
                        childViewInternal.setLayoutParams(layoutParams);
                    }
                    int childHeight = layoutParams.height;
                    // A fixed positive height is measured exactly; zero, MATCH_PARENT or
                    // WRAP_CONTENT is measured unbounded.
                    childViewInternal.measure(widthSpec, childHeight > 0 ? View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY) : unspecifiedSpec);
                    int measuredHeight = childViewInternal.getMeasuredHeight() + totalHeight;
                    if (measuredHeight < height) {
                        animatedContainerView.addChildView(childViewInternal);
                        i++;
                        totalHeight = measuredHeight;
                    } else {
                        // Example: with itemCount 0, a list height of 500 and ten children of 100
                        // each, indexes 0 to 3 add up to 400 and index 4 reaches 500, so the total
                        // becomes 500 + 5 * (500 / 5) = 1000.
                        animatedContainerView.addChildView(childViewInternal);
                        // Parent is filled: estimate the remaining children from the average height so far
                        totalHeight = measuredHeight + ((childCount - i + -1) * (measuredHeight / ((i - info.itemCount) + 1)));
                        break;
                    }
                }
                // The tag records the animation running on this container: 1 for growing, 2 for
                // shrinking, 0 or null for none. This keeps repeated getChildView calls from
                // starting it again.
                Integer num = (Integer) animatedContainerView.getTag();
                if (num == null) {
                    num = 0;
                }
                if (info.animating && num.intValue() != 1) {
                    ExpandHeightAnimation expandHeightAnimation = new ExpandHeightAnimation(animatedContainerView, 0, totalHeight, info);
                    expandHeightAnimation.setDuration((long) com.midalia.view.AnimatedExpandableListView.getDuration(this.listView));
                    expandHeightAnimation.setAnimationListener(new CollapseAnimationListener(this, groupPosition, animatedContainerView));
                    animatedContainerView.startAnimation(expandHeightAnimation);
                    num = 1;
                } else if (!info.animating && num.intValue() != 2) {
                    // If a grow was cut short, the shrink starts from the height it reached;
                    // otherwise it starts from the measured total.
                    if (info.height == -1) {
                        info.height = totalHeight;
                    }
                    ExpandHeightAnimation collapseHeightAnimation = new ExpandHeightAnimation(animatedContainerView, info.height, 0, info);
                    collapseHeightAnimation.setDuration((long) com.midalia.view.AnimatedExpandableListView.getDuration(this.listView));
                    // Ending the shrink collapses the group in the list, unlike ending the grow.
                    collapseHeightAnimation.setAnimationListener(new ExpandAnimationListener(this, groupPosition, expandableListView, info, animatedContainerView));
                    animatedContainerView.startAnimation(collapseHeightAnimation);
                    num = 2;
                }
                animatedContainerView.setTag(num);
            }
            return animatedContainerView;
        }
        // Outside an animation, rows pass straight to the subclass along with the recycled view.
        return getChildViewInternal(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public final int getChildrenCount(int groupPosition) {
        GroupInfo info = getExpandState(groupPosition);
        if (info.expanding) {
            return info.itemCount + 1;
        }
        return getChildCount(groupPosition);
    }
}

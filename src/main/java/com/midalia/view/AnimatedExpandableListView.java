package com.midalia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.ExpandableAdapter;

public class AnimatedExpandableListView extends ExpandableListView {

	private static final String TAG			= ExpandableAdapter.class.getSimpleName();
	private ExpandableAdapter animatedAdapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int getAnimationDuration() {
		return 300;
	}

	public static int getDuration(AnimatedExpandableListView view) {
		return view.getAnimationDuration();
	}

	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int groupPosition) {

		int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));

		// Check whether the group is the last one
		boolean lastGroup = groupPosition == animatedAdapter.getGroupCount() - 1;

        if (lastGroup && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return expandGroup(groupPosition, true);
        } else {
            boolean accessible = false;

            if (groupFlatPosition != -1) {
                int child = groupFlatPosition - getFirstVisiblePosition();

                if (child < getChildCount()) {
                    View groupView = getChildAt(child);
                    if (groupView.getBottom() >= getBottom()) {
                        accessible = true;
                    }
                }
            }

            if (!accessible) {
                // The group is not at the bottom of the screen or its position is unknown,
                // so the expansion is animated
                ExpandableAdapter.expandGroupAnimated(animatedAdapter, groupPosition, 0);
            } else {
                // The group sits at the bottom of the screen
                animatedAdapter.resetAnimatedHeight(groupPosition);
            }

            return expandGroup(groupPosition);
        }
    }

	public boolean collapseGroupAnimated(int groupPosition) {
		int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));

		if (groupFlatPosition != -1) {
			int child = groupFlatPosition - getFirstVisiblePosition();

			if (child < 0 || child >= getChildCount()) {
				// This position isn't visible on the screen so no need to perform any animations
				return collapseGroup(groupPosition);
			}

			View groupView = getChildAt(child);

			if (groupView.getBottom() >= getBottom()) {
				// This group is last on the screen, so it collapses without animation
				return collapseGroup(groupPosition);
			}
		}

		final long flatPos = getExpandableListPosition(getFirstVisiblePosition());

		final int childPos = getPackedPositionChild(flatPos);
		final int groupPos = getPackedPositionGroup(flatPos);

		// Depending on if the first visible item is a group or a child
		// we need to add additional offset passed to the
		// AnimatedExpandableListAdapter
		final int firstVisibleGroupPos = childPos == -1 || groupPos != groupPosition ? 0 : childPos;

		ExpandableAdapter.collapseGroupAnimated(animatedAdapter, groupPosition, firstVisibleGroupPos);
		animatedAdapter.notifyDataSetChanged();

		return isGroupExpanded(groupPosition);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);

		if (!(adapter instanceof ExpandableAdapter))
			throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");

		animatedAdapter = (ExpandableAdapter) adapter;
		ExpandableAdapter.attachListView(animatedAdapter, this);
	}
}

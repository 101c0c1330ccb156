/*
 * Moves a view's layout height linearly from a start value to an end value. Each frame's height is
 * written into both the view's LayoutParams and the shared GroupInfo, so an opposite animation can
 * start from it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandHeightAnimation extends Animation {
    private int heightDelta;
    private GroupInfo groupInfo;
    private View target;
    private int startHeight;

    ExpandHeightAnimation(View target, int startHeight, int endHeight, GroupInfo groupInfo) {
        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
        this.target = target;
        this.groupInfo = groupInfo;
        // Applying the start height at once keeps the first frame from showing the old height.
        target.getLayoutParams().height = startHeight;
        target.requestLayout();
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Example: start 0, end 300 and time 0.5 give 150; the cast truncates toward zero.
            int height = this.startHeight + ((int) (((float) this.heightDelta) * interpolatedTime));
            this.target.getLayoutParams().height = height;
            this.groupInfo.height = height;
        } else {
            // Times of 1 or more, including any overshoot, settle exactly on the end height.
            int height = this.startHeight + this.heightDelta;
            this.target.getLayoutParams().height = height;
            this.groupInfo.height = height;
        }
        this.target.requestLayout();
    }
}

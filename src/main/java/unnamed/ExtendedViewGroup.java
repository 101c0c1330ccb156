/*
 * A ViewGroup whose layout params default to RatioLayoutParams. generateDefaultLayoutParams and
 * generateLayoutParams(AttributeSet) delegate to the overridable newDefaultLayoutParams and
 * newLayoutParams factories, while params from another parent are wrapped in BaseLayoutParams.
 * getHelper creates a single ViewAttacher lazily and attaches it to this group on every call.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.ViewGroup;

public class ExtendedViewGroup extends ViewGroup {

    ViewAttacher helper;

    protected ExtendedViewGroup() {
        super(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    protected RatioLayoutParams newDefaultLayoutParams() {
        // Default size is wrap content in both directions.
        return new RatioLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public RatioLayoutParams newLayoutParams(AttributeSet attrs) {
        return new RatioLayoutParams(getContext(), attrs);
    }

    public ViewAttacher getHelper() {
        if (helper == null) {
            helper = new ViewAttacher();
        }
        helper.attachTo(this);
        return helper;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new BaseLayoutParams(lp);
    }

}

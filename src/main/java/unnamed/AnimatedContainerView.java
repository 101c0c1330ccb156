/*
 * Paints a vertical stack of views that have already been measured, each followed by an optional
 * divider, without making them real children of this view. ExpandableAdapter clears it, sets the
 * divider and adds views while a group's height animates. dispatchDraw then draws each view
 * clipped to its measured height and moves the canvas down past that view and the divider.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatedContainerView extends View {
    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;
    private List childViews = new ArrayList();

    public AnimatedContainerView (Context context) {
        super(context);
    }

    public void clearChildViews() {
        this.childViews.clear();
    }

    public void setDivider(Drawable drawable, int width, int height) {
        if (drawable != null) {
            this.divider = drawable;
            this.dividerWidth = width;
            this.dividerHeight = height;
            this.divider.setBounds(0, 0, width, height);
        }
    }

    public void addChildView(View view) {
        // The view is laid out at this container's width using its existing measured height, so
        // measure must already have run on it.
        view.layout(0, 0, getWidth(), view.getMeasuredHeight());
        this.childViews.add(view);
    }

    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (this.divider != null) {
            // The drawable is the list's own divider, so its bounds are set again on each draw
            // instead of relying on setDivider.
            this.divider.setBounds(0, 0, this.dividerWidth, this.dividerHeight);
        }
        int size = this.childViews.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.childViews.get(i);
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
            // These shifts build up across the loop and are undone by the outer restore.
            canvas.translate(0.0f, (float) view.getMeasuredHeight());
            if (this.divider != null) {
                this.divider.draw(canvas);
                canvas.translate(0.0f, (float) this.dividerHeight);
            }
        }
        canvas.restore();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int size = this.childViews.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.childViews.get(i);
            view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
        }
    }
}

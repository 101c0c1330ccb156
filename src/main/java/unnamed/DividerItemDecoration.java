/*
 * Reserves one pixel under each row through getItemOffsets, then onDraw paints a light grey
 * rectangle into that gap for every child currently laid out.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line under every row of a vertical RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 1;

    private final Paint paint = new Paint();

    public DividerItemDecoration() {
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom inset is set, so the first row gets no line above it and the last row
        // still gets one below.
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Spans the parent's width inside its paddings; a child whose bottom is 120 gets a
            // rectangle from y 120 to 121, filling the reserved gap.
            canvas.drawRect(left, top, right, top + HEIGHT, paint);
        }
    }
}

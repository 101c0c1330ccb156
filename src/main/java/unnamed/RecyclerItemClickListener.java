/*
 * Adds row click handling to a RecyclerView. A GestureDetector watches touches that reach the
 * list. A completed tap makes onInterceptTouchEvent report the row under the finger. A long press
 * is reported from inside the detector's own callback.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into ItemClickListener calls with the row
 * and its adapter position. Touches are never consumed, so buttons inside a row keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up makes onTouchEvent report true for exactly that event,
                // which onInterceptTouchEvent turns into a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the row is being
                    // removed, so listeners should check it.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false lets every event continue to the row and the list, so scrolling and
        // child views still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

package unnamed;

import android.view.View;

/**
 * Taps and long presses on the rows of a RecyclerView, as RecyclerItemClickListener reports them.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

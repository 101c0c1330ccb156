package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * The base of the app's list adapters, whose rows are BaseViewHolders.
 */
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
}

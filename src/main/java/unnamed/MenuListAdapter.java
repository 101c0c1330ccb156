/*
 * RecyclerView adapter that shows a name and a code for each MenuItem in the list given at
 * construction, using one row layout for every view type.
 */
package unnamed;

import com.midalia.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerBaseAdapter {
    private List items;
    private List itemsCopy;
    private final Context context;

    public MenuListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        // itemsCopy is a snapshot taken at construction; the rows shown come from items, which
        // still points at the caller's list.
        itemsCopy = new ArrayList();
        itemsCopy.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        MenuItem item = (MenuItem) items.get(position);
        holder.nameText.setText(item.getName());
        holder.codeText.setText(item.getCode());
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank, parent, false);
        return new MenuViewHolder(this, view);
    }
}

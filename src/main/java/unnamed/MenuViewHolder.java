package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the name and code views for a menu row. No click handling is set up here.
 */
public class MenuViewHolder extends BaseViewHolder {
    public TextView nameText;
    public TextView codeText;
    final MenuListAdapter adapter;

    public MenuViewHolder(MenuListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.nameText = (TextView) itemView.findViewById(R.id.bank_name);
        this.codeText = (TextView) itemView.findViewById(R.id.bank_code);
    }
}

/*
 * Holds the name and detail text views of an expandable group row, so they are looked up only
 * once.
 */
package unnamed;

import android.widget.TextView;

public class GroupViewHolder {
    TextView nameView;
    TextView detailView;

    GroupViewHolder() {}
}

/*
 * Holds references to a LinearLayout container, two TextViews and a Spinner, all package-private.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class FormViewHolder {
    LinearLayout container;
    TextView title;
    TextView subtitle;
    Spinner spinner;

    FormViewHolder() {
    }

}

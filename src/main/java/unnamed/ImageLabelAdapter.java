/*
 * ArrayAdapter that shows each OperatorItem as an image loaded from its URL beside its name. It
 * uses the same row for the normal and drop-down views.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Creates an adapter for image and label view
 */
public class ImageLabelAdapter extends ArrayAdapter {
    ArrayList items;
    LayoutInflater inflater;

    public ImageLabelAdapter(Activity context, int resource, ArrayList items) {
        super(context, resource, items);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no reused row carries
        // old content.
        View row = inflater.inflate(R.layout.list_item_image_label, parent, false);
        try {
            ImageView mImg = (ImageView) row.findViewById(R.id.image_view);
            ImageLoaderHelper.displayImage(mImg, ((OperatorItem) items.get(position)).getImageUrl(), null);
            TextView title = (TextView) row.findViewById(R.id.title_view);
            title.setText(((OperatorItem) items.get(position)).getName());
        } catch (Exception e) {
            // A failed cast or image load is logged, and the row is still returned, possibly with
            // empty views.
            ErrorLogger.log(e);
        }
        return row;
    }
}

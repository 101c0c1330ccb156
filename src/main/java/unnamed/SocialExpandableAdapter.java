/*
 * Expandable list adapter over a list of ExpandableGroupItem groups, each holding
 * ExpandableGroupData children. Groups render as name and key rows; children render as title and
 * subtitle rows, with a dropdown when they have entries of their own. setGroups must be called
 * before the list asks for counts or views, since groups starts as null. Rows are recycled through
 * holders stored as view tags, and ids are plain positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalia.R;
import com.midalia.activity.ExpandableSocialListViewActivity;

import java.util.List;

public class SocialExpandableAdapter extends ExpandableAdapter implements View.OnClickListener {
    final ExpandableSocialListViewActivity activity;
    /**
     * Raw list of ExpandableGroupItem; each item's children list holds ExpandableGroupData
     * entries.
     */
    private List groups;
    private LayoutInflater inflater;

    public SocialExpandableAdapter(ExpandableSocialListViewActivity activity, Context context) {

        super();

        this.activity = activity;

        // Rows are inflated with this context, while the spinner adapters use the activity's
        // context.
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    public ExpandableGroupItem getGroupItem(int groupPosition) {
        return (ExpandableGroupItem) groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    /**
     * Casts twice, first the group to ExpandableGroupItem and then its child entry to
     * ExpandableGroupData; an entry of another type throws ClassCastException.
     */
    public ExpandableGroupData getChildData(int groupPosition, int childPosition) {
        return (ExpandableGroupData) ((ExpandableGroupItem) groups.get(groupPosition)).children.get(childPosition);
    }

    @Override
    public int getChildCount(int groupPosition) {
        return ((ExpandableGroupItem) groups.get(groupPosition)).children.size();
    }

    /**
     * The id is the child's position within its group, so the same ids recur in every group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildViewInternal(int groupPosition, final int childPosition,
                                     boolean lastChild, View convertView, ViewGroup parent) {

        ExpandableGroupData child = getChildData(groupPosition, childPosition);

        getGroupItem(groupPosition);

        FormViewHolder holder;

        // A null convertView means there is no recycled row: list_item_sub is inflated and its
        // four views cached in a holder. Otherwise the holder is taken back from the tag.
        if (convertView == null) {

            holder = new FormViewHolder();

            convertView = inflater.inflate(R.layout.list_item_sub, parent, false);

            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.title = (TextView) convertView.findViewById(R.id.list_form_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.list_form_subtitle);
            holder.spinner = (Spinner) convertView.findViewById(R.id.list_form_spinner);

            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder) convertView.getTag();
        }

        holder.title.setText(child.name);
        holder.subtitle.setText(child.key);

        // A child with entries of its own gets a fresh adapter each time the row is bound. With no
        // entries, the spinner is hidden as INVISIBLE, not GONE, so it still takes up its space.
        if (child.children.size() > 0) {

            holder.spinner.setVisibility(View.VISIBLE);

            // Each entry is shown by its toString in simple_list_item_1, in both the closed
            // spinner and its dropdown.
            ArrayAdapter adapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_list_item_1, child.children);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            holder.spinner.setAdapter(adapter);
        } else {
            holder.spinner.setVisibility(View.INVISIBLE);

        }

        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ExpandableGroupItem group = getGroupItem(groupPosition);

        GroupViewHolder holder;

        // Same recycling as the child rows, using list_item_group and GroupViewHolder.
        if (convertView == null) {

            holder = new GroupViewHolder();

            convertView = inflater.inflate(R.layout.list_item_group, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.parent_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.parent_detail);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.nameView.setText(group.name);
        holder.detailView.setText(group.key);

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Throws NullPointerException if setGroups has not been called yet.
        return groups.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The click handler is empty, so setting this adapter as a click listener has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}

/*
 * Renders SettingActivity.items as a list with three row kinds: section headers for
 * DefaultListItem, switch rows for FlaggedItem, and rows with a subtitle and icon for other items.
 * The view type picks which layout a new row inflates. A SettingsViewHolder stored as the view's
 * tag keeps the looked-up child views, so recycled rows are refilled without new lookups. Item
 * data is read from parent.items on every call, so changes to that list appear when the list
 * redraws.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.session.DefaultListItem;
import torsavia.photoeditor.selfiecamera.session.FlaggedItem;
import torsavia.photoeditor.selfiecamera.session.ItemInfo;
import torsavia.photoeditor.selfiecamera.session.ListItemBase;

 class SettingsListAdapter extends BaseAdapter {
    final SettingActivity parent;
    private Context context;

    public SettingsListAdapter(SettingActivity parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), since ListView keeps a
        // separate recycle pool for each type.
        return 3;
    }

    // 0: section header, 1: subtitle item, 2: switch item
    public int getItemViewType(int position) {
        ListItemBase item = parent.items.get(position);
        if (item instanceof DefaultListItem) {
            return 0;
        } else if (item instanceof FlaggedItem) {
            return 2;
        } else {
            // Every other item, including ItemInfo, is type 1; getView fills only ItemInfo among
            // these, so other kinds show the layout's default content.
            return 1;
        }
    }

    public boolean isEnabled(int position) {
        // Rows whose item is not visible are disabled, so ListView delivers no clicks for them to
        // SettingsItemDispatcher.
        return parent.items.get(position).isVisible();
    }

    @Override
    public int getCount() {
        return parent.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final SettingsViewHolder holder;
        // Because the view type methods are overridden, a recycled view passed here was built for
        // this position's type, and its holder has the fields that type needs.
        if (view == null) {
            holder = new SettingsViewHolder(this);
            // Exactly one branch matches, since getItemViewType returns only 0, 1 or 2, so view is
            // non-null before setTag.
            if (getItemViewType(position) == 0) {
                view = inflateSectionHeader(holder);
            } else if (getItemViewType(position) == 1) {
                view = inflateSubtitleItem(holder);
            } else if (getItemViewType(position) == 2) {
                view = inflateSwitchItem(holder);
            }
            view.setTag(holder);
        } else {
            holder = (SettingsViewHolder) view.getTag();
        }
        // Binding goes by the item's class and mirrors getItemViewType. Headers get only a title.
        // Switch rows get a title, a checked state and an optional subtitle. ItemInfo rows get a
        // title, an optional subtitle and an icon.
        ListItemBase item = parent.items.get(position);
        if (item instanceof DefaultListItem) {
            holder.titleView.setText(item.getLabel());
        } else if (item instanceof FlaggedItem) {
            FlaggedItem flaggedItem = (FlaggedItem) item;
            holder.titleView.setText(item.getLabel());
            // This is set on every bind because a recycled switch row still shows the previous
            // item's checked state.
            holder.switchView.setChecked(flaggedItem.isFlag());
            // isEnabled decides whether a subtitle shows: when true, getTitle supplies the
            // subtitle text; when false, the view is hidden so a recycled row cannot keep stale
            // text.
            if (flaggedItem.isEnabled()) {
                holder.subtitleView.setText(flaggedItem.getTitle());
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        } else if (item instanceof ItemInfo) {
            ItemInfo itemInfo = (ItemInfo) item;
            holder.titleView.setText(itemInfo.getLabel());
            if (itemInfo.isEnabled()) {
                holder.subtitleView.setText(itemInfo.getTitle());
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
            // The icon is set on every bind; header holders have no imageView, which is why only
            // ItemInfo rows reach this call.
            holder.imageView.setImageResource(itemInfo.getIconId());
        }
        return view;
    }

    private View inflateSwitchItem(SettingsViewHolder holder) {
        // Inflating with a null root means the root's layout_ attributes are not applied from a
        // parent.
        View layout = LayoutInflater.from(context).inflate(R.layout.list_item_switch, null);
        TextView titleView = (TextView) layout.findViewById(R.id.list_item_title);
        TextView subtitleView = (TextView) layout.findViewById(R.id.list_item_subtitle);
        SwitchCompat switchView = (SwitchCompat) layout.findViewById(R.id.list_item_switch);
        // newFeatureView is stored, but getView never changes it, so it keeps the visibility set
        // in the layout.
        ImageView newFeatureView = (ImageView) layout.findViewById(R.id.new_feature);
        ImageView imageView = (ImageView) layout.findViewById(R.id.list_item_image);
        holder.titleView = titleView;
        holder.subtitleView = subtitleView;
        holder.switchView = switchView;
        holder.newFeatureView = newFeatureView;
        holder.imageView = imageView;
        // The subtitle and image start hidden; getView shows the subtitle only for enabled items
        // and never touches the image on switch rows.
        holder.subtitleView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        return layout;
    }
    private View inflateSubtitleItem(SettingsViewHolder holder) {
        View layout = LayoutInflater.from(context).inflate(R.layout.list_item_subtitle, null);
        TextView titleView = (TextView) layout.findViewById(R.id.title_text);
        TextView subtitleView = (TextView) layout.findViewById(R.id.detail_text);
        ImageView imageView = (ImageView) layout.findViewById(R.id.list_item_image);
        holder.titleView = titleView;
        holder.subtitleView = subtitleView;
        holder.imageView = imageView;
        return layout;
    }
    private View inflateSectionHeader(SettingsViewHolder holder) {
        // Headers fill only titleView and leave the other holder fields null; getView reads only
        // titleView for DefaultListItem.
        View layout = LayoutInflater.from(context).inflate(R.layout.list_section_head, null);
        TextView titleView = (TextView) layout.findViewById(R.id.list_section_title);
        holder.titleView = titleView;
        return layout;
    }
}

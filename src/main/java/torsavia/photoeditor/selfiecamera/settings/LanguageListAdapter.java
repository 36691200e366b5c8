/*
 * Supplies the rows of the language settings list. Each row is inflated from the subtitle layout
 * with its image hidden, and rows 0 to 2 get fixed title and detail strings. The row count comes
 * from setCount rather than from a data list, and LanguageItemClickListener relies on the same
 * position order.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torsavia.photoeditor.selfiecamera.R;

class LanguageListAdapter extends BaseAdapter {

     private Context context;
     /**
      * Defaults to 0, so the list shows no rows until setCount is called.
      */
     private int count;
     final LanguageSettingActivity parent;

    public LanguageListAdapter(LanguageSettingActivity parent, Context context) {
        this.parent = parent;
        this.context = context;
    }
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; getView chooses the text by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubtitleViewHolder viewHolder;
        // A recycled row already carries its SubtitleViewHolder as its tag, so view lookups happen
        // only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new SubtitleViewHolder(this);
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_item_subtitle, null);
            TextView titleView = (TextView) layout.findViewById(R.id.title_text);
            TextView detailView = (TextView) layout.findViewById(R.id.detail_text);
            ImageView imageView = (ImageView) layout.findViewById(R.id.list_item_image);
            // The image is hidden once at inflation; recycled rows keep it hidden because nothing
            // here shows it again.
            imageView.setVisibility(View.GONE);
            viewHolder.titleView = titleView;
            viewHolder.detailView = detailView;
            layout.setTag(viewHolder);
            convertView = layout;
        } else {
            viewHolder = (SubtitleViewHolder) convertView.getTag();
        }
        // Only positions 0 to 2 set text; any other position keeps whatever text the view already
        // holds.
        switch (position) {
            case 0: {
                viewHolder.titleView.setText(context.getString(R.string.page02language));
                viewHolder.detailView.setText(context.getString(R.string.page02languagesub));
                break;
            }
            case 1: {
                viewHolder.titleView.setText(context.getString(R.string.page02localization));
                viewHolder.detailView.setText(context.getString(R.string.page02localizationsub));
                break;
            }
            case 2: {
                viewHolder.titleView.setText(context.getString(R.string.acknowledgments));
                // getText keeps any styling in the string resource, while getString above returns
                // plain text.
                viewHolder.detailView.setText(context.getText(R.string.acknowledgments_sub));
                break;
            }
        }
        return convertView;
    }

}

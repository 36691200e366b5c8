/*
 * Base list entry holding a label, a visibility flag that starts true and has no setter here, and
 * a click listener that subclasses can also reach directly through the protected field.
 */
package torsavia.photoeditor.selfiecamera.session;

import android.widget.AdapterView;

public class ListItemBase {

    private String label;
    private boolean visible = true;
    protected AdapterView.OnItemClickListener itemClickListener;

    public String getLabel() {
        return label;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}

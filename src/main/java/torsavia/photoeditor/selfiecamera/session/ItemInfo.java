package torsavia.photoeditor.selfiecamera.session;

/**
 * List entry with a title, an icon and enabled and selected state. Enabled starts true and
 * selected starts false.
 */
public class ItemInfo extends ListItemBase {

    private String title;
    private int iconId;
    private boolean enabled = true;
    private boolean selected;

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

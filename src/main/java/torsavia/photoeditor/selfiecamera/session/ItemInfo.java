package torsavia.photoeditor.selfiecamera.session;

/**
 * List entry with a title, a position and enabled and selected state. Enabled starts true and
 * selected starts false.
 */
public class ItemInfo extends ListItemBase {

    private String title;
    private int position;
    private boolean enabled = true;
    private boolean selected;

    public void setPosition(int position) {
        this.position = position;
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

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * List entry that adds one boolean flag, false until set.
 */
package torsavia.photoeditor.selfiecamera.session;

public class FlaggedItem  extends ItemInfo {

    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}

/*
 * Plain list entry with only the base label, visibility and click listener.
 */
package torsavia.photoeditor.selfiecamera.session;

public class DefaultListItem extends ListItemBase {

}

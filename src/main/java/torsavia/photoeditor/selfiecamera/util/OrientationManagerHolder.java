/*
 * Holder whose static field creates the shared OrientationManager on first access.
 */
package torsavia.photoeditor.selfiecamera.util;

class OrientationManagerHolder {
    static OrientationManager instance = new OrientationManager();
}

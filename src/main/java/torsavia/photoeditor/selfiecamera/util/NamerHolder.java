/*
 * Holder whose static field builds the shared ImageFileNamer on first access.
 */
package torsavia.photoeditor.selfiecamera.util;

class NamerHolder {
    static final ImageFileNamer instance = new ImageFileNamer(AppContextHolder.getInstance().getAppContext());
}

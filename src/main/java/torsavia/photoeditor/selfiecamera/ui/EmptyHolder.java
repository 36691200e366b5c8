/*
 * Declares an empty package-private class with no fields or methods.
 */
package torsavia.photoeditor.selfiecamera.ui;

class EmptyHolder {
}

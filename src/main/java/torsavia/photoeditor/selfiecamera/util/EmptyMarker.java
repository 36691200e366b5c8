/*
 * Package-private class with no fields or methods.
 */
package torsavia.photoeditor.selfiecamera.util;

class EmptyMarker {
}

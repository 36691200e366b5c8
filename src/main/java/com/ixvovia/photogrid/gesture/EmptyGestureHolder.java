/*
 * Declares an empty package-private class with no members.
 */
package com.ixvovia.photogrid.gesture;

class EmptyGestureHolder {
}

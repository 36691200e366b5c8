/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.ixvovia.photogrid;

public final class PhotoGridUtils {
}

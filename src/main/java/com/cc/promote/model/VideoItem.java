/*
 * Plain data holder with public, mutable package name and display name fields.
 */
package com.cc.promote.model;

/**
 * One promoted app shown in the promo row.
 */
public class VideoItem {
    public String packageName;
    public String name;
}

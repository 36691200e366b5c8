/*
 * Plain holder of a promoted app's package name and display name.
 */
package com.cc.promote.model;

/**
 * One promoted app shown in the settings list.
 */
public class PromoteApp {
    public String packageName;
    public String name;
}

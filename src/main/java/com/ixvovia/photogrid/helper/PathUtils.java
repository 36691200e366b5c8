package com.ixvovia.photogrid.helper;

import java.io.File;

public class PathUtils {
    /**
     * Null-safe: a null path returns false without touching the file system.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}

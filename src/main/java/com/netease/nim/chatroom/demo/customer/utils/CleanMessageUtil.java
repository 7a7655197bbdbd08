/*
 * Sizes and empties the app's internal and external cache folders. getTotalCacheSize adds the
 * recursive file sizes of both and formats the sum as text. clearAllCache deletes everything
 * inside both but keeps the two folders. A null or missing folder, for example when external
 * storage is unavailable, counts as zero and is skipped.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Only file lengths are added; directory entries contribute nothing of their own, only through
     * the files below them.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Each child's contents are deleted first because a directory must be empty before delete
        // succeeds. The top folder passed in is never deleted.
        for (File child : dir.listFiles()) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Below 1024 the size is printed in plain bytes. Otherwise it is divided by 1024 until it
     * drops below 1024 or reaches GB, so 1536 gives "1.50KB", 5242880 gives "5.00MB", and anything
     * past 1024 GB stays in GB.
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.2f%s", value, units[unit]);
    }
}

/*
 * Walks the internal and external cache directories recursively. It either sums file sizes into a
 * K or M label or deletes the directories' contents.
 */
package app.share;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders.
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        // A missing external cache directory (null) counts as 0 bytes.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // For example, 1,572,864 bytes are 1536 KB, which is not under 1024, so the label is 1.5M;
        // 512,000 bytes give 500.0K.
        if (kb < 1024) {
            return String.format("%.1fK", kb);
        }
        return String.format("%.1fM", kb / 1024);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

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

    private static void delete(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Subdirectories are emptied before they are deleted, because File.delete removes only
        // empty directories. The top cache directories themselves remain.
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                delete(child);
            }
            child.delete();
        }
    }
}

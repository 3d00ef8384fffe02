// Stand-in for utilcode 1.x FileUtils (com.blankj.utilcode.util): readable file size.
package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** The file's length as e.g. "12.345KB", or "" when it is not a file. */
    public static String getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.3f%s", size, units[unit]);
    }
}

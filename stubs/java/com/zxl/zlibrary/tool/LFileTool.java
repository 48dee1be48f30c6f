// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves:
// the directory part of a file's path, with its trailing separator ("" when the path has none).
package com.zxl.zlibrary.tool;

import java.io.File;

public class LFileTool {

    public static String getDirName(File file) {
        String path = file.getPath();
        int index = path.lastIndexOf(File.separator);
        return index == -1 ? "" : path.substring(0, index + 1);
    }
}

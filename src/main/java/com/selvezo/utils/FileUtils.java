/*
 * Deletes a file by path; a failed delete is not reported.
 */
package com.selvezo.utils;

import java.io.File;

/**
 * 文件工具类
 */
public final class FileUtils {

    public static void delFile(String path) {
        new File(path).delete();
    }
}

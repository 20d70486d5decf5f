package com.jalromex.module_base.database;

import com.jalromex.module_base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files under the app's files directory: filesDir/dir/fileName.
 */
public class CollectFile {

    /**
     * The file's text, or null when it does not exist or cannot be read.
     */
    public static String readFile(String dir, String fileName) {
        File file = new File(new File(BaseApplication.getInstance().getFilesDir(), dir), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file's text with content, creating the folder when needed.
     */
    public static void writeFile(String dir, String fileName, String content) {
        File folder = new File(BaseApplication.getInstance().getFilesDir(), dir);
        folder.mkdirs();
        try {
            Files.write(new File(folder, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

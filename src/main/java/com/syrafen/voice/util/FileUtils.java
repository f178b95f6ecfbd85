/*
 * Small file helpers: deleting a folder's direct entries and writing a byte array to a file.
 */
package com.syrafen.voice.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static void clearDirectory(File dir) {
        // Only direct entries are removed; a non-empty subfolder fails to delete, and failures are
        // ignored.
        if(dir.isDirectory()) {
            File[] files = dir.listFiles();
            if(files != null) {
                for(File f : files) {
                    f.delete();
                }
            }
        }
    }
    /**
     * Returns true once the open and the write succeed; a failing flush or close is only printed.
     */
    public static boolean writeBytes(byte[] buffer, File dstFile, boolean append) {
        FileOutputStream fos = null ;
        try {
            fos = new FileOutputStream(dstFile, append);
            fos.write(buffer, 0, buffer.length);
            return true ;
        } catch (IOException e) {
            e.printStackTrace();
            return false ;
        } finally {
            if(fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

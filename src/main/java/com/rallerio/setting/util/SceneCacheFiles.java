/*
 * Caches two lists as JSON text files in the external storage root: speech words in
 * sceneWordsCache.txt and scenes in sceneMainListCache.txt. Each write replaces its whole file.
 * Each read returns null when the file is absent or an IOException occurs, and otherwise returns
 * the Gson-decoded list.
 */
package com.rallerio.setting.util;

import android.os.Environment;

import com.rallerio.bean.smartScene.SceneQueryBean.Scene;
import com.rallerio.bean.smartScene.SmUserConfigGetBean.Speech;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 场景缓存文件读写
 */
public class SceneCacheFiles {

    /**
     * 读取场景语音词缓存
     */
    public static List<Speech> readSpeechCache() {
        List<Speech> sceneList = null;
        Gson gson = new Gson();
        File sceneMainListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneWordsCache.txt");
        try {
            // A missing file returns null, not an empty list, so callers must handle null.
            if (!sceneMainListCacheFile.exists()) {
                sceneList = null;
            } else {
                FileInputStream input = new FileInputStream(sceneMainListCacheFile);
                StringBuilder tempSB = new StringBuilder("");
                try {
                    // For a file stream, available() is the remaining byte count, so normally one
                    // read fills the buffer. An empty file gives a zero-length buffer, read
                    // returns 0, the loop ends, and the contents are "".
                    int length = input.available();
                    byte[] buffer = new byte[length];
                    int readLen = 0;
                    while ((readLen = input.read(buffer)) > 0) {
                        // Bytes are decoded with the platform default charset, the same one
                        // getBytes() uses when writing.
                        String str = new String(buffer, 0, readLen);
                        tempSB.append(str);
                    }
                } finally {
                    input.close();
                }
                String contents = tempSB.toString();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Speech objects rather than maps. Empty contents make Gson return null. Malformed
                // JSON throws JsonSyntaxException, which the IOException catch does not handle.
                sceneList = gson.fromJson(contents, new TypeToken<List<Speech>>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sceneList;
    }

    public static void writeSpeechCache(List<Speech> mScenes) {
        File sceneMainListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneWordsCache.txt");
        // Gson writes a null list as the text "null", which reads back as null.
        String sceneListCacheJson = new Gson().toJson(mScenes);
        try {
            FileOutputStream output = new FileOutputStream(sceneMainListCacheFile);
            try {
                output.write(sceneListCacheJson.getBytes());
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取场景主列表缓存
     *
     * @return
     */
    public static List<Scene> readSceneListCache() {
        List<Scene> sceneList = null;
        Gson gson = new Gson();
        File sceneMainListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneMainListCache.txt");
        try {
            if (!sceneMainListCacheFile.exists()) {
                sceneList = null;
            } else {
                FileInputStream input = new FileInputStream(sceneMainListCacheFile);
                StringBuilder tempSB = new StringBuilder("");
                try {
                    // This uses the same available()-sized buffer and empty-file behavior as the
                    // speech cache reader.
                    int length = input.available();
                    byte[] buffer = new byte[length];
                    int readLen = 0;
                    while ((readLen = input.read(buffer)) > 0) {
                        String str = new String(buffer, 0, readLen);
                        tempSB.append(str);
                    }
                } finally {
                    input.close();
                }
                String contents = tempSB.toString();
                // A JSON syntax error propagates to the caller here too, since only IOException is
                // caught.
                sceneList = gson.fromJson(contents, new TypeToken<List<Scene>>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sceneList;
    }

    /**
     * 写入场景列表
     */
    public static void writeSceneListCache(List<Scene> mScenes) {
        File sceneMainListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneMainListCache.txt");
        // Writing replaces the existing file, so an empty list stores "[]" and later reads back as
        // an empty list.
        String sceneListCacheJson = new Gson().toJson(mScenes);
        try {
            FileOutputStream output = new FileOutputStream(sceneMainListCacheFile);
            try {
                output.write(sceneListCacheJson.getBytes());
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

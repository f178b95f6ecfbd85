/*
 * Persists one ProfileInfo by Java serialization to a file in the app's internal files directory.
 * loadProfile returns a fresh ProfileInfo instead of the stored one when the file is missing, an
 * IOException or ClassNotFoundException occurs, or the stored object is null. saveProfile replaces
 * the whole file, and write errors are only printed.
 */
package com.rallerio.setting.util;

import com.rallerio.MainApplication;
import com.rallerio.bean.ProfileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ProfileStorage {

    /**
     * The field is public, static and not final, so reassigning it redirects both load and save.
     */
    public static String fileName = "user.info";

    /*** 从本地文件加载个人信息 */
    public static ProfileInfo loadProfile() {
        ProfileInfo profileInfo = null;
        ObjectInputStream oin = null;
        FileInputStream fin = null;
        try {
            File file = new File(MainApplication.getInstance().getFilesDir(), fileName);
            fin = new FileInputStream(file);
            oin = new ObjectInputStream(fin);
            profileInfo = (ProfileInfo) oin.readObject();
            if (profileInfo == null)
                profileInfo = new ProfileInfo();
        } catch (IOException e) {
            e.printStackTrace();
            profileInfo = new ProfileInfo();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            profileInfo = new ProfileInfo();
        } finally {
            try {
                // Closing the object stream also closes the file stream under it. The file stream
                // is closed directly only when the ObjectInputStream constructor threw, for
                // example on a bad stream header.
                if (oin != null)
                    oin.close();
                else if (fin != null)
                    fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return profileInfo;
    }

    public static void saveProfile(ProfileInfo profileInfo) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(MainApplication.getInstance().getFilesDir(), fileName);
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(profileInfo);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is normally already closed inside the try block. This path covers an
                // exception thrown before that close, and falls back to the file stream when the
                // ObjectOutputStream was never built.
                if (objectOutputStream != null)
                    objectOutputStream.close();
                else if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}

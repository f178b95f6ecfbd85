package com.rallerio.setting.util;

import com.rallerio.MainApplication;
import com.rallerio.bean.ProfileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores ProfileInfo with Java serialization in fileName under the app's private files directory.
 */
public class ProfileStorage {

    public static String fileName = "user.info";

    /*** 从本地文件加载个人信息 */
    public static ProfileInfo loadProfile() {
        // Never returns null: a missing file, unreadable stream or unknown class all yield a new
        // empty ProfileInfo.
        ProfileInfo profileInfo = null;
        ObjectInputStream oin = null;
        try {
            File file = new File(MainApplication.getInstance().getFilesDir(), fileName);
            oin = new ObjectInputStream(new FileInputStream(file));
            profileInfo = (ProfileInfo) oin.readObject();
            if (profileInfo == null)
                profileInfo = new ProfileInfo();
        } catch (IOException e) {
            e.printStackTrace();
            profileInfo = new ProfileInfo();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            profileInfo = new ProfileInfo();
        }
        return profileInfo;
    }

    /**
     * Overwrites the whole file. Failures, including a non-Serializable object, are only logged,
     * so the caller cannot tell the save failed.
     */
    public static void saveProfile(ProfileInfo profileInfo) {
        try {
            ObjectOutputStream objectOutputStream = null;
            File file = new File(MainApplication.getInstance().getFilesDir(), fileName);
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(profileInfo);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}

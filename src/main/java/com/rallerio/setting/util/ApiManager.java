/*
 * Keeps the last uncaught exception of the process in preferences so it survives the crash, to be
 * sent to the server later through ErrorLogModel. init installs the handler once and chains
 * whatever handler was installed before it.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.util.Log;

import com.rallerio.model.ErrorLogModel;

/**
 * 崩溃日志：未捕获的异常先存进偏好，登录后由 uploadPendingCrash() 经 ErrorLogModel 上报，上报成功后清空
 */
public class ApiManager implements Thread.UncaughtExceptionHandler {
    private static final ApiManager instance = new ApiManager();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static ApiManager getInstance() {
        return instance;
    }

    /** 接管未捕获异常，处理完再交给系统默认处理 */
    public void init(Context context) {
        // Skipping when already installed keeps defaultHandler from pointing at this object, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** 有保存的崩溃日志就上报 */
    public void uploadPendingCrash() {
        String title = PreferenceUtil.getInstance().getString("error_title");
        if (!StringUtil.isEmpty(title))
            new ErrorLogModel().sendErrorLog(title, PreferenceUtil.getInstance().getString("error_description"));
    }

    /** 保存崩溃日志，传空串即清空 */
    public void update(String title, String description) {
        PreferenceUtil.getInstance().putString("error_title", title);
        PreferenceUtil.getInstance().putString("error_description", description);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The title is the exception's toString, its class name and message;
        // PreferenceUtil.putString writes synchronously, so the log is on disk before the crash
        // goes on to the chained handler.
        update(String.valueOf(e), Log.getStackTraceString(e));
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, e);
    }
}

/*
 * Opens the database once and builds four DAOs on it, each configured with a session identity
 * scope. getInstance is synchronized and keyed on the application context. It makes a new manager
 * only when none exists or when the application context differs from the stored one.
 */
package com.rallerio.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 本地数据库(单例), 建表并持有各 DAO。各 DAO 带会话缓存: 同一行查两次得到同一个对象。
 */
public class DBManager {

    private static DBManager instance;

    private final Context context;
    private final UserInfoDao userInfoDao;
    private final MainChatDao mainChatDao;
    private final SmartDeviceDao smartDeviceDao;
    private final MessageDao messageDao;

    private DBManager(Context context) {
        this.context = context;
        // getWritableDb opens the database right away, so building the manager does disk work on
        // the calling thread.
        Database db = new DatabaseOpenHelper(context, "rallerio.db", 1) {
            @Override
            public void onCreate(Database db) {
                // Runs only when the database file is first created, so existing installs skip
                // these table creations.
                UserInfoDao.createTable(db);
                MainChatDao.createTable(db);
                SmartDeviceDao.createTable(db);
                MessageDao.createTable(db);
            }
        }.getWritableDb();
        userInfoDao = new UserInfoDao(config(db, UserInfoDao.class));
        mainChatDao = new MainChatDao(config(db, MainChatDao.class));
        smartDeviceDao = new SmartDeviceDao(config(db, SmartDeviceDao.class));
        messageDao = new MessageDao(config(db, MessageDao.class));
    }

    /**
     * Each DAO gets its own config built on the shared database, so all four DAOs write through
     * the same connection.
     */
    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.Session);
        return config;
    }

    public static synchronized DBManager getInstance(Context context) {
        // Using the application context means calls made from any activity reuse one instance, and
        // the manager never holds an activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MainChatDao getMainChatDao() {
        return mainChatDao;
    }

    public SmartDeviceDao getSmartDeviceDao() {
        return smartDeviceDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }
}

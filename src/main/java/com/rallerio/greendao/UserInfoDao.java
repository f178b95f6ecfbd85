/*
 * Maps UserInfo objects to the USER_INFO table, with columns _id, USER_ID, PHONE, IS_LOGIN and
 * IS_PLAY. Writes go through one DatabaseStatement routine, and the SQLiteStatement overload wraps
 * its statement to reuse it. The id, userId and phone are bound only when set, while both int
 * flags are always bound. Reads assign fields directly from five columns starting at the offset,
 * and updateKeyAfterInsert stores the new row id on the object.
 */
package com.rallerio.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        /**
         * The flag properties use int.class, matching the NOT NULL integer columns, so they never
         * read back as null.
         */
        public final static Property IsLogin = new Property(3, int.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsPlay = new Property(4, int.class, "isPlay", false, "IS_PLAY");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    static void createTable(Database db) {
        // IS_LOGIN and IS_PLAY are NOT NULL, which the always-bound int flags satisfy, so a new
        // UserInfo writes 0 for both.
        db.execSQL("CREATE TABLE \"USER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,"
                + "\"PHONE\" TEXT,\"IS_LOGIN\" INTEGER NOT NULL ,\"IS_PLAY\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first makes an unset userId or phone store NULL instead of the value bound for
        // the previous entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.userId != null) {
            stmt.bindString(2, entity.userId);
        }
        if (entity.phone != null) {
            stmt.bindString(3, entity.phone);
        }
        // The flags are primitives, so no null check is needed; a flag never set writes 0.
        stmt.bindLong(4, entity.isLogin);
        stmt.bindLong(5, entity.isPlay);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Wrapping shares the single binding routine above, so both write paths bind the same
        // columns.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.userId = cursor.getString(offset + 1);
        entity.phone = cursor.getString(offset + 2);
        // getInt returns each flag as the stored integer, for example 1 for a logged-in row.
        entity.isLogin = cursor.getInt(offset + 3);
        entity.isPlay = cursor.getInt(offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Putting the row id back on the object lets later updates through this DAO target the
        // same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(UserInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(UserInfo entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

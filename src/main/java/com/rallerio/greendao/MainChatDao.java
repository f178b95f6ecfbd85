/*
 * Maps MainChat objects, which hold only an id, to the MAIN_CHAT table through greenDAO's
 * AbstractDao hooks. Inserts bind the id only when it is set, so a null id lets SQLite assign the
 * next row id. updateKeyAfterInsert then writes that id back onto the object. Reads rebuild an
 * object from the single column at the given cursor offset.
 */
package com.rallerio.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIN_CHAT".
 */
public class MainChatDao extends AbstractDao<MainChat, Long> {

    public static final String TABLENAME = "MAIN_CHAT";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id, and each Property ordinal must match the column order
         * in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MainChatDao(DaoConfig config) {
        super(config);
    }

    static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"MAIN_CHAT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MainChat entity) {
        // Clearing first stops a reused statement from carrying the previous entity's id into this
        // one.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MainChat entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Maps SQL NULL to a null Long, not 0, so a row with no key stays distinguishable.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected MainChat readEntity(Cursor cursor, int offset) {
        MainChat entity = new MainChat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MainChat entity, int offset) {
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(MainChat entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(MainChat entity) {
        // Tolerates a null entity and returns null, while hasKey below would throw on one.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(MainChat entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps SmartDevice objects, which carry only an id, to the SMART_DEVICE table. Both bindValues
 * variants bind just the id and leave it unbound when null, so SQLite assigns a row id that
 * updateKeyAfterInsert copies back. readKey, both readEntity forms, getKey and hasKey all work on
 * that one column or field.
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
 * DAO for table "SMART_DEVICE".
 */
public class SmartDeviceDao extends AbstractDao<SmartDevice, Long> {

    public static final String TABLENAME = "SMART_DEVICE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SmartDeviceDao(DaoConfig config) {
        super(config);
    }

    static void createTable(Database db) {
        // With AUTOINCREMENT, SQLite does not reuse the ids of deleted rows, so clearing the table
        // never hands out old ids again.
        db.execSQL("CREATE TABLE \"SMART_DEVICE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SmartDevice entity) {
        // Clearing stops an id bound for an earlier entity from leaking into this statement.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SmartDevice entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SmartDevice readEntity(Cursor cursor, int offset) {
        SmartDevice entity = new SmartDevice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SmartDevice entity, int offset) {
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(SmartDevice entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(SmartDevice entity) {
        // Returns null for a null entity, while hasKey would throw on one.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(SmartDevice entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

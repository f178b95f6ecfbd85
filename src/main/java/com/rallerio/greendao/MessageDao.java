/*
 * Maps Message objects to the MESSAGE table, which has an auto-incremented _id and four text
 * columns. Writes bind the id if it is set, then each non-null entry of Message.values. The
 * SQLiteStatement overload wraps its statement, so both write paths share one binding routine.
 * Reads fill a new or given object from five columns starting at the cursor offset, and
 * updateKeyAfterInsert copies the new row id onto the object.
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
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Ordinals 1 to 4 must match both the createTable column order and the order of
         * Message.values.
         */
        public final static Property MessageId = new Property(2, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageJson = new Property(3, String.class, "messageJson", false, "MESSAGE_JSON");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"MESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,"
                + "\"MESSAGE_ID\" TEXT,\"MESSAGE_JSON\" TEXT,\"DATE\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing first means any field left unbound below is written as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] values = entity.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // values index 0 goes to parameter 2, because parameter 1 is _id. For example,
                // messageJson at index 2 binds to parameter 4, the MESSAGE_JSON column.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Wrapping keeps a single binding routine, so the two write paths cannot drift apart.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Message entity, int offset) {
        entity.id = readKey(cursor, offset);
        // Offsets 1 to 4 follow the createTable column order relative to the offset, so joins that
        // shift the offset still read the right columns.
        entity.setUserId(cursor.getString(offset + 1));
        entity.setMessageId(cursor.getString(offset + 2));
        entity.setMessageJson(cursor.getString(offset + 3));
        entity.setDate(cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Storing the row id on the object lets a later update or delete of the same object find
        // its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Message entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(Message entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Keeps one SQLite database open for the whole process and stores and reads DataRecord rows (did,
 * type, content). getInstance builds the manager on its first call and opens the database in the
 * constructor. query, insert and deleteAll share that connection, and each locks on the singleton
 * so only one of them uses it at a time. When the database is closed they do nothing, and query
 * returns an empty list.
 */
package cn.com.broadlink.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

final class DatabaseManager {
	private static volatile DatabaseManager instance;
	private DatabaseHelper helper;
	SQLiteDatabase database;
	
	private DatabaseManager(Context context) {
		this.helper = new DatabaseHelper(context);
		this.database = helper.getReadableDatabase();
	}
	
	/**
	 * Double-checked locking: the volatile field lets later calls skip the lock. The application
	 * context is stored rather than the caller's context.
	 */
	static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	@SuppressWarnings("unused")
	private List<DataRecord> getAll() {
		return query(0);
	}
	
	@SuppressWarnings("unused")
	private void close() {
		this.database.close();
	}
	
    @SuppressWarnings("unused")
	private void deleteDevice(int did) {
    	if (database.isOpen()) {
    		synchronized (instance) {
    			database.delete(DatabaseHelper.TABLE_NAME, "did = ?", new String[] { String.valueOf(did) });
    		}
    	}
	}
    
    final List<DataRecord> query(int limit) {
		List<DataRecord> list = new ArrayList<DataRecord>();
		if (database.isOpen()) {
	    	synchronized (instance) {
	    		// A positive limit becomes the SQL LIMIT, so query(5) returns at most five rows;
	    		// zero or a negative value passes null and returns every row.
	    		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, new String[] {DatabaseHelper.COLUMN_DID, DatabaseHelper.COLUMN_TYPE, DatabaseHelper.COLUMN_CONTENT},
	    				null, null, null, null, null, limit > 0 ? String.valueOf(limit) : null);
				// Columns are read by position, so indexes 0, 1 and 2 must match the projection
				// order above: did, type, content.
				while (cursor.moveToNext()) {
					DataRecord dataRecord = new DataRecord();
					dataRecord.did = cursor.getInt(0);
					dataRecord.type = cursor.getInt(1);
					dataRecord.content = cursor.getString(2);
					list.add(dataRecord);
				}
				cursor.close();
	    	}
		}
		return list;
	}
    
    final void insert(DataRecord dataRecord) {
    	if (database.isOpen()) {
    		synchronized (instance) {
	    		ContentValues values = new ContentValues();
	    		values.put(DatabaseHelper.COLUMN_TYPE, dataRecord.type);
	    		values.put(DatabaseHelper.COLUMN_CONTENT, dataRecord.content);
	    		// Only type and content are written; did is not set here.
	    		database.insert(DatabaseHelper.TABLE_NAME, null, values);
    		}
    	}
	}
    
    /**
     * Deletes one row per record by did, checking the open state and taking the lock for each
     * record; an empty list deletes nothing.
     */
    final void deleteAll(List<DataRecord> records) {
    	for (DataRecord record : records) {
    		int did = record.did;
    		if (database.isOpen()) {
    			synchronized (instance) {
    				database.delete(DatabaseHelper.TABLE_NAME, "did = ?", new String[] { String.valueOf(did) });
    			}
    		}
    	}
	}
}

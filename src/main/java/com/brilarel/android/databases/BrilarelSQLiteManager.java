/*
 * Stores child records in a local SQLite table named "child" through static methods that share one
 * context, helper and database handle. getInstance must run first, because it records the Context
 * that open() passes to the helper; the singleton object itself holds no state. Each data method
 * opens a fresh writable database, runs one statement, and closes it again, and is synchronized on
 * the class so the shared handle is not swapped mid-use. Rows are turned back into APIChild
 * objects by column position, so the table layout, the cursor indices and the APIChild constructor
 * must stay aligned.
 */
package com.brilarel.android.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilarel.android.classes.APIChild;

import java.util.ArrayList;

public class BrilarelSQLiteManager {

	//database
	private static final String DB_NAME = "brilarel.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases the next
	 * time one is opened.
	 */
	private static final Integer DB_VERSION = 2;
	
	/**
	 * Replaced on every open() and shared by all static methods; it stays null until open() first
	 * runs.
	 */
	private static SQLiteDatabase mDB;
	private static DatabaseHelperAPI mDBHelper;
	private static BrilarelSQLiteManager instance = null;
	/**
	 * Kept from the first getInstance call made while it was still null; contexts passed in later
	 * calls are ignored.
	 */
	private static Context context;
	
	// Child
	private static final String CHILD = "child";
	private static final String CH_ACTIVE = "active";
	private static final String CH_ALLERGIES = "allergies";
	private static final String CH_ALLERGIES_OBSERVATIONS = "allergies_observations";
	private static final String CH_OBSERVATIONS = "observations";
	private static final String CH_BIRTH_DATE = "birth_date";
	private static final String CH_CREATED = "created";
	private static final String CH_DINER = "diner";
	private static final String CH_FIRST_NAME = "first_name";
	private static final String CH_GENDER = "gender";
	private static final String CH_GUEST_CODE = "guest_code";
	private static final String CH_ID = "id";
	private static final String CH_LAST_NAME = "last_name";
	private static final String CH_MODIFIED = "modified";
	private static final String CH_PARENTS_OBSERVATIONS = "parents_observations";
	private static final String CH_PICTURE = "picture";
	private static final String CH_RESOURCE_URI = "resource_uri";
	private static final String CH_CLASSROOM = "classroom";
	private static final String CH_USE_CHAT = "use_chat";

	/**
	 * Double-checked creation so concurrent first calls create only one instance while later calls
	 * skip the lock.
	 */
	private static void createInstance() {
	      if (instance == null) {
	        synchronized (BrilarelSQLiteManager.class) {
	          if (instance == null) {
	            instance = new BrilarelSQLiteManager();
	          }
	        }
	      }
	    }
	
	/**
	 * Precondition for every database method: a non-null Context must have been recorded here
	 * before open() is called.
	 */
	public static BrilarelSQLiteManager getInstance(Context ctx) {
		
		if (context == null)
			context = ctx;
		
		createInstance();
		
		return instance;
	}
	
	/**
	 * Builds a new helper each time; getWritableDatabase is what triggers onCreate or onUpgrade
	 * when the file is missing or its version is older.
	 */
	public static void open() {
		mDBHelper = new DatabaseHelperAPI(context);
		mDB = mDBHelper.getWritableDatabase();
	}	
	
	public static void close() {
		mDBHelper.close();
	}
	
	/**
	 * Reports the handle from the most recent open(); data methods close it before returning, so
	 * outside a call this is normally false.
	 */
	public static boolean isOpen() {
		return mDB.isOpen();
	}

	/**
	 * Deletes every row but keeps the table and its schema.
	 */
	public static synchronized void emptyDB() {
		open();
		mDB.execSQL("delete from " + CHILD + ";");
		close();
	}

	/**
	 * Booleans go into ContentValues and are stored as 1 or 0; a missing classroom is stored as ""
	 * because getClassroom never returns null.
	 */
	public static synchronized void insertOrUpdateChild(APIChild child) {
		
		ContentValues values = new ContentValues();
		values.put(CH_ACTIVE, child.isActive());
		values.put(CH_ALLERGIES, child.isAllergies());
		values.put(CH_ALLERGIES_OBSERVATIONS, child.getAllergies_observations());
		values.put(CH_BIRTH_DATE, child.getBirth_date());
		values.put(CH_CREATED, child.getCreated());
		values.put(CH_DINER, child.isDiner());
		values.put(CH_FIRST_NAME, child.getFirst_name());
		values.put(CH_GENDER, child.getGender());
		values.put(CH_GUEST_CODE, child.getGuest_code());
		values.put(CH_ID, child.getId());
		values.put(CH_LAST_NAME, child.getLast_name());
		values.put(CH_MODIFIED, child.getModified());
		values.put(CH_OBSERVATIONS, child.getObservations());
		values.put(CH_PARENTS_OBSERVATIONS, child.getParents_observations());
		values.put(CH_USE_CHAT, child.isUse_chat());
		values.put(CH_PICTURE, child.getPicture());
		values.put(CH_RESOURCE_URI, child.getResource_uri());
		values.put(CH_CLASSROOM, child.getClassroom());
			
		open();
		// With id as INTEGER PRIMARY KEY, replace deletes any existing row with that id and
		// inserts the new one, so every column is overwritten rather than merged.
		mDB.replace(CHILD, null, values);
		close();
	}

	/**
	 * The id is concatenated into the SQL; a null id yields "id = null", which matches no row, so
	 * the method returns null.
	 */
	public synchronized static APIChild getChild(Integer id) {

		String query = "select * from " + CHILD + " where " + CH_ID + " = " + id;
		APIChild child = null;
		
		open();
		Cursor cur = mDB.rawQuery(query, null);
		
		int countReg = cur.getCount();

		// Because id is the primary key at most one row matches; with no match the loop never runs
		// and child stays null.
		if (countReg > 0){
			cur.moveToFirst();
			do {
				// Build the child from the cursor row, columns in table order
				child = new APIChild(cur.getInt(0) != 0, cur.getInt(1) != 0, cur.getString(2), 
						cur.getString(3), cur.getString(4), cur.getInt(5) != 0, 
						cur.getString(6), cur.getString(7), cur.getString(8), cur.getInt(9), 
						cur.getString(10), cur.getString(11), cur.getString(12), 
						cur.getString(13), cur.getInt(14) != 0, cur.getString(15),
						cur.getString(16), cur.getString(17));
			} while (cur.moveToNext());
		}
		// The cursor is closed before close() so it does not outlive its database.
		cur.close();
		
		close();
		return child;
	}
	
	/**
	 * Returns an empty list, never null, when the table has no rows.
	 */
	public synchronized static ArrayList<APIChild> getChildren() {

		String query = "select * from " + CHILD;
		ArrayList<APIChild> children = new ArrayList<APIChild>();
		APIChild child;
		
		open();
		Cursor cur = mDB.rawQuery(query, null);
		
		int countReg = cur.getCount();

		if (countReg > 0){
			cur.moveToFirst();
			do {
				// Build the child from the cursor row, columns in table order
				child = new APIChild(cur.getInt(0) != 0, cur.getInt(1) != 0, cur.getString(2), 
						cur.getString(3), cur.getString(4), cur.getInt(5) != 0, 
						cur.getString(6), cur.getString(7), cur.getString(8), cur.getInt(9), 
						cur.getString(10), cur.getString(11), cur.getString(12), 
						cur.getString(13), cur.getInt(14) != 0, cur.getString(15),
						cur.getString(16), cur.getString(17));
				
				children.add(child);
			} while (cur.moveToNext());
		}
		cur.close();
		
		close();
		return children;
	}
	
	
	/**
	 * Deleting an id with no matching row changes nothing and raises no error.
	 */
	public synchronized static void removeChild(Integer id) {
		open();
		mDB.delete(CHILD, CH_ID + " = " + id, null);
		close();
	}


	
    private static class DatabaseHelperAPI extends SQLiteOpenHelper {
		 public DatabaseHelperAPI(Context context) {
		        super(context, DB_NAME, null, DB_VERSION);
		    }

		    @Override
		    public void onCreate(SQLiteDatabase db) {
		    	createTables(db);
		    }

		    /**
		     * createTables runs first so an upgrade still ends with a table even if none exists;
		     * when the target version is 2 the ALTER then appends classroom as the last column,
		     * matching cursor index 17.
		     */
		    @Override
		    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    	createTables(db);

              if(newVersion == 2) {
                  db.execSQL("ALTER TABLE " + CHILD + " ADD COLUMN " + CH_CLASSROOM + " TEXT;");
              }
		    }
		    
		    /**
		     * Column order here fixes the positions 0 to 17 read by getChild and getChildren
		     * through select *; inserting a column anywhere but the end would shift those indices.
		     */
		    private void createTables(SQLiteDatabase db) {
		    	db.execSQL("CREATE TABLE IF NOT EXISTS " + CHILD + " (" +
		    			CH_ACTIVE + " INTEGER DEFAULT 1, " +
		    			CH_ALLERGIES + " INTEGER DEFAULT 0," +
		    			CH_ALLERGIES_OBSERVATIONS + " TEXT," +
		    			CH_BIRTH_DATE + " TEXT," +
		    			CH_CREATED + " TEXT," +
		    			CH_DINER + " INTEGER DEFAULT 0," +
		    			CH_FIRST_NAME + " TEXT," +
		    			CH_GENDER + " TEXT," +
		    			CH_GUEST_CODE + " TEXT," +
		    			CH_ID + " INTEGER PRIMARY KEY," +
		    			CH_LAST_NAME + " TEXT," +
		    			CH_MODIFIED + " TEXT," +
		    			CH_OBSERVATIONS + " INTEGER DEFAULT 0," +
		    			CH_PARENTS_OBSERVATIONS + " TEXT," +
		    			CH_USE_CHAT + " INTEGER DEFAULT 0," +
		    			CH_PICTURE + " TEXT," +
		    			CH_RESOURCE_URI + " TEXT," +
		    			CH_CLASSROOM + " TEXT" +		    					
                    ")");
		    }
	}	
	
}

/*
 * Stores rows in a local SQLite database file with two tables, one with five text columns and one
 * with four, each keyed by an autoincrementing _id. A caller builds it with a Context, then calls
 * openToRead or openToWrite, which creates a helper and stores the SQLiteDatabase handle in a
 * shared field. The insert, update, delete and query methods all use that field, so one of the
 * open methods must run before any of them, and close comes last.
 */
package dravolia.com.lib.mob;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class database {


	public static final String MYDATABASE_NAME = "PROAPP";
	public static final String MYDATABASE_TABLE = "ST";
	public static final String MYDATABASE_TABLE1 = "MT";

	public static final String KEY_ID="_id";
	public static final String KEY_ID1="_id";
	public static final String SID="sid";
	public static final String SNAME="sname";
	public static final String SHR="shr";
	public static final String THUMB="thumb";
	public static final String SROLL="sroll";
    
    public static final String MID="mid";
    public static final String MSID="msid";
    public static final String SUB="sub";
    public static final String MARK="mark";
   

	
	
	
	/**
	 * Passed to the helper on every open; SQLiteOpenHelper compares it with the version stored in
	 * the file to decide whether onCreate or onUpgrade runs.
	 */
	public static final int MYDATABASE_VERSION = 1;
	/**
	 * Every column is not null, so putting a null value for any of them makes the insert fail and
	 * return -1.
	 */
	private static final String SCRIPT_CREATE_DATABASE =
			"create table " + MYDATABASE_TABLE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + SID
			+ " text not null, " + SNAME + " text not null,"+SHR+" text not null,"+THUMB+" text not null,"+SROLL+" text not null);";
	private static final String SCRIPT_CREATE_DATABASE1 =
            "create table " + MYDATABASE_TABLE1 + " (" + KEY_ID1
            + " integer primary key autoincrement, " + MID
            + " text not null, " + MSID + " text not null,"+SUB+" text not null,"+MARK+" text not null);";
	

	/**
	 * Replaced by each open call; close only closes the helper from the most recent open.
	 */
	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;

	private Context context;

	public database(Context c) {
		context = c;
	}

	/**
	 * Makes a new helper on each call; getReadableDatabase opens the file and creates both tables
	 * through onCreate when it does not exist yet.
	 */
	public database openToRead() throws SQLException {
	sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME,
			null, MYDATABASE_VERSION);
	sqLiteDatabase = sqLiteHelper.getReadableDatabase();
	return this;
}
public database openToWrite() throws SQLException {
	sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME,
			null, MYDATABASE_VERSION);
	sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	return this;
}

/**
 * Requires an earlier open call, since sqLiteHelper is only assigned there.
 */
public void close() {
	sqLiteHelper.close();
}

	public class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SCRIPT_CREATE_DATABASE);
			db.execSQL(SCRIPT_CREATE_DATABASE1);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Returns the new row's _id, or -1 if SQLite rejects the row.
	 */
	public long insert(String sid, String sname,String shr,String thumb,String sroll) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(SID, sid);
		contentValues.put(SNAME, sname);
		contentValues.put(SHR, shr);
		contentValues.put(THUMB, thumb);
		contentValues.put(SROLL, sroll);

		return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
	}
	public long insert1(String mid, String msid, String sub,String mark) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MID, mid);
        contentValues.put(MSID, msid);
        contentValues.put(SUB, sub);
        contentValues.put(MARK, mark);
        return sqLiteDatabase.insert(MYDATABASE_TABLE1, null, contentValues);
    }
	/**
	 * Overwrites all five columns of the row matching id and returns the number of rows changed.
	 * For example, id 7 gives the clause "_id=7", and the result is 0 when no such row exists.
	 */
	public long update(String sid, String sname,String shr,String thumb,String sroll,int id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(SID, sid);
		contentValues.put(SNAME, sname);
		contentValues.put(SROLL, sroll);
		contentValues.put(SHR, shr);
		contentValues.put(THUMB, thumb);
		
		System.out.println(id);
		return sqLiteDatabase.update(MYDATABASE_TABLE, contentValues, "_id="+id, null);
	}
	/**
	 * Changes only the sid column and leaves the other four as they were.
	 */
	public long uptitle(String sid,int id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(SID, sid);
		System.out.println(id);
		return sqLiteDatabase.update(MYDATABASE_TABLE, contentValues, "_id="+id, null);
	}
	/**
	 * A null where clause deletes every row of the first table and returns how many were removed;
	 * the second table is untouched.
	 */
	public int deleteAll() {
		return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
	}
	public void delete_byID(int i) {
		
		sqLiteDatabase.delete(MYDATABASE_TABLE, "_id="+i, null);
	}
	public void delete_byID1(int i) {
        
        sqLiteDatabase.delete(MYDATABASE_TABLE1, "_id="+i, null);
    }
	/**
	 * No order clause is given, so rows come back in whatever order SQLite yields them; the caller
	 * owns and closes the cursor.
	 */
	public Cursor queueAll1() {
        String[] columns = new String[] { KEY_ID, MID,
                MSID, SUB, MARK };
        return sqLiteDatabase.query(MYDATABASE_TABLE1, columns, null,
                 null, null, null, null);
    }
	public Cursor queueAll() {
		String[] columns = new String[] { KEY_ID, SID,
				SNAME, SHR, THUMB, SROLL };
		return sqLiteDatabase.query(MYDATABASE_TABLE, columns, null,
				 null, null, null, null);
	}	
	/**
	 * Selects every column of the first-table row with that _id, giving an empty cursor when none
	 * matches.
	 */
	public Cursor queueAll2(int i) {
		
		return sqLiteDatabase.rawQuery("SELECT * FROM ST WHERE _id = "+i, null);
	}
	/**
	 * Same lookup as queueAll2, run against the second table.
	 */
	public Cursor queueAll3(int i) {
        
        return sqLiteDatabase.rawQuery("SELECT * FROM MT WHERE _id = "+i, null);
    }
}

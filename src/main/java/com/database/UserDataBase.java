/*
 * Stores saved login accounts in a local SQLite file, user.db, through one shared SQLiteOpenHelper
 * whose onCreate and onUpgrade create nothing, so tables exist only when a caller builds them. A
 * caller constructs the object and calls open() for the writable database. It then calls
 * selectUserTable() to fix the table name and its CREATE statement, and only after that
 * createTable(), the insert, update or delete methods, all of which act on the table last
 * selected. Table name and statement are static, shared by every instance.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.network.MaAccount;

public class UserDataBase {

	 // 第一次登录，存储用户的相关信息
	private final String TAG = "smart_" + getClass().getSimpleName();
    private Context m_context = null;
    public static String	KEY_ID				= "_id";
    private static String	DB_NAME				= "user.db";
    private static String	DB_TABLE			= "";
    public static  String		TABLE_ACCOUNT			= "table_account";
    
    public static  String		KEY_USER_ACCOUNT			= "user_account";			//用户登录帐号
    public static  String		KEY_USER_USER_NAME			= "user_name";
    public static  String		KEY_USER_PASSWORD			= "user_password";
    public static  String		KEY_USER_REMEMBER			= "user_remember";
    public static  String		KEY_USER_TYPE				= "user_login";
    public static  String		KEY_USER_IP					= "user_ip";
    public static  String		KEY_USER_PORT				= "user_port";
    public static  String		KEY_USER_UID				= "user_uid";
    private static String	NAME_TABLE_DELETE	= "DROP TABLE ";
    private static String	DB_CREATE_DRIVE_TABLE		= "";
    private static int		DB_VERSION		= 1;
    
    /**
     * Stays null until open() runs; every method that uses it, getVersion() and isOpen() included,
     * throws a NullPointerException if called first.
     */
    private SQLiteDatabase	m_sqliteDatabase	= null;
    private DatabaseHelper  m_databaseHelper	= null;
    public int getVersion() {
		return this.m_sqliteDatabase.getVersion();
	}
    // 打开数据库
	public void open() throws SQLException {
		m_sqliteDatabase = m_databaseHelper.getWritableDatabase();
	}
	public boolean isOpen() {
		return m_sqliteDatabase.isOpen();
	}
	
    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
        public boolean deleteDatabase(Context context) {
			return context.deleteDatabase(DB_NAME);
		}
        private static  DatabaseHelper m_instance = null;
        /**
         * The first context passed wins: later calls return the same helper even with another
         * context, so every UserDataBase shares one helper and one connection.
         */
        static synchronized DatabaseHelper getInstance(Context ctx) {
            if (null == m_instance) {
            	m_instance = new DatabaseHelper(ctx);
               
            }
            return m_instance;
        }
    }
    // 　构造函数 - 传入上下文来创建(Open)数据库是必要的
	public UserDataBase(Context context) {
		m_context=context;
		m_databaseHelper = DatabaseHelper.getInstance(m_context);
	}
	// 创建表格
	public void createTable() { 
		Log.d(TAG,"DB_CREATE_DRIVE_TABLE = " + DB_CREATE_DRIVE_TABLE);
		m_sqliteDatabase.execSQL(DB_CREATE_DRIVE_TABLE);
	
	}
	// 关闭数据库
	public void close() {
		// Closes the shared helper, which closes the database for every other instance too; open()
		// must run again before further use.
		m_databaseHelper.close();
	}
	// 删除数据库
	public void deleteDatabase(Context context) {
		m_databaseHelper.deleteDatabase(context);
	}
	// 删除表里的数据
	public boolean deleteData(long rowId) {

		// rowId is a long, so concatenating it needs no quoting; the result is true when at least
		// one row with that _id was removed from the selected table.
		return m_sqliteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}
	
	// 删除表格
	public void deleteTable(String tableName) {

		// Without IF EXISTS, SQLite raises an error if the table is missing; tabIsExist() can
		// check first.
		m_sqliteDatabase.execSQL(NAME_TABLE_DELETE + tableName);
	}
	// 判断某张表是否存在  
    public boolean tabIsExist(String tabName){  
        boolean result = false;  
        if(tabName == null){  
            return false;  
        }  
        Cursor cursor = null;  
        try {  
            // Counts sqlite_master entries of type table with the given name; the name is trimmed,
            // so " table_account " finds table_account.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";  
            cursor = m_sqliteDatabase.rawQuery(sql, new String[] { tabName.trim() });  
            if(cursor.moveToNext()){  
                int count = cursor.getInt(0);  
                if(count>0){  
                    result = true;  
                }  
               }  
  
        } catch (Exception e) {  
         } finally {
            if (cursor != null) {
                cursor.close();
            }
         }
  
        // A failed query leaves result false, the same answer as a missing table.
        return result;  
         
     } 
    // 选择使用哪张表格
    public void selectUserTable(String tableName) {
    	
        // DB_TABLE is static, so choosing a table here switches it for every instance that later
        // inserts, updates or deletes.
        this.DB_TABLE = tableName;
    	
    	// For "table_account" this builds CREATE TABLE table_account (_id INTEGER PRIMARY KEY,
    	// user_account TEXT, ...); as an INTEGER PRIMARY KEY, _id takes a fresh row id when an
    	// insert leaves it out.
    	this.DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
		+ " INTEGER PRIMARY KEY," + KEY_USER_ACCOUNT 		+ " TEXT,"
		+ KEY_USER_USER_NAME					+ " TEXT,"    
		+ KEY_USER_PASSWORD						+ " TEXT,"
		+ KEY_USER_REMEMBER						+ " INTERGER,"
		+ KEY_USER_TYPE						+ " INTERGER,"
		+ KEY_USER_IP						+ " TEXT,"
		+ KEY_USER_PORT						+ " INTERGER,"
		+ KEY_USER_UID						+ " TEXT)";
       
	}
    // 删除数据库的某条数据  
    public boolean deleteAccountData(long rowId){
      return m_sqliteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
    }
	    //插入帐号信息				
	public long insertAccountData(MaAccount conpuser) {
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_USER_ACCOUNT, conpuser.getAccount());
		// The user_name column is filled from getId(), here and in updateUserData(), so the two
		// mappings must stay in step.
		initialValues.put(KEY_USER_USER_NAME, conpuser.getId());
		initialValues.put(KEY_USER_PASSWORD, conpuser.getPsw());
		initialValues.put(KEY_USER_REMEMBER, conpuser.getRemember());
		initialValues.put(KEY_USER_TYPE, conpuser.getType());
		initialValues.put(KEY_USER_IP, conpuser.getIp());
		initialValues.put(KEY_USER_PORT, conpuser.getPort());
		initialValues.put(KEY_USER_UID, conpuser.getUid());
		// Returns the new row's _id, or -1 if the insert failed; KEY_ID is passed only as the
		// column SQLite may set to NULL when the values are empty.
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}   
	// 修改数据库的数据
	public boolean updateUserData(long rowId, MaAccount dev) {

		ContentValues args = new ContentValues();
		args.put(KEY_USER_ACCOUNT, dev.getAccount());
		args.put(KEY_USER_USER_NAME, dev.getId());
		args.put(KEY_USER_PASSWORD, dev.getPsw());
		args.put(KEY_USER_REMEMBER, dev.getRemember());
		args.put(KEY_USER_TYPE, dev.getType());
		args.put(KEY_USER_IP, dev.getIp());
		args.put(KEY_USER_PORT, dev.getPort());
		args.put(KEY_USER_UID, dev.getUid());
		return m_sqliteDatabase.update(DB_TABLE, args, KEY_ID + "=" + rowId,null) > 0;
	}
}

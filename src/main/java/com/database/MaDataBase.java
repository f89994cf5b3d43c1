/*
 * Stores areas, switch and video devices, online device entries, accounts, wireless sensors and
 * domain-to-IP pairs in one SQLite file. Each instance gets its connection from a single shared
 * helper whose create and upgrade hooks do nothing, so a table exists only after a select...Table
 * call followed by createTable. Every select...Table method rewrites two static strings: the
 * current table name and its CREATE statement. The insert, query, update and delete methods that
 * take no table name all act on that current name, and the selection is shared by every instance.
 * So a caller selects a table, checks tabIsExist and creates it if needed, then reads and writes
 * it, and wraps bulk writes in largeDataWriteBegin and largeDataWriteEnd.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.network.AreaInfo;
import com.network.CmsDevOnlineInfo;
import com.network.DeviceInfo;
import com.network.DevicePacket;
import com.network.MaAccount;
import com.network.SensorInfo;
import com.network.VideoInfo;

/**
 * Holds no row state of its own. Each method turns a model object or key into ContentValues or a
 * selection string and passes it to the one open SQLiteDatabase.
 */
public class MaDataBase {

	/**
	 * Primary key column of every table built here. Its value is the row id returned by the insert
	 * methods and the key used by deleteData, deleteAccountData, fetchAccountData, fetchTimerData
	 * and updateOnliveData. BaseColumns._ID is the name Android cursor adapters expect.
	 */
	public static String KEY_ID = BaseColumns._ID;
	
	//Area table
	public static String TABLE_AREA = "table_area";
	/**
	 * Area table columns. area_num is the key that deleteAreaData and fetchAreaData match on, and
	 * nothing keeps it unique.
	 */
	public static String KEY_AREA_NUM = "area_num";
	public static String KEY_AREA_TYPE = "area_type";
	public static String KEY_AREA_NAME = "area_name";
	public static String KEY_AREA_RESERVEDS = "area_reserveds";
	
	//Device table
	public static String TABLE_DEVICE = "table_device";
	/**
	 * One device table holds both switch rows and video rows. Switch rows are found by dev_id and
	 * video rows by device_num, because each insert variant fills only its own subset of these
	 * columns.
	 */
	public static String KEY_DEVICE_ID = "dev_id";
	public static String KEY_DEVICE_ENABLE = "device_enable";
	public static String KEY_DEVICE_TYPE = "device_type";
	public static String KEY_DEVICE_RESERVED = "device_reserved";
	public static String KEY_DEVICE_STATUS = "device_status";
	public static String KEY_DEVICE_NAME = "device_name";
	public static String KEY_DEVICE_AREA_NUM = "device_area_num";
	public static String KEY_DEVICE_RESERVEDS = "device_reserveds";
	public static String KEY_DEVICE_AREA_NAME = "device_area_name";
	public static String KEY_DEVICE_LOCAL_IP = "device_local_ip";
	public static String KEY_DEVICE_LOCAL_PORT = "device_local_port";
	public static String KEY_DEVICE_NUM = "device_num";
	/**
	 * Start hour and minute, end hour and minute, and enable flag of a device timer. They are
	 * copied from the switch-on and switch-off values of the device's timer object.
	 */
	public static String KEY_DEVICE_TIME_HOUR_S = "device_time_hour_s";
	public static String KEY_DEVICE_TIME_MIN_S = "device_time_min_s";
	public static String KEY_DEVICE_TIME_HOUR_E = "device_time_hour_e";
	public static String KEY_DEVICE_TIME_MIN_E = "device_time_min_e";
	public static String KEY_DEVICE_TIME_ENABLE = "device_time_enable";
	
	//Devicelist table
	public static String TABLE_ONLINE = "table_online";
	/**
	 * Online list columns. online_user_id is the match key of the status and online updates. Rows
	 * with online_is_online equal to 1 are the ones fetchDeviceOnlineAllData returns.
	 * online_dev_select holds the flag given to insertOnlineData and updateOnliveData.
	 */
	public static String KEY_DEV_USER_ID = "online_user_id";
	public static String KEY_DEV_PSW = "online_password";
	public static String KEY_DEV_USER_NAME = "online_user_name";
	public static String KEY_DEV_DEV_TYPE = "online_dev_type";
	public static String KEY_DEV_IS_ONLINE = "online_is_online";	
	public static String KEY_DEV_DEV_STATUS = "online_dev_status";
	public static String KEY_DEV_AREA_NAME = "online_area_name";
	public static String KEY_DEV_AREA_INDEX = "online_area_index";	
	public static String KEY_DEV_SELECT = "online_dev_select";	
	
	//Accout table
	public static String TABLE_ACCOUNT = "table_account";
	/**
	 * Account table columns. Account rows are read, updated and deleted only by _id, and
	 * user_login stores the value of getType.
	 */
	public static String KEY_USER_ACCOUNT = "user_account";
	public static String KEY_USER_ID = "user_id";
	public static String KEY_USER_PASSWORD = "user_password";
	public static String KEY_USER_REMEMBER = "user_remember";
	public static String KEY_USER_TYPE = "user_login";
	public static String KEY_USER_IP = "user_ip";
	public static String KEY_USER_PORT = "user_port";
	public static String KEY_USER_UID = "user_uid";

	//Sensor table
	public static String TABLE_SENSOR = "table_sensor";
	/**
	 * Sensor table columns. sensor_id is the match key of deleteSensorData, and sensor_buzz stores
	 * getBuzzAndType.
	 */
	public static String KEY_SENSOR_TYPE = "sensor_type";
	public static String KEY_SENSOR_ID = "sensor_id";
	public static String KEY_SENSOR_ENABLE = "sensor_enable";
	public static String KEY_SENSOR_BUZZ = "sensor_buzz";
	public static String KEY_SENSOR_NAME = "sensor_name";		

	//domain information table
	public static String TABLE_DOMAIN = "table_domain";
	/**
	 * Domain table columns. domain_name is the lookup and delete key, and domain_ip is the stored
	 * value.
	 */
	public static String KEY_DOMAIN_IP = "domain_ip";
	public static String KEY_DOMAIN_NAME = "domain_name";	
	
	/**
	 * This file name goes both to the helper and to Context.deleteDatabase, so opening and
	 * deleting refer to the same file.
	 */
	private static String DB_NAME = "sql.db";
	/**
	 * Name of the currently selected table. It is static, so a select...Table call on any instance
	 * redirects the later operations of every instance.
	 */
	private static String DB_TABLE = "";
	/**
	 * CREATE statement for the currently selected table. It is built by the same select...Table
	 * call and executed only by createTable.
	 */
	private static String DB_CREATE_DRIVE_TABLE = "";
	
	// Database version
	private static int DB_VERSION = 1;
	
	// Log tag
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	
	// Database Context
	private Context m_context = null;
	
	/**
	 * Operation database  
	 */
	private SQLiteDatabase m_sqliteDatabase = null;
	/**
	 * Database SQLiteOpenHelper
	 */
	private DatabaseHelper m_databaseHelper = null;
	
	/**
	 * DatabaseHelper
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * One helper per process, so all MaDataBase instances share a single cached connection.
		 */
		private static DatabaseHelper m_instance = null;
		DatabaseHelper(Context context) {
			// Version 1 with empty upgrade logic. Raising DB_VERSION would call onUpgrade, which
			// leaves the schema as it is.
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		public boolean deleteDatabase(Context context) {
			// Removes the database file through the given context and returns false when the file
			// could not be deleted.
			return context.deleteDatabase(DB_NAME);
		}
		
		/**
		 * Synchronized so that concurrent first calls cannot build two helpers. The context from
		 * the first call is kept, and contexts passed later are ignored.
		 */
		static synchronized DatabaseHelper getInstance(Context context) {
			if (m_instance == null) {
				m_instance = new DatabaseHelper(context);
			}
			return m_instance;
		}
		
		/**
		 * Creates no tables. The schema is built at run time by createTable after a select...Table
		 * call.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Does nothing when the stored version differs from DB_VERSION.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * constructor function
	 * 
	 * @param context
	 */
	public MaDataBase(Context context) {
		 this.m_context = context;
		 m_databaseHelper = DatabaseHelper.getInstance(m_context);
		 // Opens the database once here, creating an empty file if none exists, so every method
		 // below runs on an open handle. This throws if the file cannot be opened for writing.
		 m_sqliteDatabase = m_databaseHelper.getWritableDatabase();
	}
	
	/**
	 * get database version
	 */
	public int getVersion() {
		// Reads SQLite's user_version, which the helper sets to DB_VERSION when it opens the file.
		return m_sqliteDatabase.getVersion();
	}
	
	/**
	 * create table
	 */
	public void createTable() {
		// Runs the CREATE statement from the latest select...Table call. The statement has no IF
		// NOT EXISTS, so SQLite raises an error if the table is already there; check tabIsExist
		// first.
		m_sqliteDatabase.execSQL(DB_CREATE_DRIVE_TABLE);
		
	}
	
	/**
	 * delete database
	 * 
	 * @return
	 */
	public boolean deleteDatabase(Context context) {
		return m_databaseHelper.deleteDatabase(context);
	}
	
	/**
	 * delete data
	 * 
	 * @param rowId
	 * @return
	 */
	public boolean deleteData(long rowId) {
			
		// Return delete status
		return m_sqliteDatabase.delete(
			DB_TABLE, 
			KEY_ID + "=" + rowId, 
			null
		) > 0;
	}
	
	/**
	 * delete table 
	 *  
	 * @param name		
	 */
	public void deleteTable(String name) {
		// Drops the table named by the argument, not the selected one. The name is concatenated as
		// is, and without IF EXISTS SQLite raises an error when that table is absent.
		m_sqliteDatabase.execSQL("DROP TABLE " +  name);
	}

	/**
	 * judge the table if exist
	 * 
	 * @param tabName
	 * @return
	 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		
		// Any query error is swallowed and reported as false, the same result as a missing table.
		try {
			// sqlite_master lists each table by name, so a count above zero means the table
			// exists. The trimmed name is passed as a bound argument.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			// NOTHING
		}
		return result;
	}
	
	/**
	 * judge the current table if exist
	 * 
	 * @return
	 */
	public boolean tabIsExist() {
		boolean result = false;
		if (DB_TABLE == null) {
			return false;
		}
		
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			// Same check as tabIsExist(String), but on the currently selected name. For example,
			// after selectSensorTable(TABLE_SENSOR) it turns true once createTable has run.
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, new String[] { DB_TABLE.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			// NOTHING
		}
		return result;
	}
	
	/**
	 * get table count
	 * 
	 * @return
	 */
	public int getTableCount() {
		int nCount = 0;
		try {
			// Counts every row of type 'table' in sqlite_master, whatever created it. Returns 0 if
			// the query fails.
			String sql = "select count(*) as c from sqlite_master where type ='table';";
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				nCount = cursor.getInt(0);
			}
		} catch (Exception e) {
			// NOTHING
		}
		return nCount;
	}
	
	/**
	 * Select the table of area
	 */
	public void selectAreaTable(String TableName) {

		// Switches the shared current table. The CREATE text below is only stored here;
		// createTable runs it.
		DB_TABLE = TableName;
		// Four columns follow _id. SQLite gives any declared type containing INT integer affinity,
		// so the INTERGER columns here and in the other tables store numbers as integers.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID +" INTEGER PRIMARY KEY,"
			+ KEY_AREA_NUM + " INTERGER,"
			+ KEY_AREA_TYPE + " INTERGER,"			
			+ KEY_AREA_NAME + " TEXT," 
			+ KEY_AREA_RESERVEDS + " TEXT)";	
	}

	/**
	 * fetch all area data
	 * 
	 * @return
	 */
	public Cursor fetchAreaAllData() {
		
		// Returns every area row with id, number, type and name. There is no ORDER BY, and the
		// caller owns and closes the cursor.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
				KEY_ID,
				KEY_AREA_NUM, 
				KEY_AREA_TYPE,
				KEY_AREA_NAME, 
			}, 
			null, 
			null, 
			null, 
			null, 
			null
		);
	}
	
	/**
	 * insert area data
	 * 
	 * @param areaItem
	 */
	public long insertAreaData(AreaInfo areaItem) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_AREA_NUM, areaItem.getAreaNum());
		initialValues.put(KEY_AREA_TYPE, areaItem.getAreaType());		
		initialValues.put(KEY_AREA_NAME, areaItem.getAreaName());

		// Returns the new _id, or -1 when SQLite rejects the row. Inserting the same area_num
		// twice stores two rows, and deleteAreaData later removes both.
		return m_sqliteDatabase.insert(DB_TABLE, null, initialValues);		
	}
	
	/**
	 * delete area data with area num
	 * 
	 * @param num
	 * 
	 * not return
	 */
	public void deleteAreaData(int num) {
		// Removes every row of the current table with this area_num, duplicates included. The
		// number is written into the clause directly.
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_AREA_NUM + "= " + num, 
				null
		);
	}
	
	/**
	 * fetch one area data
	 * 
	 * @param nAreaNum
	 * @return
	 * @throws SQLException
	 */
	public String fetchAreaData(int nAreaNum) throws SQLException {

		Cursor m_cursor;

		// Side effect: the shared current table becomes the area table. A caller that had selected
		// another table must select it again after this call.
		selectAreaTable(MaDataBase.TABLE_AREA);
		String areaName= "";
		// Distinct query on the name column alone. When several rows share the number, the name
		// comes from the first row the cursor yields.
		m_cursor = 
			m_sqliteDatabase.query(
					true, 
					DB_TABLE, 
					new String[] {
				KEY_AREA_NAME }, 
					KEY_AREA_NUM + "= " + nAreaNum, 
					null,
					null, 
					null, 
					null, 
					null
				);
		// If no row matches, the initial value is returned unchanged.
		if (m_cursor != null && m_cursor.moveToFirst()) {
			areaName = m_cursor.getString(m_cursor.getColumnIndex(KEY_AREA_NAME));
		}
		
		return areaName;
	}
	
	/**
	 * Select the table of device
	 * 
	 * @param TableName
	 */
	public void selectDeviceTable(String TableName) {

		DB_TABLE = TableName;
		// Seventeen columns follow _id, covering both the switch fields with their timer and the
		// video fields with device number and local address.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_DEVICE_ID + " TEXT,"
			+ KEY_DEVICE_ENABLE + " INTERGER,"
			+ KEY_DEVICE_TYPE + " INTERGER,"
			+ KEY_DEVICE_RESERVED + " INTERGER,"
			+ KEY_DEVICE_STATUS + " INTERGER,"
			+ KEY_DEVICE_NAME + " TEXT,"
			+ KEY_DEVICE_AREA_NUM + " INTERGER,"
			+ KEY_DEVICE_RESERVEDS + " TEXT,"
			+ KEY_DEVICE_AREA_NAME + " TEXT,"
			+ KEY_DEVICE_LOCAL_IP + " TEXT,"
			+ KEY_DEVICE_LOCAL_PORT + " INTERGER,"
			+ KEY_DEVICE_NUM + " INTERGER,"
			+ KEY_DEVICE_TIME_HOUR_S + " INTERGER,"
			+ KEY_DEVICE_TIME_MIN_S + " INTERGER,"				
			+ KEY_DEVICE_TIME_HOUR_E + " INTERGER,"
			+ KEY_DEVICE_TIME_MIN_E + " INTERGER,"				
			+ KEY_DEVICE_TIME_ENABLE + " INTERGER)";
	}
	/**
	 * insert device data
	 * 
	 * @param 	deviceItem
	 *          strAreaName
	 */
	public long insertDeviceData(DeviceInfo deviceItem, String strAreaName) {
		ContentValues initialValues = new ContentValues();
		// Reads the nested switch info and timer objects. Both must be non-null, or a
		// NullPointerException is thrown before anything is written.
		initialValues.put(KEY_DEVICE_ID, deviceItem.getSwitchInfo().getSwitchID());
		initialValues.put(KEY_DEVICE_ENABLE, deviceItem.getSwitchInfo().getIsEnable());		
		initialValues.put(KEY_DEVICE_TYPE, deviceItem.getSwitchInfo().getElecType());
		initialValues.put(KEY_DEVICE_RESERVED, deviceItem.getSwitchInfo().getReserved());
		initialValues.put(KEY_DEVICE_STATUS, deviceItem.getSwitchInfo().getStatus());
		initialValues.put(KEY_DEVICE_NAME, deviceItem.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, deviceItem.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, deviceItem.getReserveds());
		initialValues.put(KEY_DEVICE_AREA_NAME, strAreaName);
		initialValues.put(KEY_DEVICE_TIME_HOUR_S, deviceItem.getSwitchTimer().getSwitchOnHour());
		initialValues.put(KEY_DEVICE_TIME_MIN_S, deviceItem.getSwitchTimer().getSwitchOnMinute());
		initialValues.put(KEY_DEVICE_TIME_HOUR_E, deviceItem.getSwitchTimer().getSwitchOffHour());
		initialValues.put(KEY_DEVICE_TIME_MIN_E, deviceItem.getSwitchTimer().getSwitchOffMinute());	
		initialValues.put(KEY_DEVICE_TIME_ENABLE, deviceItem.getSwitchTimer().getTimerEnable());	

		// Returns the new _id or -1. This variant leaves device_num, the local IP and the local
		// port NULL.
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);		
	}

	/**
	 * insert device data
	 * 
	 * @param 	deviceItem
	 *          strAreaName
	 *          deviceNum
	 */
	public long insertDeviceData(DeviceInfo deviceItem, String strAreaName, int deviceNum) {
		// Same as the two-argument form, but stores deviceNum in device_num and leaves the five
		// timer columns NULL.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEVICE_ID, deviceItem.getSwitchInfo().getSwitchID());
		initialValues.put(KEY_DEVICE_ENABLE, deviceItem.getSwitchInfo().getIsEnable());		
		initialValues.put(KEY_DEVICE_TYPE, deviceItem.getSwitchInfo().getElecType());
		initialValues.put(KEY_DEVICE_RESERVED, deviceItem.getSwitchInfo().getReserved());
		initialValues.put(KEY_DEVICE_STATUS, deviceItem.getSwitchInfo().getStatus());
		initialValues.put(KEY_DEVICE_NAME, deviceItem.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, deviceItem.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, deviceItem.getReserveds());
		initialValues.put(KEY_DEVICE_AREA_NAME, strAreaName);
		initialValues.put(KEY_DEVICE_NUM, deviceNum);

		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);		
	}

	/**
	 * delete device data with device id
	 * 
	 * @param strDeviceId
	 * 
	 * not return
	 */
	public void deleteDeviceData(String strDeviceId) {
		// Deletes every row whose dev_id equals the id. A null id becomes the text "null" through
		// String.valueOf, so it matches only rows stored with that text.
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_DEVICE_ID + "=?", 
				new String[] { String.valueOf(strDeviceId) }
		);
	}

	/**
	 * delete device data with device area
	 * 
	 * @param nAreaNum
	 * 
	 * not return
	 */
	public void deleteDeviceData(int nAreaNum) {
		// Deletes every device of one area. For example, nAreaNum 3 removes all rows with
		// device_area_num 3.
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_DEVICE_AREA_NUM + "= " + nAreaNum, 
				null
		);
	}

	/**
	 * delete video data with device index in device table
	 * 
	 * @param nDeviceNum
	 * 
	 * not return
	 */
	public void deleteVideoData(int nDeviceNum) {
		// Matches on device_num, the column filled by video rows and by the three-argument switch
		// insert. Rows stored with NULL there never compare equal, so they stay.
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_DEVICE_NUM + "= " + nDeviceNum, 
				null
		);
	}
	
	/**
	 * insert video device data
	 * 
	 * @param 	deviceItem
	 *          strAreaName
	 */
	public long insertDeviceData(VideoInfo deviceItem, String strAreaName) {
		// Video rows get no dev_id, enable, status or timer values, so the dev_id-keyed updates
		// never reach them. They are addressed by device_num instead.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEVICE_TYPE, deviceItem.getDeviceType());
		initialValues.put(KEY_DEVICE_NAME, deviceItem.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, deviceItem.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, deviceItem.getReserveds());
		initialValues.put(KEY_DEVICE_NUM, deviceItem.getDeviceNum());
		initialValues.put(KEY_DEVICE_LOCAL_IP, deviceItem.getLocalIp());
		initialValues.put(KEY_DEVICE_LOCAL_PORT, deviceItem.getLocalPort());
		initialValues.put(KEY_DEVICE_AREA_NAME, strAreaName);

		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);		
	}
	
	/**
	 * fetch all data
	 * 
	 * @return
	 */
	public Cursor fetchDeviceAllData() {

		// Returns all rows of the current table with thirteen columns, _id included. The timer
		// columns are left out; fetchTimer and fetchTimerData read those.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
				KEY_ID,
				KEY_DEVICE_ID, 
				KEY_DEVICE_ENABLE,
				KEY_DEVICE_TYPE, 
				KEY_DEVICE_RESERVED, 
				KEY_DEVICE_STATUS, 
				KEY_DEVICE_NAME, 
				KEY_DEVICE_AREA_NUM, 
				KEY_DEVICE_RESERVEDS,
				KEY_DEVICE_AREA_NAME,
				KEY_DEVICE_NUM,
				KEY_DEVICE_LOCAL_IP,
				KEY_DEVICE_LOCAL_PORT
			}, 
			null, 
			null, 
			null, 
			null, 
			null
		);
	}
	
	/**
	 * fetch device data with area num
	 * 
	 * @param nArea
	 * @return
	 */
	public Cursor fetchDeviceWithArea(int nArea) {
		
		// Same columns as fetchDeviceAllData, limited to one area number.
		return  m_sqliteDatabase.query(
					DB_TABLE, 
					new String[] {
						KEY_ID,
						KEY_DEVICE_ID, 
						KEY_DEVICE_ENABLE, 
						KEY_DEVICE_TYPE, 
						KEY_DEVICE_RESERVED, 
						KEY_DEVICE_STATUS, 
						KEY_DEVICE_NAME, 
						KEY_DEVICE_AREA_NUM, 
						KEY_DEVICE_RESERVEDS,
						KEY_DEVICE_AREA_NAME,
						KEY_DEVICE_NUM,
						KEY_DEVICE_LOCAL_IP,
						KEY_DEVICE_LOCAL_PORT
					}, 
					KEY_DEVICE_AREA_NUM + "= " + nArea, 
					null, 
					null, 
					null, 
					null
				);
	}
	
	/**
	 * fetch device data with row id
	 * 
	 * @param nId
	 * @return
	 */
	public Cursor fetchDeviceWithAreaId(int nId) {

		// Filters on _id, not on the area, so the cursor holds zero or one row.
		return  m_sqliteDatabase.query(
					DB_TABLE, 
					new String[] {
						KEY_ID,
						KEY_DEVICE_ID, 
						KEY_DEVICE_ENABLE,
						KEY_DEVICE_TYPE, 
						KEY_DEVICE_RESERVED, 
						KEY_DEVICE_STATUS, 
						KEY_DEVICE_NAME, 
						KEY_DEVICE_AREA_NUM, 
						KEY_DEVICE_RESERVEDS,
						KEY_DEVICE_AREA_NAME,
						KEY_DEVICE_NUM,
						KEY_DEVICE_LOCAL_IP,
						KEY_DEVICE_LOCAL_PORT
					}, 
					KEY_ID + "= " + nId, 
					null, 
					null, 
					null, 
					null
				);
	}
	
	/**
	 * update device data
	 * 
	 * @param deviceItem
	 * @return
	 */
	public boolean updateDeviceData(DevicePacket deviceItem) {
		// Changes only the status column. The row is found by dev_id using the packet's switch id,
		// and true means at least one row matched.
		ContentValues args = new ContentValues();
		args.put(KEY_DEVICE_STATUS, deviceItem.getStatus());
		
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_DEVICE_ID + "=?", 
				new String[] { String.valueOf(deviceItem.getSwitchID()) }
		) > 0;
	}

	/**
	 * update  single device data
	 * 
	 * @param deviceItem
	 * @return
	 */
	public boolean updateDeviceData(DeviceInfo deviceItem) {
		ContentValues args = new ContentValues();
		// Rewrites status and all five timer columns of every row with this switch id. Name, area
		// and other columns keep their values.
		args.put(KEY_DEVICE_STATUS, deviceItem.getSwitchInfo().getStatus());
		args.put(KEY_DEVICE_TIME_HOUR_S, deviceItem.getSwitchTimer().getSwitchOnHour());
		args.put(KEY_DEVICE_TIME_MIN_S, deviceItem.getSwitchTimer().getSwitchOnMinute());
		args.put(KEY_DEVICE_TIME_HOUR_E, deviceItem.getSwitchTimer().getSwitchOffHour());
		args.put(KEY_DEVICE_TIME_MIN_E, deviceItem.getSwitchTimer().getSwitchOffMinute());	
		args.put(KEY_DEVICE_TIME_ENABLE, deviceItem.getSwitchTimer().getTimerEnable());	
		
		boolean bRet = m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_DEVICE_ID + "=?", 
				new String[] { String.valueOf(deviceItem.getSwitchInfo().getSwitchID()) }
		) > 0;
		
		return bRet;
	}

	/**
	 * update single device status
	 * 
	 * @param nIndex
	 * @param nStatus
	 * @return
	 */
	public boolean updateDeviceData(int nIndex, int nStatus) {
		// Sets status on rows whose device_num equals nIndex. Returns false when no row has that
		// number, for example switch rows inserted with the two-argument form.
		ContentValues args = new ContentValues();
		args.put(KEY_DEVICE_STATUS, nStatus);
		
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_DEVICE_NUM + "=" + nIndex, 
				null
		) > 0;
	}
	
	/**
	 * fetch device data of one category, selected by device type
	 * (0, 1, 2 or 3; any other value fetches all devices)
	 * 
	 * @return
	 */
	public Cursor fetchDeviceWithCenter(int m_nType) {
		
		// A null selection means no WHERE clause, so any type value outside 0 to 3 returns every
		// row.
		String strKey = null;
		
		// Each category is a fixed set of device_type codes joined with OR. For example, m_nType 2
		// yields device_type = 3 OR device_type = 4 OR device_type = 10.
		if(m_nType == 0) {
			strKey = KEY_DEVICE_TYPE+ " = " + 2 + " OR " 
				+ KEY_DEVICE_TYPE+ " = " + 6 + " OR "
				+ KEY_DEVICE_TYPE+ " = " + 7;
		}
		else if(m_nType == 1) {
			strKey = KEY_DEVICE_TYPE+ " = " + 1 + " OR " 
				+ KEY_DEVICE_TYPE+ " = " + 5 + " OR "
				+ KEY_DEVICE_TYPE+ " = " + 8
				+ " OR " + KEY_DEVICE_TYPE+ " = " + 9
				+ " OR " + KEY_DEVICE_TYPE+ " = " + 15;
		}
		else if(m_nType == 2) {
			strKey = KEY_DEVICE_TYPE+ " = " + 3 +  " OR " 
				+ KEY_DEVICE_TYPE+ " = " + 4 + " OR "
				+ KEY_DEVICE_TYPE+ " = " + 10;
		}
		else if(m_nType == 3) {
			strKey = KEY_DEVICE_TYPE+ " = " + 101;
		}
		
		// The projection leaves out device_num and the timer columns, so getColumnIndex returns -1
		// for them on this cursor.
		return m_sqliteDatabase.query(
				DB_TABLE, 
				new String[] {
					KEY_ID,
					KEY_DEVICE_ID, 
					KEY_DEVICE_ENABLE,
					KEY_DEVICE_TYPE, 
					KEY_DEVICE_RESERVED, 
					KEY_DEVICE_STATUS, 
					KEY_DEVICE_NAME,  
					KEY_DEVICE_AREA_NUM, 					
					KEY_DEVICE_RESERVEDS,
					KEY_DEVICE_AREA_NAME,
					KEY_DEVICE_LOCAL_IP,
					KEY_DEVICE_LOCAL_PORT
			}, 
				strKey,
				null, 
				null, 
				null,
				null
		);
	}

	
	/**
	 * Select the table of devicelist
	 * 
	 * @param TableName
	 */
	public void selectOnlineTable(String TableName) {
		
		DB_TABLE = TableName;
		// Nine columns follow _id and describe one entry of the online device list.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_DEV_USER_ID + " TEXT,"
			+ KEY_DEV_PSW + " TEXT,"
			+ KEY_DEV_USER_NAME + " TEXT,"
			+ KEY_DEV_DEV_TYPE + " INTERGER,"
			+ KEY_DEV_IS_ONLINE + " INTERGER,"
			+ KEY_DEV_DEV_STATUS + " INTERGER,"
			+ KEY_DEV_AREA_NAME + " TEXT,"
			+ KEY_DEV_AREA_INDEX + " INTERGER,"  
			+ KEY_DEV_SELECT + " INTERGER)" ; 		
	}
	
	/**
	 * insert devicelist information
	 * 
	 * @param onlineItem
	 */
	public long insertOnlineData(CmsDevOnlineInfo onlineItem, int nSelect) {
		ContentValues initialValues = new ContentValues();
		// Copies each field of the entry and adds nSelect as the select flag. Returns the new _id
		// or -1.
		initialValues.put(KEY_DEV_USER_ID, onlineItem.getUserId());
		initialValues.put(KEY_DEV_PSW, onlineItem.getPassword());
		initialValues.put(KEY_DEV_USER_NAME, onlineItem.getUserName());	
		initialValues.put(KEY_DEV_DEV_TYPE, onlineItem.getDevType());
		initialValues.put(KEY_DEV_IS_ONLINE, onlineItem.getIsOnline());
		initialValues.put(KEY_DEV_DEV_STATUS, onlineItem.getDevStatus());		
		initialValues.put(KEY_DEV_AREA_NAME, onlineItem.getAreaName());
		initialValues.put(KEY_DEV_AREA_INDEX, onlineItem.getAreaIndex());	
		initialValues.put(KEY_DEV_SELECT, nSelect);	

		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);		
	}
	
	/**
	 * fetch all data
	 * 
	 * @return
	 */
	public Cursor fetchOnlineAllData() {
		// Stays null when the query throws, for example when the current table lacks these
		// columns, so callers must check for null.
		Cursor mCursor = null;
		
		try {
			mCursor =  m_sqliteDatabase.query(
						DB_TABLE, 
						new String[] {
							KEY_ID, 
							KEY_DEV_USER_ID, 
							KEY_DEV_PSW,
							KEY_DEV_USER_NAME, 
							KEY_DEV_DEV_TYPE, 
							KEY_DEV_IS_ONLINE, 
							KEY_DEV_DEV_STATUS, 
							KEY_DEV_AREA_NAME, 
							KEY_DEV_AREA_INDEX,
							KEY_DEV_SELECT
			}, 
			null, 
			null, 
			null, 
			null, 
			null
		);
		} catch (Exception e) {
			// NOTHING
		}
		
		return mCursor;
	}

	/**
	 * fetch onlive device data
	 * 
	 * @return
	 */
	public Cursor fetchDeviceOnlineAllData() {

		// Returns rows whose online flag equals 1. Any other value, NULL included, is left out.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
				KEY_ID, 
				KEY_DEV_USER_ID, 
				KEY_DEV_PSW,
				KEY_DEV_USER_NAME, 
				KEY_DEV_DEV_TYPE, 
				KEY_DEV_IS_ONLINE, 
				KEY_DEV_DEV_STATUS, 
				KEY_DEV_AREA_NAME, 
				KEY_DEV_AREA_INDEX, 
				KEY_DEV_SELECT
			}, 
			KEY_DEV_IS_ONLINE + "= 1", 
			null, 
			null, 
			null, 
			null
			);
	}		

	/**
	 * update device_select data
	 * 
	 * @param nRowId
	 * @param nSelect
	 * @return
	 */
	public boolean updateOnliveData (long nRowId, int nSelect) {
		// Sets the select flag of one row chosen by _id. Returns true when that row exists, even
		// if the value was already the same.
		ContentValues args = new ContentValues();
		args.put(KEY_DEV_SELECT, nSelect);
		
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_ID + "=" + nRowId, 
				null
		) > 0;
	}

	/**
	 * update device status data
	 * 
	 * @param strUserId
	 * @param s32DevStatus
	 * @return
	 */
	public boolean updateOnliveDevStatus(String strUserId, int s32DevStatus) {
		// Updates every row with this user id, since online_user_id is not unique. A null id
		// becomes the text "null" through String.valueOf.
		ContentValues args = new ContentValues();
		args.put(KEY_DEV_DEV_STATUS, s32DevStatus);
		
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_DEV_USER_ID + "=?", 
				new String[] { String.valueOf(strUserId) }
		) > 0;
	}
	
	/**
	 * update device online state
	 * 
	 * @param strUserId
	 * @param s32IsOnline
	 * @return
	 */
	public boolean updateOnliveDataOnline(String strUserId, int s32IsOnline) {
		ContentValues args = new ContentValues();
		args.put(KEY_DEV_IS_ONLINE, s32IsOnline);
		
		// Matches rows the same way as updateOnliveDevStatus but writes the online flag, which
		// decides what fetchDeviceOnlineAllData returns.
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_DEV_USER_ID + "=?", 
				new String[] { String.valueOf(strUserId) }
		) > 0;
	}
	
	/**
	 * Select the table of account
	 * 
	 * @param TableName
	 */
	public void selectAccountTable(String TableName) {
		
		DB_TABLE = TableName;
		// Eight columns follow _id for one saved account.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_USER_ACCOUNT + " TEXT,"
			+ KEY_USER_ID + " TEXT,"
			+ KEY_USER_PASSWORD + " TEXT,"
			+ KEY_USER_REMEMBER + " INTERGER,"
			+ KEY_USER_TYPE + " INTERGER,"
			+ KEY_USER_IP + " TEXT,"
			+ KEY_USER_PORT + " INTERGER,"
			+ KEY_USER_UID + " TEXT)";
	}
	
	/**
	 * fetch all data
	 * 
	 * @return
	 */
	public Cursor fetchAllAccountData() {
		
		// Returns all saved accounts in whatever order SQLite yields, since no ORDER BY is given.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
					KEY_ID, 
					KEY_USER_ACCOUNT, 
					KEY_USER_ID,
					KEY_USER_PASSWORD, 
					KEY_USER_REMEMBER,  
					KEY_USER_TYPE, 
					KEY_USER_IP,
					KEY_USER_PORT,
					KEY_USER_UID
		}, 
		null, 
		null, 
		null, 
		null, 
		null
		);
	}	
	
	/**
	 * fetch data from account table
	 * 
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchAccountData(long rowId) throws SQLException {
		
        // Distinct query keyed on the primary key, so it yields zero or one row.
        Cursor mCursor =
        	m_sqliteDatabase.query(
				true, 
				DB_TABLE, 
				new String[] { 
						KEY_ID, 
						KEY_USER_ACCOUNT, 
						KEY_USER_ID,
						KEY_USER_PASSWORD,
						KEY_USER_REMEMBER,
						KEY_USER_TYPE,
						KEY_USER_IP,
						KEY_USER_PORT,
						KEY_USER_UID
				},
				KEY_ID + "= " + rowId, 
				null, 
				null, 
				null,
				null, 
				null
			);

        // Moves the cursor to its first row before returning it. When nothing matched, moveToFirst
        // returns false and reading a column throws, so check getCount first.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
        return mCursor;
	}
	
	/**
	 * delete account data
	 * 
	 * @param rowId
	 * @return
	 */
	public boolean deleteAccountData(long rowId) {
			
		// Returns true when the row with this _id existed and was removed.
		return m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_ID + "=" + rowId, 
				null
		) > 0;
	}

	/**
	 * insert account data
	 * 
	 * @param accountItem
	 */
	public long insertAccountData(MaAccount accountItem) {
		ContentValues args = new ContentValues();
		// Copies all eight account fields. The insert below returns the new _id or -1.
		args.put(KEY_USER_ACCOUNT, accountItem.getAccount());
		args.put(KEY_USER_ID, accountItem.getId());	
		args.put(KEY_USER_PASSWORD, accountItem.getPsw());	
		args.put(KEY_USER_REMEMBER, accountItem.getRemember());
		args.put(KEY_USER_TYPE, accountItem.getType());
		args.put(KEY_USER_IP, accountItem.getIp());
		args.put(KEY_USER_PORT, accountItem.getPort());
		args.put(KEY_USER_UID, accountItem.getUid());
		
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, args);		
	}
	
	/**
	 * update account data
	 * 
	 * @param rowId
	 * @param accountItem
	 * @return
	 */
	public boolean updateAccountData(long rowId, MaAccount accountItem) {
		
		// Overwrites all eight fields of the row with this _id. The update returns true when such
		// a row exists.
		ContentValues args = new ContentValues();
		args.put(KEY_USER_ACCOUNT, accountItem.getAccount());
		args.put(KEY_USER_ID, accountItem.getId());	
		args.put(KEY_USER_PASSWORD, accountItem.getPsw());	
		args.put(KEY_USER_REMEMBER, accountItem.getRemember());
		args.put(KEY_USER_TYPE, accountItem.getType());
		args.put(KEY_USER_IP, accountItem.getIp());		
		args.put(KEY_USER_PORT, accountItem.getPort());
		args.put(KEY_USER_UID, accountItem.getUid());	
		
		return m_sqliteDatabase.update(
				DB_TABLE, 
				args, 
				KEY_ID + "=" + rowId, 
				null
		) > 0;
	}
	
	/**
	 * fetch timer device data
	 * 
	 * @return
	 */
	public Cursor fetchTimer() {
		
		// The type codes of categories 0 and 2 of fetchDeviceWithCenter together: 2, 6, 7, 3, 4
		// and 10.
		String strKey = KEY_DEVICE_TYPE+ " = " + 2 + " OR " 
				+ KEY_DEVICE_TYPE+ " = " + 6 + " OR "
				+ KEY_DEVICE_TYPE+ " = " + 7 + " OR "
				
				+ KEY_DEVICE_TYPE+ " = " + 3 + " OR " 
				+ KEY_DEVICE_TYPE+ " = " + 4 + " OR "
				
				+ KEY_DEVICE_TYPE+ " = " + 10;

		// Unlike fetchDeviceAllData, this projection carries the five timer columns but not
		// device_num or the local address.
		return  m_sqliteDatabase.query(
					DB_TABLE, 
					new String[] {
						KEY_ID,
						KEY_DEVICE_ID, 
						KEY_DEVICE_ENABLE,
						KEY_DEVICE_TYPE, 
						KEY_DEVICE_RESERVED, 
						KEY_DEVICE_NAME,
						KEY_DEVICE_STATUS,
						KEY_DEVICE_AREA_NUM, 
						KEY_DEVICE_RESERVEDS,
						KEY_DEVICE_AREA_NAME,
						KEY_DEVICE_TIME_HOUR_S,
						KEY_DEVICE_TIME_MIN_S,
						KEY_DEVICE_TIME_HOUR_E,
						KEY_DEVICE_TIME_MIN_E,
						KEY_DEVICE_TIME_ENABLE
					}, 
					strKey,
					null, 
					null, 
					null,
					null
				);
		
	}
	
	/**
	 * fetch timer device data with row id
	 * 
	 * @param nId
	 * @return
	 * @throws SQLException
	 */
	public Cursor fetchTimerData(long nId) throws SQLException {

        // Fetches one row by _id with the timer columns. Because _id is the primary key, the
        // distinct flag changes nothing.
        Cursor mCursor =
        	m_sqliteDatabase.query(
				true, 
				DB_TABLE, 
				new String[] { 
						KEY_ID, 
						KEY_DEVICE_ID, 
						KEY_DEVICE_ENABLE, 
						KEY_DEVICE_TYPE,
						KEY_DEVICE_RESERVED, 
						KEY_DEVICE_NAME, 
						KEY_DEVICE_STATUS, 
						KEY_DEVICE_AREA_NUM, 
						KEY_DEVICE_RESERVEDS,
						KEY_DEVICE_AREA_NAME,
						KEY_DEVICE_TIME_HOUR_S, 
						KEY_DEVICE_TIME_MIN_S, 
						KEY_DEVICE_TIME_HOUR_E, 
						KEY_DEVICE_TIME_MIN_E,
						KEY_DEVICE_TIME_ENABLE
			},
				KEY_ID + "= " + nId, 
				null, 
				null, 
				null,
				null, 
				null
			);

        // Positioned on the first row as in fetchAccountData. An empty result leaves the cursor
        // past the end.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
        return mCursor;
	}

	/**
	 * Select the table of sensor
	 * 
	 * @param TableName
	 */
	public void selectSensorTable(String TableName) {

		DB_TABLE = TableName;
		// Five columns follow _id for one wireless sensor.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID +" INTEGER PRIMARY KEY,"
			+ KEY_SENSOR_TYPE + " INTERGER,"
			+ KEY_SENSOR_ID + " TEXT,"			
			+ KEY_SENSOR_ENABLE + " INTERGER," 
			+ KEY_SENSOR_BUZZ + " INTERGER," 
			+ KEY_SENSOR_NAME + " TEXT)";	
	}

	/**
	 * insert sensor information
	 * 
	 * @param sensorItem
	 */
	public long insertSensorData(SensorInfo sensorItem) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SENSOR_TYPE, sensorItem.getWlsDevType());
		initialValues.put(KEY_SENSOR_ID, sensorItem.getWlsDevID());
		initialValues.put(KEY_SENSOR_ENABLE, sensorItem.getWlsDevEnable());		
		initialValues.put(KEY_SENSOR_BUZZ, sensorItem.getBuzzAndType());
		initialValues.put(KEY_SENSOR_NAME, sensorItem.getWlsDevName());

		// Returns the new _id or -1. A sensor id inserted twice is stored as two rows.
		return m_sqliteDatabase.insert(DB_TABLE, null, initialValues);		
	}

	/**
	 * fetch all data
	 * 
	 * @return
	 */
	public Cursor fetchSensorAllData() {

		// Returns all sensor rows with every column.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
					KEY_ID, 
					KEY_SENSOR_TYPE,
					KEY_SENSOR_ID,					
					KEY_SENSOR_ENABLE,
					KEY_SENSOR_BUZZ,
					KEY_SENSOR_NAME
		}, 
		null, 
		null, 
		null, 
		null, 
		null
		);
	}
	
	/**
	 * delete sensor data with device id
	 * 
	 * @param strDeviceId
	 * 
	 * not return
	 */
	public void deleteSensorData(String strDeviceId) {
		// Deletes every sensor with this id. A null id becomes the text "null".
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_SENSOR_ID + "=?", 
				new String[] { String.valueOf(strDeviceId) }
		);
	}

	/**
	 * Select the table of domain information table
	 * 
	 * @param TableName
	 */
	public void selectDomainTable(String TableName) {

		DB_TABLE = TableName;
		// Two text columns follow _id. Nothing makes domain_name unique, so inserting the same
		// name twice keeps both rows.
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE "
			+ DB_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_DOMAIN_IP + " TEXT," 							
			+ KEY_DOMAIN_NAME + " TEXT)";
	}	

	/**
	 * insert domain name and ip information
	 * 
	 * @param strIp
	 * @param strName
	 * @return
	 */
	public long insertDomainData (String strIp, String strName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DOMAIN_IP, strIp);
		initialValues.put(KEY_DOMAIN_NAME, strName);

		// Returns the new _id or -1.
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);		
	}
	
	/**
	 * fetch all domain name and ip data
	 * 
	 * @return
	 */
	public Cursor fetchDomainAllData() {

		// Returns every stored name and IP pair.
		return m_sqliteDatabase.query(
			DB_TABLE, 
			new String[] {
					KEY_ID, 
					KEY_DOMAIN_IP, 
					KEY_DOMAIN_NAME
		}, 
		null, 
		null, 
		null, 
		null, 
		null
		);
	}
	
	/**
	 * fetch domain name
	 * 
	 * @param strName
	 * @return
	 */
	public Cursor fetchDomainData(String strName) {
		// A null or empty name returns null rather than an empty cursor, so callers must check for
		// null.
		if(strName == null || strName.equals("")) {
			return null;
		}
		
		// The name is a bound argument, not part of the SQL text. Every row with that name is
		// returned when duplicates exist.
		return m_sqliteDatabase.query(
				false, 
				DB_TABLE, 
				new String[] {
					KEY_ID, 
					KEY_DOMAIN_IP, 
					KEY_DOMAIN_NAME
				}, 
				KEY_DOMAIN_NAME + "=?",
				new String[]{strName},
				null, 
				null,
				null, 
				null
			);
		
	}		
	
	/**
	 * delete domain name and ip information with domain name
	 * 
	 * @param strName
	 */
	public void deleteDomainData(String strName) {
		// Deletes all rows with this domain name. A null name becomes the text "null" through
		// String.valueOf.
		m_sqliteDatabase.delete(
				DB_TABLE, 
				KEY_DOMAIN_NAME + "=?", 
				new String[] { String.valueOf(strName) }
		);
	}
	
	/**
	 * begin large data write
	 */
	public void largeDataWriteBegin() {
		// Opens an exclusive transaction on the shared connection. All writes until
		// largeDataWriteEnd commit together instead of one commit per insert.
		m_sqliteDatabase.beginTransaction();
	}
	
	/**
	 * end large data write
	 */
	public void largeDataWriteEnd() {
		 // Marks the transaction successful without any condition and then ends it. Everything
		 // written since largeDataWriteBegin is committed, even if some inserts returned -1. Begin
		 // and end calls must be paired one to one.
		 m_sqliteDatabase.setTransactionSuccessful();
		 m_sqliteDatabase.endTransaction();
	}

}

/*
 * Stores three kinds of price strategy (hotline, daily rent and shuttle) in a local SQLite
 * database, one table each, and converts between table rows and the info objects. Table names come
 * from the constants here and column names from the three table classes; onCreate and every query
 * share them, so a renamed column must match in both places. Each data method first asks the
 * helper for a connection and stores it in mDB, and each insert and query closes it before
 * returning. Strategies are only added or wiped wholesale; there is no update, and lookups by
 * price ID exist only for daily rent and shuttle.
 */
package cn.eldavan.airportminibuspassengers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.eldavan.airportminibuspassengers.info.DailyRentPriceStrategy;
import cn.eldavan.airportminibuspassengers.info.HotlinePriceStrategy;
import cn.eldavan.airportminibuspassengers.info.ShuttlePriceStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper so the platform decides when onCreate or onUpgrade runs: the first
 * getWritableDatabase or getReadableDatabase call creates or upgrades the file before handing back
 * a connection. mDB is reassigned at the start of every data method and carries no state from one
 * call to the next.
 */
public class DatabaseImpl extends SQLiteOpenHelper implements Database {
	/** 数据库版本 */
	public static final int DBVERSION = 3;
	/** 数据库名称 */
	public static final String DBNAME = "AirportMinibusPassengersDatabase";
	/** 班线价格策略表 */
	public static final String HOTLINIEPRICESTRATEGYTABLE = "HotlinePriceStrategy";
	/** 包银价格策略表 */
	public static final String DAILYRENTPRICESTRATEGYTABLE = "DailyRentPriceStrategy";
	/** 摆渡价格表 */
	public static final String SHUTTLEPRICESTRATEGYTABLE = "ShuttlePriceStrategy";
	/** 数据库 */
	private SQLiteDatabase mDB;
	
	/**
	 * @param mContext
	 * @param mDBName
	 * @param mFactory
	 * @param mVersion
	 */
	public DatabaseImpl(Context mContext, String mDBName,
			SQLiteDatabase.CursorFactory mFactory, int mVersion) {
		// Opens the database named DBNAME at schema version DBVERSION with the given cursor
		// factory; nothing touches the disk until a data method first asks for a connection.
		super(mContext, DBNAME, mFactory, DBVERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//班线
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HOTLINIEPRICESTRATEGYTABLE + " (" + HotlinePriceStrategyTable.mID + " integer primary key," 
						+ HotlinePriceStrategyTable.mCamboID + " varchar," 
						+ HotlinePriceStrategyTable.mCamboName + " varchar," 
						+ HotlinePriceStrategyTable.mOvertimeAddPrice + " varchar," 
						+ HotlinePriceStrategyTable.mSingleHour + " varchar," 
						+ HotlinePriceStrategyTable.mSingleMilleage + " varchar," 
						+ HotlinePriceStrategyTable.mSingleBasicPrice + " varchar," 
						+ HotlinePriceStrategyTable.mOverSingleMilleageAddPrice + " varchar," 
						+ HotlinePriceStrategyTable.mRoundHour + " varchar," 
						+ HotlinePriceStrategyTable.mRoundMilleage + " varchar," 
						+ HotlinePriceStrategyTable.mRoundBasicPrice + " varchar," 
						+ HotlinePriceStrategyTable.mOverRoundMilleageAddPrice + " varchar," 
						+ HotlinePriceStrategyTable.mPickUpPrice + " varchar," 
						+ HotlinePriceStrategyTable.mCharterSale + " varchar," 
						+ HotlinePriceStrategyTable.mFlag + " varchar);");
		//包银
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DAILYRENTPRICESTRATEGYTABLE + " (" + DailyRentPriceStrategyTable.mID + " integer primary key,"
				+ DailyRentPriceStrategyTable.mName + " varchar,"
				+ DailyRentPriceStrategyTable.mBasicPrice + " varchar,"
				+ DailyRentPriceStrategyTable.mPriceID + " varchar,"
				+ DailyRentPriceStrategyTable.mCharterSale + " varchar,"
				+ DailyRentPriceStrategyTable.mHour + " varchar,"
				+ DailyRentPriceStrategyTable.mMilleage + " varchar,"
				+ DailyRentPriceStrategyTable.mOverMilleageAddPrice + " varchar,"
				+ DailyRentPriceStrategyTable.mOvertimeAddPrice + " varchar);");
		//摆渡
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SHUTTLEPRICESTRATEGYTABLE + " (" + ShuttleMachinePriceStrategyTable.mID + " integer primary key,"
						+ ShuttleMachinePriceStrategyTable.mBasicPrice + " varchar,"
						+ ShuttleMachinePriceStrategyTable.mCartypeID + " varchar,"
						+ ShuttleMachinePriceStrategyTable.mFlag + " varchar,"
						+ ShuttleMachinePriceStrategyTable.mPermellige + " varchar,"
						+ ShuttleMachinePriceStrategyTable.mPriceID + " varchar,"
						+ ShuttleMachinePriceStrategyTable.mPriceName + " varchar);");
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// needUpgrade is true when DBVERSION is higher than the version stored in the file, which
		// holds while onUpgrade runs for an older file; all three tables are then dropped,
		// discarding every cached strategy, so onCreate can rebuild them with the current columns.
		if(db.needUpgrade(DBVERSION)){
			db.execSQL("DROP TABLE IF EXISTS " + HOTLINIEPRICESTRATEGYTABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DAILYRENTPRICESTRATEGYTABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SHUTTLEPRICESTRATEGYTABLE);
		}
		// Runs whether or not the tables were dropped; the IF NOT EXISTS clauses leave any table
		// that is still present untouched, so this only creates what is missing.
		onCreate(db);
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#insertHotlinePriceStrategy(cn.eldavan.airportminibuspassengers.info.HotlinePriceStrategy)
	 */
	@Override
	public boolean insertHotlinePriceStrategy(HotlinePriceStrategy mPriceStrategy) {
		// Gets a writable connection, creating or upgrading the file first if needed; a connection
		// that cannot be opened makes this call throw rather than return false.
		mDB = this.getWritableDatabase();
		ContentValues mValues = new ContentValues();
		// The columns are declared varchar, so SQLite's text affinity stores these numbers as
		// text; the getters read them back with getInt, which converts the text to an int.
		mValues.put(HotlinePriceStrategyTable.mCamboID, mPriceStrategy.getCamboID());
		mValues.put(HotlinePriceStrategyTable.mCamboName, mPriceStrategy.getCamboName());
		mValues.put(HotlinePriceStrategyTable.mOvertimeAddPrice, mPriceStrategy.getOvertimeAddPrice());
		mValues.put(HotlinePriceStrategyTable.mSingleHour, mPriceStrategy.getSingleHour());
		mValues.put(HotlinePriceStrategyTable.mSingleMilleage, mPriceStrategy.getSingleMilleage());
		mValues.put(HotlinePriceStrategyTable.mSingleBasicPrice, mPriceStrategy.getSingleBasicPrice());
		mValues.put(HotlinePriceStrategyTable.mOverSingleMilleageAddPrice, mPriceStrategy.getOverSingleMilleageAddPrice());
		mValues.put(HotlinePriceStrategyTable.mRoundHour, mPriceStrategy.getRoundHour());
		mValues.put(HotlinePriceStrategyTable.mRoundMilleage, mPriceStrategy.getRoundMilleage());
		mValues.put(HotlinePriceStrategyTable.mRoundBasicPrice, mPriceStrategy.getRoundBasicPrice());
		mValues.put(HotlinePriceStrategyTable.mOverRoundMilleageAddPrice, mPriceStrategy.getOverRoundMilleageAddPrice());
		mValues.put(HotlinePriceStrategyTable.mPickUpPrice, mPriceStrategy.getPickUpPrice());
		mValues.put(HotlinePriceStrategyTable.mCharterSale, mPriceStrategy.getCharterSale());
		mValues.put(HotlinePriceStrategyTable.mFlag, mPriceStrategy.getFlag());
		// mID is left out, so SQLite assigns it as the row's integer primary key; insert returns
		// that row ID, or -1 when the insert fails.
		long i = mDB.insert(HOTLINIEPRICESTRATEGYTABLE, null, mValues);
		// Closes the connection before returning, so the next data method fetches a new one.
		mDB.close();
		// Row IDs in an empty table start at 1, so a first insert giving 1 returns true and a
		// failed one giving -1 returns false.
		return i > 0 ? true : false;
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#deleteHotlinePriceStrategies()
	 */
	@Override
	public boolean deleteHotlinePriceStrategies() {
		mDB = this.getReadableDatabase();
		// A null where clause removes every row, and delete then reports how many rows went.
		int i = mDB.delete(HOTLINIEPRICESTRATEGYTABLE, null, null);
		// Three rows removed gives true; an already empty table gives a count of 0 and so false,
		// even though the wipe itself succeeded.
		return i > 0 ? true : false;
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#getHotlinePriceStrategies()
	 */
	@Override
	public List<HotlinePriceStrategy> getHotlinePriceStrategies() {
		mDB = this.getReadableDatabase();
		List<HotlinePriceStrategy> mPriceStrategies = new ArrayList<HotlinePriceStrategy>();
		// All columns and all rows with no ORDER BY, so callers get no ordering guarantee.
		Cursor mCursor = mDB.query(HOTLINIEPRICESTRATEGYTABLE, null, null, null, null, null, null);
		if(mCursor != null){
			// On an empty result isAfterLast is already true after moveToFirst, so the body never
			// runs and an empty list is returned.
			for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
				HotlinePriceStrategy mPriceStrategy = new HotlinePriceStrategy();
				// Columns are found by name through getColumnIndex, so the column order used in
				// onCreate does not matter here.
				mPriceStrategy.setCamboID(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mCamboID)));
				mPriceStrategy.setCamboName(mCursor.getString(mCursor.getColumnIndex(HotlinePriceStrategyTable.mCamboName)));
				mPriceStrategy.setOvertimeAddPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mOvertimeAddPrice)));
				mPriceStrategy.setSingleHour(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mSingleHour)));
				mPriceStrategy.setSingleMilleage(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mSingleMilleage)));
				mPriceStrategy.setSingleBasicPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mSingleBasicPrice)));
				mPriceStrategy.setOverSingleMilleageAddPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mOverSingleMilleageAddPrice)));
				mPriceStrategy.setRoundHour(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mRoundHour)));
				mPriceStrategy.setRoundMilleage(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mRoundMilleage)));
				mPriceStrategy.setRoundBasicPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mRoundBasicPrice)));
				mPriceStrategy.setOverRoundMilleageAddPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mOverRoundMilleageAddPrice)));
				mPriceStrategy.setPickUpPrice(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mPickUpPrice)));
				mPriceStrategy.setCharterSale(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mCharterSale)));
				mPriceStrategy.setFlag(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mFlag)));
				// A fresh object is built for every row, so the list holds one entry per stored
				// strategy.
				mPriceStrategies.add(mPriceStrategy);
			}
			// The cursor is released here, before mDB is closed below, since it reads through that
			// connection.
			mCursor.close();
		}
		mDB.close();
		return mPriceStrategies;
	}
	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#insertDailyRentPriceStrategy(cn.eldavan.airportminibuspassengers.info.DailyRentPriceStrategy)
	 */
	@Override
	public boolean insertDailyRentPriceStrategy(DailyRentPriceStrategy mPriceStrategy) {
		mDB = this.getWritableDatabase();
		ContentValues mValues = new ContentValues();
		// mPriceID is a separate column from the auto-assigned mID; it carries the strategy's own
		// price ID, which getDailyRentPriceStrategy filters on.
		mValues.put(DailyRentPriceStrategyTable.mPriceID, mPriceStrategy.getPriceID());
		mValues.put(DailyRentPriceStrategyTable.mName, mPriceStrategy.getName());
		mValues.put(DailyRentPriceStrategyTable.mBasicPrice, mPriceStrategy.getBasicPrice());
		mValues.put(DailyRentPriceStrategyTable.mCharterSale, mPriceStrategy.getCharterSale());
		mValues.put(DailyRentPriceStrategyTable.mHour, mPriceStrategy.getHour());
		mValues.put(DailyRentPriceStrategyTable.mMilleage, mPriceStrategy.getMilleage());
		mValues.put(DailyRentPriceStrategyTable.mOverMilleageAddPrice, mPriceStrategy.getOverMilleageAddPrice());
		mValues.put(DailyRentPriceStrategyTable.mOvertimeAddPrice, mPriceStrategy.getOvertimeAddPrice());
		long i = mDB.insert(DAILYRENTPRICESTRATEGYTABLE, null, mValues);
		mDB.close();
		return i > 0 ? true : false;
	}

	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#deleteDailyRentPriceStrategies()
	 */
	@Override
	public boolean deleteDailyRentPriceStrategies() {
		mDB = this.getReadableDatabase();
		// Empties the daily rent table; as with the hotline delete, an already empty table yields
		// false.
		int i = mDB.delete(DAILYRENTPRICESTRATEGYTABLE, null, null);
		return i > 0 ? true : false;
	}
	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#getDailyRentPriceStrategy(int)
	 */
	@Override
	public DailyRentPriceStrategy getDailyRentPriceStrategy(int mPriceID) {
		mDB = this.getReadableDatabase();
		DailyRentPriceStrategy mPriceStrategy = null;
		// The ID is bound as a string argument, for example 12 becomes "12", which matches the
		// text the insert stored under the column's text affinity.
		Cursor mCursor = mDB.query(DAILYRENTPRICESTRATEGYTABLE, null, DailyRentPriceStrategyTable.mPriceID + "= ?", new String[]{String.valueOf(mPriceID)}, null, null, null);
		if(mCursor != null){
			// Each matching row replaces the previous object, so with duplicate price IDs the last
			// row the cursor yields is returned, and with no match the result stays null.
			for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
				mPriceStrategy = new DailyRentPriceStrategy();
				// This lookup also copies the row ID from mID into the object.
				mPriceStrategy.setID(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mID)));
				mPriceStrategy.setPriceID(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mPriceID)));
				mPriceStrategy.setName(mCursor.getString(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mName)));
				mPriceStrategy.setBasicPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mBasicPrice)));
				mPriceStrategy.setCharterSale(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mCharterSale)));
				mPriceStrategy.setHour(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mHour)));
				mPriceStrategy.setMilleage(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mMilleage)));
				mPriceStrategy.setOverMilleageAddPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mOverMilleageAddPrice)));
				mPriceStrategy.setOvertimeAddPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mOvertimeAddPrice)));
			}
			mCursor.close();
		}
		mDB.close();
		// Callers must handle null, which means no row had this price ID.
		return mPriceStrategy;
	}
	
	/* (non-Javadoc)
	 * @see cn.eldavan.airportminibuspassengers.database.Database#getDailyRentPriceStrategies()
	 */
	@Override
	public List<DailyRentPriceStrategy> getDailyRentPriceStrategies() {
		// Returns every daily rent strategy with its row ID and price ID; an empty table yields an
		// empty list, never null.
		mDB = this.getReadableDatabase();
		List<DailyRentPriceStrategy> mPriceStrategies = new ArrayList<DailyRentPriceStrategy>();
		Cursor mCursor = mDB.query(DAILYRENTPRICESTRATEGYTABLE, null, null, null, null, null, null);
		if(mCursor != null){
			for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
				DailyRentPriceStrategy mPriceStrategy = new DailyRentPriceStrategy();
				mPriceStrategy.setID(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mID)));
				mPriceStrategy.setName(mCursor.getString(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mName)));
				mPriceStrategy.setBasicPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mBasicPrice)));
				mPriceStrategy.setCharterSale(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mCharterSale)));
				mPriceStrategy.setHour(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mHour)));
				mPriceStrategy.setMilleage(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mMilleage)));
				mPriceStrategy.setOverMilleageAddPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mOverMilleageAddPrice)));
				mPriceStrategy.setOvertimeAddPrice(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mOvertimeAddPrice)));
				mPriceStrategy.setPriceID(mCursor.getInt(mCursor.getColumnIndex(DailyRentPriceStrategyTable.mPriceID)));
				mPriceStrategies.add(mPriceStrategy);
			}
			mCursor.close();
		}
		mDB.close();
		return mPriceStrategies;
	}
	/**
	 * Writes one shuttle strategy, leaving mID for SQLite to assign; true only when insert returns
	 * a positive row ID.
	 */
	@Override
	public boolean insertShuttlePriceStrategy(ShuttlePriceStrategy mShuttlePriceStrategy) {
		mDB = this.getWritableDatabase();
		ContentValues mValues = new ContentValues();
		mValues.put(ShuttleMachinePriceStrategyTable.mBasicPrice, mShuttlePriceStrategy.getBasicPrice());
		mValues.put(ShuttleMachinePriceStrategyTable.mCartypeID, mShuttlePriceStrategy.getCartypeID());
		mValues.put(ShuttleMachinePriceStrategyTable.mFlag, mShuttlePriceStrategy.getFlag());
		mValues.put(ShuttleMachinePriceStrategyTable.mPermellige, mShuttlePriceStrategy.getPermellige());
		mValues.put(ShuttleMachinePriceStrategyTable.mPriceID, mShuttlePriceStrategy.getPriceID());
		mValues.put(ShuttleMachinePriceStrategyTable.mPriceName, mShuttlePriceStrategy.getPriceName());
		long i = mDB.insert(SHUTTLEPRICESTRATEGYTABLE, null, mValues);
		mDB.close();
		return i > 0 ? true : false;
	}
	@Override
	public boolean deleteShuttlePriceStrategies() {
		mDB = this.getReadableDatabase();
		// Wipes the shuttle table; the count is 0 and the result false when it was already empty.
		int i = mDB.delete(SHUTTLEPRICESTRATEGYTABLE, null, null);
		return i > 0 ? true : false;
	}
	
	@Override
	public ShuttlePriceStrategy getShuttlePriceStrategy(int mPriceID) {
		mDB = this.getReadableDatabase();
		ShuttlePriceStrategy mShuttlePriceStrategy = null;
		// Filters on the shuttle table's own mPriceID column, bound as text the same way as the
		// daily rent lookup.
		Cursor mCursor = mDB.query(SHUTTLEPRICESTRATEGYTABLE, null, ShuttleMachinePriceStrategyTable.mPriceID + "= ?", new String[]{String.valueOf(mPriceID)}, null, null, null);
		if(mCursor != null){
			// As in the daily rent lookup, the last matching row wins, and no match leaves the
			// result null.
			for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
				mShuttlePriceStrategy = new ShuttlePriceStrategy();
				mShuttlePriceStrategy.setID(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mID)));
				mShuttlePriceStrategy.setBasicPrice(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mBasicPrice)));
				mShuttlePriceStrategy.setCartypeID(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mCartypeID)));
				mShuttlePriceStrategy.setFlag(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mFlag)));
				mShuttlePriceStrategy.setPermellige(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPermellige)));
				mShuttlePriceStrategy.setPriceID(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPriceID)));
				mShuttlePriceStrategy.setPriceName(mCursor.getString(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPriceName)));
			}
			mCursor.close();
		}
		mDB.close();
		return mShuttlePriceStrategy;
	}
	
	@Override
	public List<ShuttlePriceStrategy> getShuttlePriceStrategies() {
		mDB = this.getReadableDatabase();
		List<ShuttlePriceStrategy> mPriceStrategies = new ArrayList<ShuttlePriceStrategy>();
		// Reads all shuttle rows in no guaranteed order; an empty table gives an empty list.
		Cursor mCursor = mDB.query(SHUTTLEPRICESTRATEGYTABLE, null, null, null, null, null, null);
		if(mCursor != null){
			for(mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
				ShuttlePriceStrategy mShuttlePriceStrategy = new ShuttlePriceStrategy();
				mShuttlePriceStrategy.setBasicPrice(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mBasicPrice)));
				mShuttlePriceStrategy.setCartypeID(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mCartypeID)));
				mShuttlePriceStrategy.setPermellige(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPermellige)));
				mShuttlePriceStrategy.setPriceID(mCursor.getInt(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPriceID)));
				mShuttlePriceStrategy.setPriceName(mCursor.getString(mCursor.getColumnIndex(ShuttleMachinePriceStrategyTable.mPriceName)));
				mShuttlePriceStrategy.setFlag(mCursor.getInt(mCursor.getColumnIndex(HotlinePriceStrategyTable.mFlag)));
				mPriceStrategies.add(mShuttlePriceStrategy);
			}
			mCursor.close();
		}
		mDB.close();
		return mPriceStrategies;
	}
}

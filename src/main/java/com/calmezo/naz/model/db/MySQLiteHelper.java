/*
 * Defines the SQLite schema for the app's local database, which holds stops, routes, route
 * directions, favourites, settings, fares and more-info text. The public table-name constants and
 * the private CREATE statements are built from the same names, so queries elsewhere can address
 * the tables that onCreate makes. SQLiteOpenHelper calls onCreate once, when the database file has
 * no schema yet, and that call runs all ten statements.
 */
package com.calmezo.naz.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 *------------------------------------------------------------------------------------
 * SQLite helper class. This class creates the database upon loading.
 * 
 *------------------------------------------------------------------------------------
 */

/**
 * This is a helper class for creating the sqlite database. This class extends the  SQLiteOpenHelper class.
 * 
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	
  /**
   * Each name is used in one CREATE statement, so editing a constant renames its table only in
   * databases created afterwards; existing files keep the old name.
   */
  public static final String STOPS_TABLE = "stops";
  public static final String ROUTES_TABLE = "routes";
  public static final String ROUTE_DIRECTIONS_TABLE = "routedirections";
  public static final String FAV_TRIPS_TABLE = "favtrips";
  public static final String FAV_STOPS_TABLE = "favstops";
  public static final String VERSION_TABLE = "version";
  public static final String MORE_INFO_TABLE = "moreinfo";
  public static final String SETTINGS_TABLE = "settings";
  public static final String FARES_TABLE = "FARES";
  public static final String FAV_ROUTES_TABLE = "favroutes";
  
		
  private static final String DATABASE_NAME = "naz.db";
  /**
   * SQLiteOpenHelper compares this number with the version stored in the file and calls onUpgrade
   * when the stored one is lower.
   */
  private static final int DATABASE_VERSION = 1;

  private final Context fContext;
  
  /**
   * Constructor  
   * @param context
   */
  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    fContext = context;
  }

  // Creation of the database tables.
  private static final String CREATE_VERSION = "create table " + MySQLiteHelper.VERSION_TABLE + " (id integer primary key autoincrement, "
      + "versionId" + " varchar(50));";
  
  /**
   * Every column besides id is text, so callers read numeric-looking values such as rtnum as
   * strings.
   */
  private static final String CREATE_ROUTES = "create table " + MySQLiteHelper.ROUTES_TABLE + " (id integer primary key autoincrement, "
      + "rt" + " varchar(50), " + "rtnum" + " varchar(50), " + "rtnm"  + " varchar(1000));";
  
  private static final String CREATE_DIRECTIONS = "create table " + MySQLiteHelper.ROUTE_DIRECTIONS_TABLE + " (id integer primary key autoincrement, "
  	      + "rt" + " varchar(50), " + "dir"  + " varchar(100));";
  
  /**
   * lat and lon are stored as varchar text and must be parsed before any distance math. Rows also
   * carry rt and dir with no unique constraint, so one stpid can appear in several rows.
   */
  private static final String CREATE_STOPS = "create table " + MySQLiteHelper.STOPS_TABLE + " (id integer primary key autoincrement, "
	      + "stpid" + " varchar(50), " + "stpnm" + " varchar(1000), " + "lat"  + " varchar(100), " + "lon"  + " varchar(100), " + "rt"  + " varchar(50),"  + "dir"  + " varchar(100));";

  /**
   * The favourite tables have no id or primary key, so SQLite accepts duplicate rows here.
   */
  private static final String CREATE_FAV_ROUTES_TABLE = "create table " + MySQLiteHelper.FAV_ROUTES_TABLE + " (" + "rt"
	      + " varchar(50), " + "dir"  + " varchar(100));";

  private static final String CREATE_FAV_STOPS_TABLE = "create table " + MySQLiteHelper.FAV_STOPS_TABLE + " (" + "stpid" + " varchar(50), " + "stpnm"
      + " varchar(1000), " + "lat"  + " varchar(100), " + "lon" + " varchar(100), " + "rt"  + " varchar(50),"  + "dir"  + " varchar(100));";

   /**
    * Trips keep start coordinates but only an address for the end point.
    */
   private static final String CREATE_FAV_TRIPS_TABLE = "create table " + MySQLiteHelper.FAV_TRIPS_TABLE + " (" + "id" + " integer primary key autoincrement, "
       + "tripname" + " varchar(250), " + "startaddress" + " varchar(250), " + "startlat" + " varchar(100), "
       + "startlon" + " varchar(100), " + "endaddress" + " varchar(250));";
     
  private static final String CREATE_MORE_INFO = "create table " + MySQLiteHelper.MORE_INFO_TABLE + " (id integer primary key autoincrement, "
      + "information" + " TEXT, " + "informationdate" + " varchar(100));";
     
   private static final String CREATE_SETTINGS = "create table " + MySQLiteHelper.SETTINGS_TABLE + " (id integer primary key autoincrement,"
       + "alertSetting" + " varchar(50), " + "gpsSetting" + " varchar(50));";
     
   private static final String CREATE_FARES = "create table " + MySQLiteHelper.FARES_TABLE + " (id integer primary key autoincrement,"
       + "fare" + " varchar(50), " + "mpgAvg" + " varchar(50)," + "fuelAvg"  + " varchar(50), " + "reimbursement"  + " varchar(50));";
     
   /*
    * on create method for the sqlite database class. This calls the static sql statements to create the various tables.
    * */
  @Override
  public void onCreate(SQLiteDatabase database) {
    // No table references another, so the order of these calls does not matter. SQLiteOpenHelper
    // wraps onCreate in a transaction, so if any execSQL throws, none of the tables are kept.
    database.execSQL(CREATE_VERSION);
    database.execSQL(CREATE_ROUTES);
    database.execSQL(CREATE_DIRECTIONS);
    database.execSQL(CREATE_STOPS);
    database.execSQL(CREATE_FAV_ROUTES_TABLE);
    database.execSQL(CREATE_FAV_STOPS_TABLE);
    database.execSQL(CREATE_FAV_TRIPS_TABLE);
    database.execSQL(CREATE_MORE_INFO);
    database.execSQL(CREATE_SETTINGS);
    database.execSQL (CREATE_FARES);

  }

  /**
   * This runs when DATABASE_VERSION is raised above the stored version; its body leaves every
   * table as it is.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}

/*
 * Defines the schema for tweetmessage.db, which holds three tables: a dated message table, an
 * undated web table and a dated tweet table. The public name constants are shared with
 * GcmMessageDataSource, so renaming one changes both the schema and the queries. SQLiteOpenHelper
 * runs onCreate once for a new file and onUpgrade when the version rises.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_GCM_MESSAGE = "tbl_gcm_message";
  public static final String COLUMN_ID = "id";
  public static final String COLUMN_DATETIME = "date_time";
  public static final String COLUMN_MESSAGE = "message"; 
  public static final String COLUMN_SENDER = "sender";
  public static final String COLUMN_TITLE = "title";
  
  public static final String TABLE_WEB_MESSAGE = "tbl_web_message";
  public static final String COLUMN_IDWEB = "idweb";
  public static final String COLUMN_MESSAGEWEB = "messageweb";
  public static final String COLUMN_SENDERWEB = "senderweb";
  public static final String COLUMN_TITLEWEB = "titleweb";
  
  public static final String TABLE_GCM_MESSAGEtw = "tbl_gcm_messagetw";
  public static final String COLUMN_IDtw = "idtw";
  public static final String COLUMN_DATETIMEtw = "date_timetw";
  public static final String COLUMN_MESSAGEtw = "messagetw"; 
  public static final String COLUMN_SENDERtw = "sendertw";
  public static final String COLUMN_TITLEtw = "titletw";
  
  
  private static final String DATABASE_NAME = "tweetmessage.db";
  /**
   * Raising this number makes onUpgrade run on existing installs, which wipes all stored messages.
   */
  private static final int DATABASE_VERSION = 1;
  
  /**
   * Each table gets an INTEGER autoincrement key, and every other column is TEXT. Dates are kept
   * as text, which the datetime() comparisons in the data source rely on.
   */
  private static final String DATABASE_CREATE = "create table "
      + TABLE_GCM_MESSAGE + "(" + COLUMN_ID
      + " INTEGER primary key autoincrement, " + COLUMN_MESSAGE
      + " TEXT ," + COLUMN_DATETIME
      + " TEXT," + COLUMN_SENDER
      + " TEXT," + COLUMN_TITLE + " TEXT" + ");";
  
  /**
   * The web table has no date column, so it cannot be pruned by date.
   */
  private static final String DATABASE_CREATE_WEB = "create table "
	      + TABLE_WEB_MESSAGE + "(" + COLUMN_IDWEB
	      + " INTEGER primary key autoincrement, " + COLUMN_MESSAGEWEB
	      + " TEXT ," + COLUMN_SENDERWEB
	      + " TEXT," +  COLUMN_TITLEWEB + " TEXT" + ");";
  
  private static final String DATABASE_CREATE_TWEET = "create table "
	      + TABLE_GCM_MESSAGEtw + "(" + COLUMN_IDtw
	      + " INTEGER primary key autoincrement, " + COLUMN_MESSAGEtw
	      + " TEXT ," + COLUMN_DATETIMEtw
	      + " TEXT," + COLUMN_SENDERtw
	      + " TEXT," + COLUMN_TITLEtw + " TEXT" + ");";
  
 
 

  public MySQLiteHelper(Context context) {
    // A null cursor factory makes the framework use its default cursors.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }
 
  @Override
  public void onCreate(SQLiteDatabase database) {
    // Runs only when the file does not yet exist. A table added later needs a version bump,
    // because onCreate will not run again on an existing install.
    database.execSQL(DATABASE_CREATE);
    database.execSQL(DATABASE_CREATE_WEB);
    database.execSQL(DATABASE_CREATE_TWEET);
  }
 
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // IF EXISTS keeps the drops from failing when a table is missing. All three tables are dropped
    // and then rebuilt by onCreate, so no data survives the upgrade.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGE);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEB_MESSAGE);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGEtw);
    onCreate(db);
  }
}

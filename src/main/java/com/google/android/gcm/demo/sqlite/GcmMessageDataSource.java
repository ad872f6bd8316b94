/*
 * Stores push, web-menu and tweet messages in three SQLite tables and reads them back as
 * GcmMessage, MenuMessage and TweetMessage objects. The table and column names come from
 * MySQLiteHelper, which also creates the database file. open() must be called before any save,
 * delete or get method, because the database field stays null until then. Each get method runs a
 * query newest-first and turns every cursor row into an object with a private mapper that reads
 * columns by position.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellatix.mysalescloud.GcmMessage;
import com.mellatix.mysalescloud.MenuMessage;
import com.mellatix.mysalescloud.TweetMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {

    private static final String tag = "GcmMessageDataSource";

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
 
    /**
     * The order of this projection fixes the cursor positions read in cursorToGcmMessage (0 id, 1
     * date, 2 message, 3 title, 4 sender). It differs from the table's own column order, where
     * message comes before date_time, so reorder both together.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_DATETIME,
            MySQLiteHelper.COLUMN_MESSAGE ,MySQLiteHelper.COLUMN_TITLE, MySQLiteHelper.COLUMN_SENDER};
    
    
    /**
     * Four columns with no date, matching the web table; positions 0 to 3 are read in
     * cursorToMenuMessage.
     */
    private String[] allColumnsWeb = {MySQLiteHelper.COLUMN_IDWEB,
            MySQLiteHelper.COLUMN_MESSAGEWEB ,MySQLiteHelper.COLUMN_TITLEWEB, MySQLiteHelper.COLUMN_SENDERWEB};
    
    
    private String[] allColumnstw = {MySQLiteHelper.COLUMN_IDtw, MySQLiteHelper.COLUMN_DATETIMEtw,
            MySQLiteHelper.COLUMN_MESSAGEtw ,MySQLiteHelper.COLUMN_TITLEtw, MySQLiteHelper.COLUMN_SENDERtw};
    
    
    
 
    /**
     * Only builds the helper; no database file is opened or created here.
     */
    public GcmMessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }
 
    public void open() throws SQLException {
        dbHelper.onOpen(database);
        // getWritableDatabase opens tweetmessage.db, creating it and running
        // MySQLiteHelper.onCreate the first time.
        database = dbHelper.getWritableDatabase();
    }
 
    /**
     * Closing the helper closes the shared database, so open() must run again before further
     * calls.
     */
    public void close() {
        dbHelper.close();
    }

  /**
   * The id column is left out so SQLite's autoincrement assigns it; insert returns -1 on failure,
   * and that result is discarded here.
   */
  public void save(String dateTime, String message, String sender, String title ) {
	  
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_DATETIME, dateTime);
	    values.put(MySQLiteHelper.COLUMN_MESSAGE, message );
	    values.put(MySQLiteHelper.COLUMN_SENDER , sender );
	    values.put(MySQLiteHelper.COLUMN_TITLE, title );
	    
    database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE, null, values);
  }
  
  
  public void saveWeb( String message, String sender, String title ) {
	  
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_MESSAGEWEB, message );
	    values.put(MySQLiteHelper.COLUMN_SENDERWEB , sender );
	    values.put(MySQLiteHelper.COLUMN_TITLEWEB, title );
	    
  database.insert(MySQLiteHelper.TABLE_WEB_MESSAGE, null, values);
}
  
  public void saveTweet(String dateTime, String message, String sender, String title ) {
	  
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_DATETIMEtw, dateTime);
	    values.put(MySQLiteHelper.COLUMN_MESSAGEtw, message );
	    values.put(MySQLiteHelper.COLUMN_SENDERtw , sender );
	    values.put(MySQLiteHelper.COLUMN_TITLEtw, title );
	    
    database.insert(MySQLiteHelper.TABLE_GCM_MESSAGEtw, null, values);
  }
  

  /**
   * A null where-clause removes every row. AUTOINCREMENT keeps its counter, so new ids keep rising
   * past the deleted ones.
   */
  public void deleteall(){
	  database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, null, null);
  }
  public void deleteallWeb(){
	  database.delete(MySQLiteHelper.TABLE_WEB_MESSAGE, null, null);
  }
  
  public void deleteallTweet(){
	  database.delete(MySQLiteHelper.TABLE_GCM_MESSAGEtw, null, null);
  }

  
  public void delete(String beforeDate) {
    Log.i(tag, "delete:beforeDate:" + beforeDate);
    
    // SQLite's datetime() normalises the stored text to "YYYY-MM-DD HH:MM:SS" and compares it as
    // text with the argument, so the argument must use that format. Stored values datetime()
    // cannot parse give NULL and are never deleted.
    database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, " datetime(" + MySQLiteHelper.COLUMN_DATETIME + ") < ?", new String[]{String.valueOf(beforeDate)} );
  
  }
  
  public void deleteTweet(String stringTweet) {
	    Log.i(tag, "delete:beforeDate:" + stringTweet);
	    database.delete(MySQLiteHelper.TABLE_GCM_MESSAGEtw, " datetime(" + MySQLiteHelper.COLUMN_DATETIMEtw + ") < ?", new String[]{String.valueOf(stringTweet)} );
	  
	  }
  

  public void deletemsg(int idd) {
	    Log.i(tag, "delete:message:" + idd);
	    // The id is an int joined straight into the clause. If no row has that id, nothing is
	    // deleted.
	    database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE,"id"+"="+idd, null );
	  
	  }
  
  /**
   * limit is passed as SQL LIMIT text, for example "20"; null returns every row.
   */
  public List<GcmMessage> get(String limit) {
    List<GcmMessage> gcmMessages = new ArrayList<GcmMessage>();

    Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGE,
        allColumns, null, null, null, null, "id DESC", limit);
 
    // On an empty result, moveToFirst fails and isAfterLast is already true, so an empty list is
    // returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      GcmMessage gcmMessage = cursorToGcmMessage(cursor);
      gcmMessages.add(gcmMessage);
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();
    return gcmMessages;
  }
  
  public List<TweetMessage> getTweet(String limit) {
	    List<TweetMessage> gcmMessages = new ArrayList<TweetMessage>();

	    Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGEtw,
	        allColumnstw, null, null, null, null, "idtw DESC", limit);
	 
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      TweetMessage gcmMessage = cursorToGcmMessageTweet(cursor);
	      gcmMessages.add(gcmMessage);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return gcmMessages;
	  }
  
  /**
   * Reads by index, so it depends on the order of allColumns, not on the table definition.
   */
  private GcmMessage cursorToGcmMessage(Cursor cursor) {
	    GcmMessage gcmMessage = new GcmMessage();
	    gcmMessage.setId(cursor.getInt(0));
	    gcmMessage.setDateTime(cursor.getString(1));
	    gcmMessage.setMessage(cursor.getString(2));
	    gcmMessage.setTitle(cursor.getString(3));
	    gcmMessage.setSender(cursor.getString(4));
	    
	    return gcmMessage;
	  }
  
  
  /**
   * Takes no limit and returns all web rows, newest first.
   */
  public List<MenuMessage> getWeb() {
	    List<MenuMessage> gcmMessages = new ArrayList<MenuMessage>();

	    Cursor cursor = database.query(MySQLiteHelper.TABLE_WEB_MESSAGE,
	        allColumnsWeb, null, null, null, null, "idweb DESC", null);
	 
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      MenuMessage gcmMessage = cursorToMenuMessage(cursor);
	      gcmMessages.add(gcmMessage);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return gcmMessages;
	  }
	    /**
	     * With allColumnsWeb, position 1 (messageweb) goes to the menu name, position 2 (titleweb)
	     * to the image, and position 3 (senderweb) to the url.
	     */
	    private MenuMessage cursorToMenuMessage(Cursor cursor) {
		    MenuMessage gcmMessage = new MenuMessage();
		    gcmMessage.setIdw(cursor.getInt(0));
		    gcmMessage.setWmenuname(cursor.getString(1));
		    gcmMessage.setWmenuimage(cursor.getString(2));
		    gcmMessage.setWmenuurl(cursor.getString(3));
		    return gcmMessage;
		  }
	    
	    /**
	     * Uses the same positional layout as allColumnstw: id, date, message, title, sender.
	     */
	    private TweetMessage cursorToGcmMessageTweet(Cursor cursor) {
		    TweetMessage gcmMessage = new TweetMessage();
		    gcmMessage.setIdtw(cursor.getInt(0));
		    gcmMessage.setDateTimetw(cursor.getString(1));
		    gcmMessage.setMessagetw(cursor.getString(2));
		    gcmMessage.setTitletw(cursor.getString(3));
		    gcmMessage.setSendertw(cursor.getString(4));
		    return gcmMessage;
		  }

  
}

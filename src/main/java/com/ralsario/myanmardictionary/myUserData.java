/*
 * Reads and writes the thaidict SQLite table (columns _id, words, mean and favorite) through a
 * DatabaseHelper, and also holds HTTP, URL-encoding and dialog helpers. The connection opened in
 * the constructor is shared state: each database method reopens it when it is null, and most of
 * them close it and set it to null when done, so each call starts with a new handle. execute and
 * insertWord leave the connection open until another method or closeDatabase closes it. A favorite
 * is stored as favorite=1 on the rows that match both word and meaning.
 */
package com.ralsario.myanmardictionary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

public class myUserData {
	// Database fields
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_WORDS = "words";
	public static final String COLUMN_MEAN = "mean";

	  
	  
	  /**
	   * database is null after any method that closes it, and that null tells the next call to
	   * reopen it.
	   */
	  private DatabaseHelper dbHelper; 
	  private SQLiteDatabase database; 
   
	  public myUserData(Context context){
		  dbHelper=new DatabaseHelper(context);
		  database=dbHelper.getWritableDatabase();
	  }
	  /**
	   * Reads the whole response from url into memory in 100-byte chunks; any exception is printed
	   * and null is returned.
	   */
	  public static byte[] gethttpByte(String url){
			byte[] result=null;
			try{
			    URL objUrl = new URL(url);
			    URLConnection connection = objUrl.openConnection();
			    ByteArrayOutputStream baf = new ByteArrayOutputStream();
			    InputStream is = connection.getInputStream();
			    byte[] row = new byte[100];
			    int offset = -1;
			    while ((offset = is.read(row)) != -1) {
			    	baf.write(row, 0, offset); 
			    }
			    baf.flush();
			    result=baf.toByteArray();
			    baf.close();
			    is.close();
			}catch(Exception  e){
				e.printStackTrace();
			}
			return result;
		}
	  
		/**
		 * URL-encodes as UTF-8; on failure the input comes back unchanged.
		 */
		public static String encode(String data){
			try{
				data=URLEncoder.encode(data, "UTF-8");
			}catch(Exception e){
				e.printStackTrace();
			}
			return data;
		}
	  /**
	   * Looks for an exact match on words using a bound parameter and returns the first matching
	   * row as a WordObject, or null when nothing matches or the query fails; the connection is
	   * closed afterwards.
	   */
	  public WordObject searchWord(String search){
		  if(database==null){database=dbHelper.getWritableDatabase();}
		  WordObject result=null;
		  try{
			  String sql="select * from thaidict where words=?";
			  System.out.println(sql);
			  Cursor cursor=database.rawQuery(sql, new String[]{String.valueOf(search)});
			  if(cursor.moveToNext()){
				  String word=cursor.getString(cursor.getColumnIndex(COLUMN_WORDS));
				  String mean=cursor.getString(cursor.getColumnIndex(COLUMN_MEAN));
				  int fav=cursor.getInt(cursor.getColumnIndex("favorite"));
				  int id=cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				  result=new WordObject(id, word, mean, fav);
			  }
			  cursor.close();
			  database.close();
			  database=null;
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  return result;
	  }
	  /**
	   * The dialog is not cancelable, so the back key and taps outside it do not close it; only OK
	   * dismisses it.
	   */
	  public static void showBuilderDialog(String message,Context context){
		  AlertDialog.Builder builder=new AlertDialog.Builder(context);
		  builder.setTitle("Info");
		  builder.setMessage(message)
			       .setCancelable(false)
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
			             dialog.dismiss();
			           }
			       });
		  AlertDialog alert = builder.create();
		  alert.show();
	}
	/**
	 * Builds the dialog layout in code: a text area at least three lines tall above an OK button
	 * that dismisses the dialog.
	 */
	public static void showInfoDialog(String message,Context context){
		  final Dialog dialog=new Dialog(context);
		  LinearLayout mainlayout=new LinearLayout(context);
		  mainlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		  mainlayout.setOrientation(LinearLayout.VERTICAL);
		  TextView txtmessage=new TextView(context);
		  txtmessage.setMinLines(3);
		  txtmessage.setText(message);
		  Button btn=new Button(context);
		  btn.setText("OK");
		  btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		  mainlayout.addView(txtmessage);
		  mainlayout.addView(btn);
		  dialog.setContentView(mainlayout);
		  dialog.setTitle("Info");
		  dialog.show();
	}
	/**
	 * Only null and the empty string count as empty; unlike Utils.isempty, spaces and the text
	 * null are not empty here.
	 */
	public static boolean isEmpty(String data){
		  return data==null||data.equals("");
	 }
  /**
   * Returns every word sorted in ascending order, since "where 1" matches all rows. If the query
   * fails, the words gathered so far are returned, which may be none.
   */
  public String[] loadWord(){
		if(database==null){database=dbHelper.getWritableDatabase();}
		Vector<String> listword=new  Vector<String>();
		try{
			String sql="select words from thaidict where 1 order by words asc";
			System.out.println(sql);
			Cursor cursor = database.rawQuery(sql, null);
			  while (cursor.moveToNext()) { 
				  listword.add(cursor.getString(cursor.getColumnIndex(COLUMN_WORDS)));
	          }
			cursor.close();
			database.close(); 
			database=null;
		}catch(Exception e){ 
			e.printStackTrace();
		}
		return listword.toArray(new String[listword.size()]);
	}
  	/**
  	 * Matches words that start with prefix, so "ab" becomes the pattern "ab%". A % or _ inside
  	 * prefix also acts as a wildcard, and SQLite's LIKE ignores case for ASCII letters.
  	 */
  	public String[] loadWord(String prefix){
  		if(database==null){database=dbHelper.getWritableDatabase();}
  		Vector<String> listword=new  Vector<String>();
  		try{
  			String sql="select words from thaidict where words like ? order by words asc";
  			System.out.println(sql);
  			Cursor cursor = database.rawQuery(sql, new String[]{prefix+"%"});
  			  while (cursor.moveToNext()) { 
  				  listword.add(cursor.getString(cursor.getColumnIndex(COLUMN_WORDS)));
  	          }
  			cursor.close();
  			database.close(); 
  			database=null;
  		}catch(Exception e){ 
  			e.printStackTrace();
  		}
  		return listword.toArray(new String[listword.size()]);
  	}
  public boolean isFavorite(Word word){
	  if(database==null){database=dbHelper.getWritableDatabase();}
	  boolean result=false;
	  // Doubling single quotes keeps them literal inside the quoted SQL strings, so it's becomes
	  // it''s.
	  String key=word.key.replaceAll("'", "''");
	  String mean=word.mean.replaceAll("'", "''");
	  try{
		    // True if a row with this word and meaning has favorite set.
		    String sql="select * from thaidict where words='"+key+"' and mean='"+mean+"' and favorite=1";
			System.out.println(sql);
			Cursor cursor=database.rawQuery(sql, null);
			// Any matching row makes the result true; no match or an error leaves it false.
			result=cursor.moveToNext();
			cursor.close();
			database.close();
			database=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	  return result;
  }
  
  /**
   * Returns the rows of thaidict with favorite set. The context is used only to rebuild a missing
   * helper.
   */
  public Word[] loadFavorite(Context context){
		if(database==null){
			if(dbHelper==null){
				dbHelper=new DatabaseHelper(context);
			}
			database=dbHelper.getWritableDatabase();
		}
		Vector<Word> listword=new  Vector<Word>();
		try{
			String sql="select * from thaidict where favorite=1";
			System.out.println(sql);
			Cursor cursor = database.rawQuery(sql, null);
			  // Only words and mean are kept from each row; id and favorite are dropped.
			  while (cursor.moveToNext()) { 
				  String word=cursor.getString(cursor.getColumnIndex(COLUMN_WORDS));
				  String mean=cursor.getString(cursor.getColumnIndex(COLUMN_MEAN));
				  listword.add(new Word(word, mean));
	          }
			cursor.close();
			database.close(); 
			database=null;
		}catch(Exception e){
			e.printStackTrace();
		}
		return listword.toArray(new Word[listword.size()]);
	}
	/**
	 * Runs raw SQL on the shared connection and leaves it open; errors pass to the caller.
	 */
	public void execute(String sql){
		if(database==null){database=dbHelper.getWritableDatabase();}
		database.execSQL(sql);
	}
  /**
   * Adds a row with favorite 0 without checking for an existing one, and leaves the connection
   * open.
   */
  public void insertWord(String words,String mean){
		ContentValues values=null;
		if(database==null){database=dbHelper.getWritableDatabase();}
		values=new ContentValues();
		values.put(COLUMN_WORDS, words);
		values.put(COLUMN_MEAN, mean);
		values.put("favorite", 0);
		
		database.insert("thaidict", null, values);
	}
	/**
	 * Sets favorite 1 on the rows with this word and meaning, or inserts such a row when there is none.
	 */
	public void addFavorite(Word word){
		ContentValues values=null;
		if(database==null){database=dbHelper.getWritableDatabase();}
		try{
			values=new ContentValues();
			values.put(COLUMN_WORDS, word.key);
			values.put(COLUMN_MEAN, word.mean);
			values.put("favorite", 1);
			// update returns the number of rows it changed; zero means no row had this word and
			// meaning, so a new favorite row is inserted.
			if(database.update("thaidict", values, "words=? and mean=?", new String[]{word.key, word.mean})==0)
				database.insert("thaidict", null, values);
			
			database.close();
			database=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
  public void deleteFavorite(Word word,Context context){
	  if(database==null){
		  	if(dbHelper==null){
		  		dbHelper=new DatabaseHelper(context);
		  	}
			database=dbHelper.getWritableDatabase();
	  }
	  // Quotes are doubled as in isFavorite, because the values go straight into the SQL text.
	  String key=word.key.replaceAll("'", "''");
	  String mean=word.mean.replaceAll("'", "''");
	  try{
		    // Clears favorite on the rows with this word and meaning; the rows themselves stay.
		    String sql="update thaidict set favorite=0 where words='"+key+"' and mean='"+mean+"'";
			System.out.println(sql);
			database.execSQL(sql);
			database.close();
			database=null;
		}catch(Exception e){
			e.printStackTrace();
		}
  }
  /**
   * Counts the rows in thaidict. The result starts as true, so a failed query also reports the
   * table as empty.
   */
  public boolean isWordEmpty(Context context){
	  if(database==null){
		  database=dbHelper.getWritableDatabase();
	  }
	  boolean result=true;
	  try{
		  Cursor cursor=database.rawQuery("select count(_id) as cc from thaidict", null);
		  if(cursor.moveToNext()){
			  if(cursor.getInt(cursor.getColumnIndex("cc"))>0){
				  result=false;
			  }
		  }
		  cursor.close();
		  closeDatabase();
	  }catch(Exception e){
		  e.printStackTrace();
	  }
	  return result;
  }
  /**
   * Does nothing when the connection is already closed; otherwise it closes it and sets the handle
   * to null so the next call reopens it.
   */
  public void closeDatabase(){
	  if(database!=null){
		  database.close();
		  database=null;
	  }
  }
  
}

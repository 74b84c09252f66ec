/*
 * Stores and reads search-history rows in the history table through the shared DbSearchHelper
 * instance. Each write runs in a transaction that is committed only when its statement succeeds;
 * on an SQLException the stack trace is printed and the transaction ends without being committed.
 * saveHistory and deleteHistory close the database after use, so the next call gets a handle from
 * the helper again. queryHistory returns all rows ordered by time descending, and queryContent
 * returns one matching row or null.
 */
package com.jalribex.freetime.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenmedex.network.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	
	private DbSearchHelper dbOpenHelper;
	public static final String TABLE_ID = "_id";
	public static final String TABLE_TIME = "time";
	public static final String SEARCH_CONTENT = "content";
	public static final String TABLE_NAME = "history";
	/**
	 * Scratch field that queryHistory overwrites for each row, so it only ever holds the last row
	 * built.
	 */
	private SearchHistory history;
	
	public SearchHistoryDao(Context context){
		dbOpenHelper = DbSearchHelper.getInstance(context);
	}
	
	//保存
	public void saveHistory(SearchHistory history){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if(db.isOpen()){
			db.beginTransaction();
			try {
				// Placeholders bind time and content as strings rather than splicing them into the
				// SQL text.
				String sql = "insert into "+TABLE_NAME +"("+TABLE_TIME+","+SEARCH_CONTENT+") values(?,?)";
				db.execSQL(sql, new String[]{history.getTime(),history.getContent()});
				
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	
	//删除
	public void deleteHistory(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if(db.isOpen()){
			db.beginTransaction();
			try {
				// There is no where clause, so every history row is removed in one statement.
				String sql = "delete from "+TABLE_NAME ;			
				db.execSQL(sql);			
				db.setTransactionSuccessful();	
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
		}
	}
	
	//查询全部记录
	public  List<SearchHistory> queryHistory(){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		List<SearchHistory> list = new ArrayList<SearchHistory>();
		if(db.isOpen()){		
			// Descending order on the time column puts the largest time value at index 0 of the
			// returned list.
			String sql = "select * from "+TABLE_NAME + " order by "+TABLE_TIME+" desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {	
				int id = cursor.getInt( cursor.getColumnIndex(TABLE_ID));
				String content = cursor.getString(cursor.getColumnIndex(SEARCH_CONTENT));
				String time = cursor.getString(cursor.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time,content);
				list.add(history);
			}
			cursor.close();
		}
		return list;
	}
	
	//查询唯一记录
	public SearchHistory queryContent(String content){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		SearchHistory history = null;
		if(db.isOpen()){
			String sql = "select * from "+TABLE_NAME+" where content=?" ;
			Cursor cursor = db.rawQuery(sql, new String[]{content});
			// If several rows share the content, each pass replaces history, so the last row the
			// cursor yields is returned; with no match it stays null.
			while (cursor.moveToNext()){
				int id = cursor.getInt( cursor.getColumnIndex(TABLE_ID));
				String str = cursor.getString(cursor.getColumnIndex(SEARCH_CONTENT));
				String time = cursor.getString(cursor.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time,str);
			}
			cursor.close();
		}
		return history;
	}

}

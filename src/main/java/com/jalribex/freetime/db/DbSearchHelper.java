/*
 * Creates the search-history SQLite database with one table of auto-numbered rows holding a time
 * and the search text, its names taken from SearchHistoryDao. getInstance hands out one helper per
 * application context and makes a new one only when that context changes.
 */
package com.jalribex.freetime.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the search-history database, one shared helper per application, with the table of SearchHistoryDao.
 */
public class DbSearchHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static DbSearchHelper instance;
    private final Context appContext;

    private DbSearchHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * Synchronized so that two threads cannot each build a helper; keeping the application context
     * keeps activities out of the helper.
     */
    public static synchronized DbSearchHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DbSearchHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("create table " + SearchHistoryDao.TABLE_NAME + "("
                + SearchHistoryDao.TABLE_ID + " integer primary key autoincrement, "
                + SearchHistoryDao.TABLE_TIME + " text, "
                + SearchHistoryDao.SEARCH_CONTENT + " text)");
    }

    /**
     * With this empty method, raising DB_VERSION alone leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

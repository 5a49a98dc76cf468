/*
 * Defines the SQLite schema for the four Contract tables and provides one shared helper. onCreate
 * runs the four CREATE statements when the database file is first made. Any version change, up or
 * down, drops all four tables and recreates them, which discards all stored data. DAO gets the
 * helper through getInstance.
 */
package com.dornemex.applock.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes the framework call onUpgrade or onDowngrade, and both of them
     * erase every table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Applock.db";

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static DatabaseHelper mInstance = null;

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ", ";
    private static final String NOT_NULL = " NOT NULL";
    /**
     * With BaseColumns._ID equal to "_id", this expands to "CREATE TABLE LockState ( _id INTEGER
     * PRIMARY KEY, PackageName TEXT )".
     */
    private static final String SQL_CREATE_TABLE_1 =
            "CREATE TABLE " + Contract.LockState.TABLE_NAME + " ( " +
                    Contract.LockState._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    Contract.LockState.COLUMN_NAME_PACKAGE_NAME + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_TABLE_2 =
            "CREATE TABLE " + Contract.KeyPattern.TABLE_NAME + " ( " +
                    Contract.KeyPattern._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    Contract.KeyPattern.COLUMN_NAME_PATTERN_KEY + TEXT_TYPE +
                    ")";

    private static final String SQL_CREATE_TABLE_3 =
            "CREATE TABLE " + Contract.KeyPin.TABLE_NAME + " ( " +
                    Contract.KeyPin._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    Contract.KeyPin.COLUMN_NAME_PIN_KEY + TEXT_TYPE +
                    ")";

    /**
     * Both counters are NOT NULL, so every insert has to supply both values, which insertCount
     * does.
     */
    private static final String SQL_CREATE_TABLE_4 =
            "CREATE TABLE " + Contract.TableLaunchCount.TABLE_NAME + " ( " +
                    Contract.TableLaunchCount._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    Contract.TableLaunchCount.COLUMN_NAME_APP_LAUNCH_COUNT + INTEGER_TYPE + NOT_NULL + COMMA_SEP +
                    Contract.TableLaunchCount.COLUMN_NAME_PIN_ENTRY_COUNT + INTEGER_TYPE + NOT_NULL +
                    " )";

    /**
     * IF EXISTS lets the drop succeed even when a table is missing.
     */
    private static final String SQL_DELETE_TABLE_1 = "DROP TABLE IF EXISTS " + Contract.LockState.TABLE_NAME;
    private static final String SQL_DELETE_TABLE_2 = "DROP TABLE IF EXISTS " + Contract.KeyPattern.TABLE_NAME;
    private static final String SQL_DELETE_TABLE_3 = "DROP TABLE IF EXISTS " + Contract.KeyPin.TABLE_NAME;
    private static final String SQL_DELETE_TABLE_4 = "DROP TABLE IF EXISTS " + Contract.TableLaunchCount.TABLE_NAME;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context){
        if(mInstance == null){
            // The helper stores the application context, so it never keeps the caller's Activity
            // alive.
            mInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_1);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_2);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_3);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_TABLE_1);
        sqLiteDatabase.execSQL(SQL_DELETE_TABLE_2);
        sqLiteDatabase.execSQL(SQL_DELETE_TABLE_3);
        sqLiteDatabase.execSQL(SQL_DELETE_TABLE_4);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Without this override SQLiteOpenHelper throws on a downgrade. Here a downgrade drops and
        // recreates the tables, just like an upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }
}

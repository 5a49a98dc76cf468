/*
 * Reads and writes the lock database through the shared DatabaseHelper. It stores locked package
 * names, the saved pattern and two counters. The package table can hold many rows. The pattern and
 * counter tables are cleared before each insert, so the reads, which take the first row, see the
 * latest value. Every query closes its cursor in a finally block.
 */
package com.dornemex.applock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DAO {

    private Context context;
    private DatabaseHelper mHelper;

    public DAO(Context context){
        this.context = context;
        // All DAO instances get the same helper singleton, so they all share one database
        // connection.
        mHelper = DatabaseHelper.getInstance(context);
    }

    private SQLiteDatabase getReadDb(){
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWriteDb(){
        return mHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 if the insert fails. The column has no unique constraint, so
     * inserting the same package twice stores two rows.
     */
    public long insertLockedPackage(String pkg){
        ContentValues cv = new ContentValues();
        cv.put(Contract.LockState.COLUMN_NAME_PACKAGE_NAME, pkg);
        return getWriteDb().insert(
                Contract.LockState.TABLE_NAME,
                null,
                cv
        );
    }

    /**
     * Returns every stored package name, or an empty list when nothing is locked.
     */
    public ArrayList<String> getAllLockedPackages(){
        ArrayList<String> packages = new ArrayList<>();
        SQLiteDatabase db = getReadDb();
        String[] projection = {
                Contract.LockState.COLUMN_NAME_PACKAGE_NAME
        };

        Cursor cursor = db.query(
                Contract.LockState.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                null
        );

        try{
            while(cursor.moveToNext()){
                packages.add(cursor.getString(
                        cursor.getColumnIndexOrThrow(Contract.LockState.COLUMN_NAME_PACKAGE_NAME)));
            }
        }finally {
            cursor.close();
        }
        return packages;
    }

    /**
     * The name is bound through "?" rather than concatenated into the SQL. Every matching row is
     * removed, including duplicates. The return value is the number of rows deleted, which is 0
     * when the package was not locked.
     */
    public int deleteLockedPackage(String pkg){
        String selection = Contract.LockState.COLUMN_NAME_PACKAGE_NAME + " = ?";
        String[] selectionArgs = {pkg};

        return getWriteDb()
                .delete(
                        Contract.LockState.TABLE_NAME,
                        selection,
                        selectionArgs
                );
    }

    public long insertPattern(String ptn){
        SQLiteDatabase db = getWriteDb();
        // Clearing the table first keeps it to at most one pattern row, which is the row
        // retrievePattern reads.
        db.execSQL("DELETE FROM " + Contract.KeyPattern.TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(Contract.KeyPattern.COLUMN_NAME_PATTERN_KEY, ptn);

        return db.insert(
                Contract.KeyPattern.TABLE_NAME,
                null,
                cv
        );
    }

    /**
     * Returns the first row's pattern, or null when none is saved. EntryActivity treats null as
     * meaning pattern setup has not been done yet.
     */
    public String retrievePattern(){
        String[] projection = {Contract.KeyPattern.COLUMN_NAME_PATTERN_KEY};

        Cursor cursor = getReadDb().query(
                Contract.KeyPattern.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                null
        );

        try{
            if(cursor.moveToNext()){
                return cursor.getString(cursor.getColumnIndex(Contract.KeyPattern.COLUMN_NAME_PATTERN_KEY));
            }else{
                return null;
            }
        }finally {
            cursor.close();
        }
    }

    /**
     * Works the same way as insertPattern: the table is cleared, then a single row holding both
     * counters is written.
     */
    public long insertCount(int appLaunchCount, int pinEntryCount){
        SQLiteDatabase db = getWriteDb();
        db.execSQL("DELETE FROM " + Contract.TableLaunchCount.TABLE_NAME);
        ContentValues cv = new ContentValues();
        cv.put(Contract.TableLaunchCount.COLUMN_NAME_APP_LAUNCH_COUNT, appLaunchCount);
        cv.put(Contract.TableLaunchCount.COLUMN_NAME_PIN_ENTRY_COUNT, pinEntryCount);
        return db.insert(
                Contract.TableLaunchCount.TABLE_NAME,
                null,
                cv
        );
    }

    /**
     * Returns 0 when no counter row exists, so an unset count reads as zero.
     */
    public int getAppLaunchCount(){
        SQLiteDatabase db = getReadDb();
        String[] projection = {Contract.TableLaunchCount.COLUMN_NAME_APP_LAUNCH_COUNT};
        Cursor cursor = db.query(
                Contract.TableLaunchCount.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                null
        );

        try{
            if(cursor.moveToNext()){
                return cursor.getInt(cursor.getColumnIndex(Contract.TableLaunchCount.COLUMN_NAME_APP_LAUNCH_COUNT));
            }else{
                return 0;
            }
        }finally {
            cursor.close();
        }
    }

    /**
     * Returns 0 when no row exists, the same as getAppLaunchCount.
     */
    public int getPinEntryCount(){
        SQLiteDatabase db = getReadDb();
        String[] projection = {Contract.TableLaunchCount.COLUMN_NAME_PIN_ENTRY_COUNT};
        Cursor cursor = db.query(
                Contract.TableLaunchCount.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                null
        );

        try{
            if(cursor.moveToNext()){
                return cursor.getInt(cursor.getColumnIndex(Contract.TableLaunchCount.COLUMN_NAME_PIN_ENTRY_COUNT));
            }else{
                return 0;
            }
        }finally {
            cursor.close();
        }
    }

}

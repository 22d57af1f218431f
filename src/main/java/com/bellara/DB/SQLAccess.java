/*
 * Thin wrapper over an Android SQLite helper: it opens a named database at version 1, runs raw
 * queries with bound arguments and exposes begin, commit and rollback on the writable database.
 */
package com.bellara.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAccess extends SQLiteOpenHelper
{
    // Database Version
    private static final int DATABASE_VERSION = 1;

    public SQLAccess(Context oContext, String sDatabaseName)
    {
        super(oContext, sDatabaseName, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase oDB)
    {
    }

    public void Close()
    {
        close();
    }

    public Cursor RawQuery(String sQuery, final String... selectionArgs)
    {
        // Uses the writable database even for reads; selectionArgs replace the ? placeholders in
        // sQuery.
        return getWritableDatabase().rawQuery(sQuery, selectionArgs);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase oDB, int iOldVersion, int iNewVersion)
    {
    }

    public void BeginTran()
    {
        getWritableDatabase().beginTransaction();
    }

    public void Commit()
    {
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
    }

    public void Rollback()
    {
        // Ending the transaction without first marking it successful discards its changes.
        getWritableDatabase().endTransaction();
    }
}

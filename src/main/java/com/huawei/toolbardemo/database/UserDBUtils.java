/*
 * Static insert, delete, update and query wrappers over SQLiteDatabase. Each one gets the writable
 * database through getDatabase, which keeps a single UserDBOpenHelper for the current application
 * context. The helper and its context are read and replaced only inside that synchronized method,
 * so concurrent callers share one helper. The results of the SQLiteDatabase calls are passed
 * straight through to the caller.
 */
package com.huawei.toolbardemo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserDBUtils {

    private static final String TAG = "UserDBUtils";

    private static UserDBOpenHelper helper;
    private static Context helperContext;

    /** One helper for the application; a new application (as in each Robolectric test) opens its own. */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        // The contexts are compared by reference. A different Application instance gets a new
        // helper, and the old helper is not closed here.
        if (helper == null || helperContext != appContext) {
            Log.d(TAG, "open toolbar.db");
            helper = new UserDBOpenHelper(appContext);
            helperContext = appContext;
        }
        return helper.getWritableDatabase();
    }

    public static long insert(Context context, String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row ID, or -1 on error.
        return getDatabase(context).insert(table, null, values);
    }

    public static int delete(Context context, String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows removed. A null whereClause deletes every row.
        return getDatabase(context).delete(table, whereClause, whereArgs);
    }

    public static int update(Context context, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return getDatabase(context).update(table, values, whereClause, whereArgs);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The caller owns the returned Cursor and must close it.
        return getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}

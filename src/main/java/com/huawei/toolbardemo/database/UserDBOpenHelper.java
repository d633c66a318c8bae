/*
 * Opens the toolbar.db database, creating the ad and carrier tables on first use and migrating
 * older files step by step. A fresh install runs the same create and alter statements that an
 * upgraded file has gone through, so both end with identical columns.
 */
package com.huawei.toolbardemo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "UserDBOpenHelper";

    public UserDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cf, int version) {
        super(context, name, cf, version);
    }

    /** ！！后续升级生效的时候，请先核查DB是否生效！！ */
    public UserDBOpenHelper(Context context) {
        // Version 3 is the schema version SQLiteOpenHelper compares with the stored one to choose
        // onCreate or onUpgrade.
        this(context, "toolbar.db", null, 3);
        Log.d(TAG, "new UserDBOpenHelper");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        // 创建数据库，将所有表添加
        db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
        db.execSQL(ADInfo.CREATE_TABLE_SERVER_TABLE_STR.toString());
        db.execSQL(CarrierInfo.CREATE_TABLE_STR.toString());

            // Columns added here, right after creation, match what UpdateTo3 and UpdateTo4 add on
            // upgraded files.
            db.execSQL(CarrierInfo.ALTER1.toString());
            db.execSQL(CarrierInfo.ALTER2.toString());

            db.execSQL(ADInfo.ALTER1.toString());
            db.execSQL(ADInfo.ALTER2.toString());
        createUserConfigDb(db);
    }

    private void createUserConfigDb(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 需要根据时序进行UPDATETO方法的添加
        switch (oldVersion) {
            // Cases fall through, so oldVersion 1 runs UpdateTo2, UpdateTo3 and UpdateTo4 in
            // order, and 2 runs the last two.
            case 1:
                UpdateTo2(db);
            case 2:
                UpdateTo3(db);
            case 3:
                UpdateTo4(db);
            default:
        }
    }

    private void UpdateTo2(SQLiteDatabase db){
        Log.d(TAG, "UpdateTo2");
        db.execSQL(ADInfo.CREATE_TABLE_SERVER_TABLE_STR.toString());
        db.execSQL(CarrierInfo.CREATE_TABLE_STR.toString());
    }

    private void UpdateTo3(SQLiteDatabase db){
        Log.d(TAG, "UpdateTo3");
        db.execSQL(CarrierInfo.ALTER1.toString());
        db.execSQL(CarrierInfo.ALTER2.toString());
    }

    private void UpdateTo4(SQLiteDatabase db){
        Log.d(TAG, "UpdateTo4");
        db.execSQL(ADInfo.ALTER1.toString());
        db.execSQL(ADInfo.ALTER2.toString());
    }
}

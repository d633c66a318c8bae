/*
 * Moves carrier records between CarrierIdModel objects and the CarrierInfo.CARRIER_TABLE table
 * through UserDBUtils, using static methods only. Insert writes all ten model fields. Update
 * rewrites only the cached file path of the rows that match on name and carrier id. Query reads
 * every row back through cursorToCarrierIdModel. Insert, update and query log caught exceptions
 * under TAG and return a fallback value; delete lets its exceptions propagate.
 */
package com.huawei.toolbardemo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class CarrierIdTableAdapter{

    private static final String TAG = "CarrierIdTableAdapter";

    /**
     * Returns -1 for a null model and 0 if an exception is caught. Otherwise it returns the
     * UserDBUtils.insert result unchanged.
     */
    public static long insert(Context context, CarrierIdModel carrierInfo) {
        if (null == carrierInfo) {
            return -1;
        }
        long ret = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(CarrierInfo.CARRIERID, carrierInfo.carrierid);
            values.put(CarrierInfo.NAME, carrierInfo.name);
            values.put(CarrierInfo.COUNTRY, carrierInfo.country);
            values.put(CarrierInfo.MCC, carrierInfo.mcc);
            values.put(CarrierInfo.MNC, carrierInfo.mnc);
            values.put(CarrierInfo.PICURL, carrierInfo.picUrl);
            values.put(CarrierInfo.SORT, carrierInfo.sort);
            values.put(CarrierInfo.STATUS, carrierInfo.status);
            values.put(CarrierInfo.FILEPATH, carrierInfo.filePath);
            values.put(CarrierInfo.RES, carrierInfo.res);

            // Every column, including sort, status and res, comes straight from the model. The int
            // fields default to 0 and the strings default to "", so a partly filled model still
            // writes all ten columns.
            ret = UserDBUtils.insert(context, CarrierInfo.CARRIER_TABLE, values);
        } catch (Exception e) {
            Log.e(TAG, "e = ", e);
        }
        return ret;
    }


    /**
     * No selection or arguments are passed, and there is no try/catch around the call.
     */
    public static int delete(Context context) {
        Log.d(TAG, "delete");
        return UserDBUtils.delete(context, CarrierInfo.CARRIER_TABLE, null, null);
    }

    /**
     * Returns -1 for a null model or when an exception is caught.
     */
    public static int update(Context context, CarrierIdModel carrierInfo) {
        Log.d(TAG, "update");
        int ret = -1;
        if (null != carrierInfo) {
            try {
                ContentValues values = new ContentValues();

                // Leaving out a null filePath means the ContentValues can end up empty; all other
                // columns are never touched here.
                if (carrierInfo.filePath != null) {
                    values.put(CarrierInfo.FILEPATH, carrierInfo.filePath);
                }

                // The match needs both name and carrier id: a model named "A" with carrierid 5
                // binds {"A", "5"}.
                ret = UserDBUtils.update(context, CarrierInfo.CARRIER_TABLE, values, CarrierInfo.NAME + " =? and " +
                        CarrierInfo.CARRIERID + " =?", new String[] { carrierInfo.name,
                        String.valueOf(carrierInfo.carrierid) });
            } catch (Exception e) {
                Log.e(TAG, "e = ", e);
            }
        }
        return ret;
    }

    /**
     * Returns an empty list for a null or empty cursor. An exception part-way returns the rows
     * read before it. The cursor is closed in finally on every path.
     */
    public static ArrayList<CarrierIdModel> query(Context context) {
        ArrayList<CarrierIdModel> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, CarrierInfo.CARRIER_TABLE, null, null, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    CarrierIdModel model = cursorToCarrierIdModel(cursor);
                    items.add(model);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /***
     * 从cursor对象中获得查询的数据封装到对象
     * @param cursor
     * @return
     */
    private static CarrierIdModel cursorToCarrierIdModel(Cursor cursor) {
        // Reads columns by name, so any row missing one of the CarrierInfo columns read here
        // cannot be mapped.
        CarrierIdModel carrierInfo = new CarrierIdModel();
        carrierInfo.carrierid = cursor.getInt(cursor.getColumnIndex(CarrierInfo.CARRIERID));
        carrierInfo.name = cursor.getString(cursor.getColumnIndex(CarrierInfo.NAME));
        carrierInfo.country = cursor.getString(cursor.getColumnIndex(CarrierInfo.COUNTRY));
        carrierInfo.mcc = cursor.getString(cursor.getColumnIndex(CarrierInfo.MCC));
        carrierInfo.mnc = cursor.getString(cursor.getColumnIndex(CarrierInfo.MNC));
        carrierInfo.picUrl = cursor.getString(cursor.getColumnIndex(CarrierInfo.PICURL));
        carrierInfo.sort = cursor.getInt(cursor.getColumnIndex(CarrierInfo.SORT));
        carrierInfo.status = cursor.getInt(cursor.getColumnIndex(CarrierInfo.STATUS));
        carrierInfo.filePath = cursor.getString(cursor.getColumnIndex(CarrierInfo.FILEPATH));
        carrierInfo.res = cursor.getInt(cursor.getColumnIndex(CarrierInfo.RES));
        return carrierInfo;
    }
}

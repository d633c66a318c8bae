/*
 * Keeps ad records in ADInfo.SERVER_AD_TABLE, a table kept apart from AD_TABLE but sharing its
 * ADInfo column names and ADInfoModel shape. Delete and one query work per carrier, so a carrier's
 * rows can be cleared or read as a group. Update matches rows on name plus carrier id rather than
 * link. Every call goes through UserDBUtils. Insert, update and the three queries log caught
 * exceptions under TAG and return a fallback value.
 */
package com.huawei.toolbardemo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class ServerAdPicTableAdapter{

    private static final String TAG = "ServerAdPicTableAdapter";

    /**
     * Returns -1 for a null model and 0 when an exception is caught. Otherwise it returns the
     * UserDBUtils.insert result. The eight columns written match those read back by
     * cursorToADInfoModel.
     */
    public static long insert(Context context, ADInfoModel adInfo) {
        if (null == adInfo) {
            return -1;
        }
        long ret = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(ADInfo.NAME, adInfo.name);
            values.put(ADInfo.CARRIERID, adInfo.carrierid);
            values.put(ADInfo.TYPEID, adInfo.typeid);
            values.put(ADInfo.LINK, adInfo.link);
            values.put(ADInfo.PICURL, adInfo.picUrl);
            values.put(ADInfo.FILEPATH, adInfo.filePath);
            values.put(ADInfo.RES, adInfo.res);
            values.put(ADInfo.LINKID, adInfo.linkId);
            ret = UserDBUtils.insert(context, ADInfo.SERVER_AD_TABLE, values);
        } catch (Exception e) {
            Log.e(TAG, "e = ", e);
        }
        return ret;
    }


    /**
     * Removes only the rows whose carrier id equals carrierId, bound as text: carrierId 7 becomes
     * {"7"}. Other carriers' rows stay. There is no try/catch, so exceptions reach the caller.
     */
    public static int delete(Context context, int carrierId) {
        Log.d(TAG, "delete");
        return UserDBUtils.delete(context, ADInfo.SERVER_AD_TABLE,
                ADInfo.CARRIERID + " = ?", new String[] { String.valueOf(carrierId) });
    }

    /**
     * Returns -1 for a null model or when an exception is caught. Otherwise it returns the
     * UserDBUtils.update result.
     */
    public static int update(Context context, ADInfoModel adInfo) {
        Log.d(TAG, "update");
        int ret = -1;
        if (null != adInfo) {
            try {
                ContentValues values = new ContentValues();
                // Only filePath is written, and only when it is non-null. Every other column keeps
                // its stored value.
                if (adInfo.filePath != null) {
                    values.put(ADInfo.FILEPATH, adInfo.filePath);
                }

                // The match is on name and carrier id together, so a model named "banner" with
                // carrierid 2 updates only rows holding both "banner" and 2.
                ret = UserDBUtils.update(context, ADInfo.SERVER_AD_TABLE, values, ADInfo.NAME + " =? and " +
                        ADInfo.CARRIERID + " =?", new String[] { adInfo.name, String.valueOf(adInfo.carrierid) });
            } catch (Exception e) {
                Log.e(TAG, "e = ", e);
            }
        }
        return ret;
    }

    /**
     * Reads the whole table with no selection. Null or empty results give an empty list, and an
     * exception returns the rows mapped so far.
     */
    public static ArrayList<ADInfoModel> query(Context context) {
        ArrayList<ADInfoModel> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, ADInfo.SERVER_AD_TABLE, null, null, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ADInfoModel model = cursorToADInfoModel(cursor);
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

    /**
     * Both ids are turned into strings for the two placeholders: carrierId 4 and typeId 2 bind
     * {"4", "2"}. Only rows matching both values come back.
     */
    public static ArrayList<ADInfoModel> queryById(Context context, int carrierId, int typeId) {
        ArrayList<ADInfoModel> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, ADInfo.SERVER_AD_TABLE, null,
                    ADInfo.CARRIERID + " =? and " + ADInfo.TYPEID + " =?", new String[] { String.valueOf(carrierId),
                            String.valueOf(typeId) }, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ADInfoModel model = cursorToADInfoModel(cursor);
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

    /**
     * Filters on carrier id alone, so unlike queryById it returns rows of every type for that
     * carrier.
     */
    public static ArrayList<ADInfoModel> queryBycId(Context context, int carrierId) {
        ArrayList<ADInfoModel> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, ADInfo.SERVER_AD_TABLE, null,
                    ADInfo.CARRIERID + " =?", new String[] { String.valueOf(carrierId) }, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ADInfoModel model = cursorToADInfoModel(cursor);
                    items.add(model);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "e = ", e);
        } finally {
            // The finally block closes the cursor whether the loop finishes, the cursor is empty
            // or an exception was caught.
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
    private static ADInfoModel cursorToADInfoModel(Cursor cursor) {
        // Columns are found by name, so their order in the cursor does not matter. The result
        // needs every ADInfo column read here.
        ADInfoModel model = new ADInfoModel();
        model.name = cursor.getString(cursor.getColumnIndex(ADInfo.NAME));
        model.carrierid = cursor.getInt(cursor.getColumnIndex(ADInfo.CARRIERID));
        model.typeid = cursor.getInt(cursor.getColumnIndex(ADInfo.TYPEID));
        model.picUrl = cursor.getString(cursor.getColumnIndex(ADInfo.PICURL));
        model.link = cursor.getString(cursor.getColumnIndex(ADInfo.LINK));
        model.filePath = cursor.getString(cursor.getColumnIndex(ADInfo.FILEPATH));
        model.res = cursor.getInt(cursor.getColumnIndex(ADInfo.RES));
        model.linkId = cursor.getInt(cursor.getColumnIndex(ADInfo.LINKID));
        return model;
    }
}

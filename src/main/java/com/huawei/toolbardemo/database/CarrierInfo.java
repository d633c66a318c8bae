/*
 * Names the carrier table and its columns, and holds the SQL that creates it and later adds two
 * columns.
 */
package com.huawei.toolbardemo.database;

public class CarrierInfo{

    public static final String CARRIER_TABLE = "CarrierTable";

    // sqlitedb文件里表的各个字段
    public static final String ID = "_id";
    public static final String CARRIERID = "carrierid";
    public static final String NAME = "name";
    public static final String COUNTRY = "country";
    public static final String MCC = "mcc";
    public static final String MNC = "mnc";
    public static final String PICURL = "picUrl";
    public static final String SORT = "sort";
    public static final String STATUS = "status";
    public static final String FILEPATH = "filePath";
    public static final String RES = "res";

    /**
     * filePath and res are not part of this statement; a carrier table only gains them through
     * ALTER1 and ALTER2.
     */
    public final static StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ")
            .append(CARRIER_TABLE).append("(").append(ID).append(" INTEGER primary key autoincrement,")
            .append(CARRIERID).append(" integer,").append(NAME).append(" text,").append(COUNTRY).append(" text,")
            .append(MCC).append(" text,").append(MNC).append(" text,").append(PICURL).append(" text,")
            .append(SORT).append(" integer,").append(STATUS).append(" integer").append(")");

    /**
     * Each ALTER runs once after the create statement; repeating one fails because SQLite will not
     * add a column that already exists.
     */
    public final static StringBuffer ALTER1 = new StringBuffer().append("Alter Table ").append(CARRIER_TABLE).append(
            " ADD COLUMN ").append(FILEPATH).append(" text");
    public final static StringBuffer ALTER2 = new StringBuffer().append("Alter Table ").append(CARRIER_TABLE).append(
            " ADD COLUMN ").append(RES).append(" integer");
}

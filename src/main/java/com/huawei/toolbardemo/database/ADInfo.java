/*
 * Names two ad tables and their columns, and builds the SQL that creates them and later adds a
 * linkid column. Both tables get the same column list, so the same column constants serve either
 * table. The strings are built once at class load and are read through toString by the database
 * helper.
 */
package com.huawei.toolbardemo.database;

public class ADInfo{

    public static final String AD_TABLE = "AdTable";
    public static final String SERVER_AD_TABLE = "ServerAdTable";

    // sqlitedb文件里表的各个字段
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String CARRIERID = "carrierid";
    public static final String TYPEID = "typeid";
    public static final String LINK = "link";
    public static final String PICURL = "picUrl";
    public static final String FILEPATH = "filePath";
    public static final String RES = "res";
    public static final String LINKID = "linkid";

    /**
     * The linkid column is absent here; it only exists after ALTER1 runs on this table.
     */
    public final static StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ")
            .append(AD_TABLE).append("(").append(ID).append(" INTEGER primary key autoincrement,")
            .append(NAME).append(" text,").append(CARRIERID).append(" integer,").append(TYPEID).append(" integer,")
            .append(LINK).append(" text,").append(PICURL).append(" text,").append(RES).append(" integer,").append(
                    FILEPATH).append(" text").append(")");
    public final static StringBuffer CREATE_TABLE_SERVER_TABLE_STR = new StringBuffer().append("create table ")
            .append(SERVER_AD_TABLE).append("(").append(ID).append(" INTEGER primary key autoincrement,")
            .append(NAME).append(" text,").append(CARRIERID).append(" integer,").append(TYPEID).append(" integer,")
            .append(LINK).append(" text,").append(PICURL).append(" text,").append(RES).append(" integer,").append(FILEPATH).append(" " +
                    "text").append(")");

    /**
     * Must run after the matching create statement and only once, since SQLite rejects adding a
     * column that already exists.
     */
    public final static StringBuffer ALTER1 = new StringBuffer().append("Alter Table ").append(AD_TABLE).append(
            " ADD COLUMN ").append(LINKID).append(" integer");
    public final static StringBuffer ALTER2 = new StringBuffer().append("Alter Table ").append(SERVER_AD_TABLE)
            .append(" ADD COLUMN ").append(LINKID).append(" integer");
}

/*
 * In-memory form of one ad row, with strings defaulting to empty rather than null.
 */
package com.huawei.toolbardemo.database;

public class ADInfoModel {
    /** 广告图片名称 */
    public String name = "";

    /** 运营商id */
    public int carrierid = 0;

    /** 广告类型id */
    public int typeid = 0;

    /** 跳转链接 */
    public String link = "";

    /**
     * Starts at -1, unlike the other ints.
     */
    public int linkId = -1;

    /** 图片网络地址 */
    public String picUrl = "";

    /** 图片本地缓存地址 */
    public String filePath = "";

    /** 图片本地资源地址 */
    public int res;
}

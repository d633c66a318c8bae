package com.huawei.toolbardemo.database;

public class CarrierIdModel {
    /** 运营商id */
    public int carrierid = 0;

    /** 运营商名称 */
    public String name = "";

    /** 国家 */
    public String country = "";

    /** mcc */
    public String mcc = "";

    /** mnc */
    public String mnc = "";

    /** 图片网络地址 */
    public String picUrl = "";

    /** 排序 */
    public int sort = 0;

    /** 状态 */
    public int status = 0;

    /** 图片本地缓存地址 */
    public String filePath = "";

    /** 图片本地资源地址 */
    public int res = 0;
}

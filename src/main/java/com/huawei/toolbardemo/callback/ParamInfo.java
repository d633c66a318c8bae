/*
 * Plain holder of four public int layout fields, all zero by default, with a toString listing each
 * one.
 */
package com.huawei.toolbardemo.callback;

public class ParamInfo {
    public int width;
    public int high;
    public int marginbottom;
    public int marginright;

    @Override
    public String toString() {
        return "ParamInfo " + "[width=" + width + ", high=" + high + ", marginbottom=" + marginbottom
                + ", marginright=" + marginright + "]";
    }
}

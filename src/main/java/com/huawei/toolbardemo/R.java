package com.huawei.toolbardemo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int back1=0x7f020001;
        public static final int back2=0x7f020002;
        public static final int bottombkg=0x7f020003;
        public static final int bule=0x7f020004;
        public static final int close=0x7f020005;
        public static final int durkred=0x7f020006;
        public static final int entertainment=0x7f020007;
        public static final int fourd1=0x7f020008;
        public static final int fourd2=0x7f020009;
        public static final int gift=0x7f02000a;
        public static final int go=0x7f02000b;
        public static final int green=0x7f02000c;
        public static final int home1=0x7f02000d;
        public static final int home2=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int inputback=0x7f020011;
        public static final int inputurl=0x7f020012;
        public static final int life=0x7f020013;
        public static final int logo=0x7f020014;
        public static final int menu1=0x7f020015;
        public static final int menu2=0x7f020016;
        public static final int mobile=0x7f020017;
        public static final int personal=0x7f020018;
        public static final int point1=0x7f020019;
        public static final int point2=0x7f02001a;
        public static final int red=0x7f02001b;
        public static final int selectback=0x7f02001c;
        public static final int selectbck=0x7f02001d;
        public static final int telcom=0x7f02001e;
        public static final int toolbar=0x7f02001f;
        public static final int toolbarback=0x7f020025;
        public static final int unicom=0x7f020020;
        public static final int wangting=0x7f020021;
        public static final int windows1=0x7f020022;
        public static final int windows2=0x7f020023;
        public static final int yellow=0x7f020024;
    }
    public static final class id {
        public static final int back=0x7f06000d;
        public static final int backimage=0x7f060013;
        public static final int cancel=0x7f060006;
        public static final int close=0x7f06001a;
        public static final int entertainmentgridview=0x7f060022;
        public static final int entertainmentline=0x7f060021;
        public static final int fourd=0x7f06000e;
        public static final int fourdimage=0x7f06000f;
        public static final int giftgridview=0x7f060020;
        public static final int giftline=0x7f06001f;
        public static final int home=0x7f060010;
        public static final int homeinput=0x7f060009;
        public static final int itemimage=0x7f060014;
        public static final int lifegridview=0x7f060024;
        public static final int lifeline=0x7f060023;
        public static final int logo=0x7f060018;
        public static final int maininput=0x7f060011;
        public static final int menus=0x7f06000c;
        public static final int name=0x7f060015;
        public static final int netcafegridview=0x7f06001e;
        public static final int netcafeline=0x7f06001d;
        public static final int personalgridview=0x7f060026;
        public static final int personalline=0x7f060025;
        public static final int publicgridview=0x7f06001c;
        public static final int save=0x7f060007;
        public static final int selectcom=0x7f060017;
        public static final int selectgridview=0x7f06001b;
        public static final int selecttext=0x7f060019;
        public static final int url=0x7f060008;
        public static final int view2=0x7f060016;
        public static final int viewGroup=0x7f06000b;
        public static final int viewpager=0x7f06000a;
        public static final int web=0x7f060012;
        public static final int websitname=0x7f060001;
        public static final int websitsinputlink=0x7f060005;
        public static final int websitsinputname=0x7f060002;
        public static final int websitslink=0x7f060004;
        public static final int websitslinks=0x7f060003;
        public static final int websitsnames=0x7f060000;
    }
    public static final class layout {
        public static final int activity_addweblink=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int griditem=0x7f030003;
        public static final int selectview=0x7f030004;
        public static final int service_webview=0x7f030005;
        public static final int view1=0x7f030006;
        public static final int view2=0x7f030007;
    }
    public static final class string {
        public static final int addwebsits=0x7f04000a;
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040007;
        public static final int goaddr=0x7f040002;
        public static final int inputlink=0x7f040006;
        public static final int inputname=0x7f040004;
        public static final int inputstr=0x7f040001;
        public static final int link=0x7f040005;
        public static final int name=0x7f040003;
        public static final int save=0x7f040008;
        public static final int select=0x7f040009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}

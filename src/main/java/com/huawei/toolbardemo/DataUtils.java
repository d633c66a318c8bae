/*
 * Seeds the local tables with default data when they are nearly empty. getADS checks the server ad
 * table for each of carrier ids 1 to 4. If a carrier has at most one row, it adds a fixed set of
 * ten entries for that carrier. getCarrier does the same for the carrier table, adding four
 * carriers with ids 1 to 4 and returning the combined list. Both seed paths append each row to the
 * list they were given and insert it into the database right away, so a table holding exactly one
 * row keeps that row and gains the full default set.
 */
package com.huawei.toolbardemo;

import android.content.Context;
import android.util.Log;

import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.CarrierIdModel;
import com.huawei.toolbardemo.database.CarrierIdTableAdapter;
import com.huawei.toolbardemo.database.ServerAdPicTableAdapter;

import java.util.ArrayList;

public class DataUtils {
	private static final String TAG = "DataUtils";

	public static final int ADCOUNT = 29;

	/**
	 * Values stored in typeid. Types 1 to 5 are assigned by the seed data below, and 6 is assigned
	 * by AddWebLinkActivity to user-added links.
	 */
	public static final int PUBLIC_TYPE = 1;
	public static final int NET_CAFE_TYPE = 2;
	public static final int GIFT_TYPE = 3;
	public static final int ENTERTAINMENT_TYPE = 4;
	public static final int LIFE_TYPE = 5;
	public static final int PERSONAL_TYPE = 6;

	public static void getADS(Context context){
		// Carrier ids 1 to 4 here match the ids that getCarrier seeds.
		initAdsByCarrierId(context, 1);
		initAdsByCarrierId(context, 2);
		initAdsByCarrierId(context, 3);
		initAdsByCarrierId(context, 4);
	}

	private static void initAdsByCarrierId(Context context, int id){
		ArrayList<ADInfoModel> adList = ServerAdPicTableAdapter.queryBycId(context, id);
		// Zero or one row counts as not yet seeded, and two or more rows leave the carrier's data
		// untouched.
		if (adList == null || adList.size() <= 1) {
			createDataByCarrierId(context, adList, id);
		} else {
			Log.d(TAG, "queryBycId " + id + " not empty");
		}
	}

	/**
	 * Adds ten fixed entries, two for each type from PUBLIC_TYPE through LIFE_TYPE, each tagged
	 * with the given carrier id. Every entry is added to adList and then inserted into the server
	 * ad table.
	 */
	private static void createDataByCarrierId(Context context, ArrayList<ADInfoModel> adList, int id){
		// A fresh ADInfoModel is built for each entry, because the previous object is still held
		// by adList.
		ADInfoModel adinfo = new ADInfoModel();
		adinfo.name = "用户协议";
		adinfo.link = "http://www.baidu.com";
		adinfo.res = R.drawable.green;
		adinfo.carrierid = id;
		adinfo.typeid = PUBLIC_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "运营商1";
		adinfo.link = "http://www.baidu.com";
		adinfo.res = R.drawable.green;
		adinfo.carrierid = id;
		adinfo.typeid = PUBLIC_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "百度";
		adinfo.link = "http://www.baidu.com";
		adinfo.res = R.drawable.green;
		adinfo.carrierid = id;
		adinfo.typeid = NET_CAFE_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "新浪";
		adinfo.link = "http://www.sina.com.cn";
		adinfo.res = R.drawable.yellow;
		adinfo.carrierid = id;
		adinfo.typeid = NET_CAFE_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "京东";
		adinfo.link = "http://www.jd.com";
		adinfo.res = R.drawable.red;
		adinfo.carrierid = id;
		adinfo.typeid = GIFT_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "淘宝";
		adinfo.link = "http://www.taobao.com";
		adinfo.res = R.drawable.durkred;
		adinfo.carrierid = id;
		adinfo.typeid = GIFT_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "携程";
		adinfo.link = "http://www.ctrip.com";
		adinfo.res = R.drawable.bule;
		adinfo.carrierid = id;
		adinfo.typeid = ENTERTAINMENT_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "华为商城";
		adinfo.link = "http://www.vmall.com";
		adinfo.res = R.drawable.green;
		adinfo.carrierid = id;
		adinfo.typeid = ENTERTAINMENT_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "途牛网";
		adinfo.link = "http://www.tuniu.com";
		adinfo.res = R.drawable.yellow;
		adinfo.carrierid = id;
		adinfo.typeid = LIFE_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);

		adinfo = new ADInfoModel();
		adinfo.name = "爱卡汽车";
		adinfo.link = "http://www.xcar.com.cn";
		adinfo.res = R.drawable.red;
		adinfo.carrierid = id;
		adinfo.typeid = LIFE_TYPE;
		adList.add(adinfo);
		ServerAdPicTableAdapter.insert(context, adinfo);
	}

	/**
	 * Returns the stored carriers. When there is at most one, the four defaults are appended to
	 * that same list and inserted, so the result holds any existing row plus the defaults.
	 */
	public static ArrayList<CarrierIdModel> getCarrier(Context context){
		ArrayList<CarrierIdModel> ret = CarrierIdTableAdapter.query(context);
		if(ret == null || ret.size() <= 1){
			CarrierIdModel cid = new CarrierIdModel();
			cid.carrierid = 1;
			cid.name = "中国电信";
			cid.country = "中国";
			// All four defaults share this mcc and differ only in mnc.
			cid.mcc = "460";
			cid.mnc = "02";
			cid.res = R.drawable.telcom;
			ret.add(cid);
			CarrierIdTableAdapter.insert(context, cid);

			cid = new CarrierIdModel();
			cid.carrierid = 2;
			cid.name = "中国移动";
			cid.country = "中国";
			cid.mcc = "460";
			cid.mnc = "01";
			cid.res = R.drawable.mobile;
			ret.add(cid);
			CarrierIdTableAdapter.insert(context, cid);

			cid = new CarrierIdModel();
			cid.carrierid = 3;
			cid.name = "中国联通";
			cid.country = "中国";
			cid.mcc = "460";
			cid.mnc = "03";
			cid.res = R.drawable.unicom;
			ret.add(cid);
			CarrierIdTableAdapter.insert(context, cid);

			cid = new CarrierIdModel();
			cid.carrierid = 4;
			cid.name = "Toolbar";
			cid.country = "中国";
			cid.mcc = "460";
			cid.mnc = "04";
			cid.res = R.drawable.toolbar;
			ret.add(cid);
			CarrierIdTableAdapter.insert(context, cid);
		}

		return ret;
	}
}

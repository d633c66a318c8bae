/*
 * Fetches toolbar settings from an HTTP server and downloads pictures for ads and carriers. Each
 * public get method starts its own thread and sends a GET with caching off and a 15-second connect
 * timeout. It then reads the whole response into a string, parses it as XML with a pull parser,
 * and reports through the given callback on that worker thread. The XML parsers build flat records
 * from element names in document order, not from nesting. The two download methods queue a task
 * with the shared DownLoadManager. When a download finishes, they store the local file path in the
 * model, save it through the matching table adapter and notify the caller.
 */
package com.huawei.toolbardemo;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.huawei.toolbardemo.callback.AdsCallback;
import com.huawei.toolbardemo.callback.BarUrlCallback;
import com.huawei.toolbardemo.callback.CallBack;
import com.huawei.toolbardemo.callback.CarrierCallback;
import com.huawei.toolbardemo.callback.DownLoadAdsCallback;
import com.huawei.toolbardemo.callback.DownLoadCarrierIdCallback;
import com.huawei.toolbardemo.callback.ParamInfo;
import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.CarrierIdModel;
import com.huawei.toolbardemo.database.CarrierIdTableAdapter;
import com.huawei.toolbardemo.database.ServerAdPicTableAdapter;
import com.huawei.toolbardemo.down.DownLoadListener;
import com.huawei.toolbardemo.down.DownLoadManager;
import com.huawei.toolbardemo.down.DownLoadTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * @ClassName ServerUtil
 * @Description 获取服务器信息的帮助类
 */
public class ServerUtil {

	private final static String TAG = "ServerUtil";
	
	/**
	 * Base server address; a JVM system property named toolbar.server overrides the built-in
	 * default.
	 */
	public final static String SERVER = System.getProperty("toolbar.server", "http://203.0.113.10:7234");

	
	/**
	 * Builds a request URL by appending query parameters in a fixed order, skipping null strings
	 * and a zero dpi. For example, url "u", resolution "720x1280", conUrl null, screendpi 320 and
	 * mncmcc null give "u?resolution=720x1280&screendpi=320". Only resolution adds the question
	 * mark; the others are joined with an ampersand.
	 */
	static public String getUrl(String url,String resolution,String conUrl,int screendpi,String mncmcc){
		StringBuffer sb  = new StringBuffer();
		sb.append(url);
		if(resolution != null){
			sb.append("?resolution="+resolution);
		}
		if(conUrl != null){
			// Uri.encode percent-encodes the nested URL so its own ?, & and = characters stay
			// inside this one parameter value.
			sb.append("&url="+Uri.encode(conUrl));
		}
		if(screendpi != 0){
			sb.append("&screendpi="+screendpi);
		}
		if(mncmcc != null){
			sb.append("&mncmcc="+mncmcc);
		}
		Log.d(TAG, "getUrl = " + sb.toString());
		return sb.toString();
	}
	
	/**
	 * Fetches layout parameters on a new thread and delivers the parsed ParamInfo or a failure
	 * through callBack on that thread, so a caller that touches views must switch back to the UI
	 * thread itself.
	 */
	static public void getLayoutParam(final String url,final CallBack callBack){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					URL sendUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) sendUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setUseCaches(false);
					connection.setConnectTimeout(15000);
					int responseCode = connection.getResponseCode();
					Log.d(TAG, "getLayoutParam | responseCode="+responseCode);
					// Only status 200 counts as success; any other status, or a parse or
					// number-format error in the body, ends in onFailed.
					if(responseCode==HttpURLConnection.HTTP_OK){
						try {
							ParamInfo paramInfo = parserParamInfo(connection.getInputStream());
							callBack.onSuccess(paramInfo);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed();
						}
					}else{
						callBack.onFailed();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					callBack.onFailed();
				}
			}
		}).start();
	}
	
	/**
	 * Reads the whole body first, then walks the XML events. The object is created on the
	 * START_DOCUMENT event, which is the parser's first event, so it exists before any element is
	 * read. width, high, marginbottom and marginright are matched by name anywhere in the tree. An
	 * empty element leaves its field unchanged, and a later duplicate overwrites an earlier one.
	 */
	private static ParamInfo parserParamInfo(InputStream inputStream) throws Exception	{
		String paramInfoData = inputStream2String(inputStream);
		Log.d(TAG, "parserParamInfo = " + paramInfoData);
		ParamInfo paramInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(paramInfoData.getBytes()), "UTF-8");
		int type = parser.getEventType();
		while(type != XmlPullParser.END_DOCUMENT){
			switch(type){
				case XmlPullParser.START_TAG:  
					String name = parser.getName();
					if("width".equals(name)){
						// nextText moves the parser to the matching end tag, so the next() call at
						// the bottom of the loop continues after this element.
						String content = parser.nextText();
						if(!TextUtils.isEmpty(content)){
							paramInfo.width=Integer.parseInt(content);
						}
					}else if("high".equals(name)){
						String content = parser.nextText();
						if(!TextUtils.isEmpty(content)){
							paramInfo.high=Integer.parseInt(content);
						}
					}else if("marginbottom".equals(name)){
						String content = parser.nextText();
						if(!TextUtils.isEmpty(content)){
							paramInfo.marginbottom=Integer.parseInt(content);
						}
					}else if("marginright".equals(name)){
						String content = parser.nextText();
						if(!TextUtils.isEmpty(content)){
							paramInfo.marginright=Integer.parseInt(content);
						}
					}
					break;
				case XmlPullParser.START_DOCUMENT:  
					paramInfo= new ParamInfo();
					break;
			}
			type = parser.next();
		}
		return paramInfo;
	}

	/**
	 * Requests ads for one carrier by appending carrierId as the only query parameter, so id 7
	 * gives url?carrierId=7. The same id is passed back with the parsed list so the callback knows
	 * which carrier the list belongs to.
	 */
	static public void getAdsList(final int carrierId, final String url,final AdsCallback callBack) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					URL sendUrl = new URL(url+"?carrierId="+carrierId);
					HttpURLConnection connection = (HttpURLConnection) sendUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setUseCaches(false);
					connection.setConnectTimeout(15000);
					int responseCode = connection.getResponseCode();
					Log.d(TAG, "getAdsList | responseCode="+responseCode);
					if(responseCode==HttpURLConnection.HTTP_OK){
						try {
							ArrayList<ADInfoModel> infoModels = parserAdsInfo(connection.getInputStream());
							callBack.onSuccess(carrierId,infoModels);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed();
						}
					}else{
						callBack.onFailed();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					callBack.onFailed();
				}
			}
		}).start();
	}
	
	/**
	 * Groups flat elements into ADInfoModel records: a url element opens a new record, name, pic,
	 * typeId and carrierId fill it, and linkId completes it and appends it to the list. Elements
	 * before the first url are ignored, and a record without a closing linkId is never added, so
	 * linkId must come last in each record. A non-numeric typeId, carrierId or linkId throws
	 * NumberFormatException, which the caller turns into onFailed.
	 */
	private static ArrayList<ADInfoModel> parserAdsInfo(InputStream inputStream) throws Exception{
		String data = inputStream2String(inputStream);
		Log.d(TAG, "parserAdsInfo = " + data);
		ArrayList<ADInfoModel> modelList = new ArrayList<ADInfoModel>();
		ADInfoModel info = null;
	XmlPullParser parser = Xml.newPullParser();
	parser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
	int type = parser.getEventType();
	while(type != XmlPullParser.END_DOCUMENT){
		switch(type){
			case XmlPullParser.START_TAG:  
				String name = parser.getName();
				if("url".equals(name)){
					String content = parser.nextText();
					info = new ADInfoModel();
					info.link=content;
				}else if("name".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.name=content;
					}
				}else if("pic".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.picUrl=content;
					}
				}else if("typeId".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.typeid=Integer.valueOf(content);
					}
				}else if("carrierId".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.carrierid=Integer.valueOf(content);
					}
				}else if("linkId".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.linkId=Integer.valueOf(content);
					}
					modelList.add(info);
					// Clearing the record means fields that appear after linkId and before the
					// next url are skipped instead of changing the stored record.
					info = null;
				}
				break;
			default:
				break;
		}
		type = parser.next();
	}
		return modelList;
	}
	
	/**
	 * Fetches the full carrier list from the url as given, with no query added, and reports the
	 * parsed list or a failure on the worker thread.
	 */
	static public void getCarrierList(final String url,final CarrierCallback callBack){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL sendUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) sendUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setUseCaches(false);
					connection.setConnectTimeout(15000);
					int responseCode = connection.getResponseCode();
					Log.d(TAG, "getAdsList | responseCode="+responseCode);
					if(responseCode==HttpURLConnection.HTTP_OK){
						try {
							ArrayList<CarrierIdModel> infoModels = parserCarrierInfo(connection.getInputStream());
							callBack.onSuccess(infoModels);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed();
						}
					}else{
						callBack.onFailed();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					callBack.onFailed();
				}
			}
		}).start();

	}
	
	/**
	 * Uses the same record grouping as the ad parser: id opens a CarrierIdModel, and status closes
	 * it and appends it to the list. name, country, mcc, mnc, pic and sort are filled in between.
	 * id, sort and status must be integers or the whole parse fails.
	 */
	private static ArrayList<CarrierIdModel> parserCarrierInfo(InputStream inputStream) throws Exception{
		String data = inputStream2String(inputStream);
		Log.d(TAG, "parserCarrierInfo = " + data);
		ArrayList<CarrierIdModel> modelList = new ArrayList<CarrierIdModel>();
		CarrierIdModel info = null;
	XmlPullParser parser = Xml.newPullParser();
	parser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
	int type = parser.getEventType();
	while(type != XmlPullParser.END_DOCUMENT){
		switch(type){
			case XmlPullParser.START_TAG:  
				String name = parser.getName();
				if("id".equals(name)){
					String content = parser.nextText();
					info = new CarrierIdModel();
					info.carrierid=Integer.valueOf(content);
				}else if("name".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.name=content;
					}
				}else if("country".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.country=content;
					}
				}else if("mcc".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.mcc=content;
					}
				}else if("mnc".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.mnc=content;
					}
				}else if("pic".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.picUrl=content;
					}
				}else if("sort".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.sort=Integer.valueOf(content);
					}
				}else if("status".equals(name)){
					String content = parser.nextText();
					if(info != null){
						info.status=Integer.valueOf(content);
					}
					modelList.add(info);
					info = null;
				}
				break;
			default:
				break;
		}
		type = parser.next();
	}
		return modelList;
	}
	
	/**
	 * Queues a download of the ad picture and returns right after queuing. When the download
	 * finishes, the listener stores the local path on the model, writes it to the ad picture table
	 * and calls callback.onSuccess. Start, progress and error events produce no output here.
	 */
	static public void DownLoadAdsPic(final Context context,final ADInfoModel model,final DownLoadAdsCallback callback){
		Log.d(TAG, "DownLoadAdsPic model.name = " + model.name);
		// The local name combines the carrier id and the last URL segment. For example, carrier 5
		// and .../img/logo.png give <external storage>/ToolbarDemo/5_logo.png, so the same file
		// name from different carriers does not collide.
		final String mfilePath = Environment.getExternalStorageDirectory().getPath()+"/ToolbarDemo/"+model.carrierid+"_"+getName(model.picUrl);
		DownLoadTask task = new DownLoadTask(model.picUrl, new DownLoadListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onProgress(Object invoker, int progress) {
			}
			
			@Override
			public void onFinish(Object invoker, byte[] bytes, int fileSize) {
				// The cast relies on the task handing back the model passed as its last
				// constructor argument.
				ADInfoModel afterModel =(ADInfoModel) invoker;
				Log.d(TAG, "onFinish invoker.name = " + afterModel.name);
				afterModel.filePath=mfilePath;
				ServerAdPicTableAdapter.update(context, afterModel);
				callback.onSuccess(afterModel);
			}
			
			@Override
			public void onError(Object invoker, int errorCode, String cause) {
			}

		}, null, mfilePath, 0, model);
		DownLoadManager.getinstance().addTask(task);	
	}

	/**
	 * Carrier counterpart of DownLoadAdsPic with the same path scheme; it updates the carrier
	 * table instead of the ad picture table.
	 */
	static public void DownLoadCarrierIdPic(final Context context,final CarrierIdModel model,final DownLoadCarrierIdCallback callback){
		Log.d(TAG, "DownLoadCarrierIdPic model.name = " + model.name);		
		final String mfilePath = Environment.getExternalStorageDirectory().getPath()+"/ToolbarDemo/"+model.carrierid+"_"+getName(model.picUrl);
		DownLoadTask task = new DownLoadTask(model.picUrl, new DownLoadListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onProgress(Object invoker, int progress) {
			}
			
			@Override
			public void onFinish(Object invoker, byte[] bytes, int fileSize) {
				CarrierIdModel afterModel =(CarrierIdModel) invoker;
				Log.d(TAG, "onFinish invoker.name = " + afterModel.name);
				afterModel.filePath=mfilePath;
				CarrierIdTableAdapter.update(context, afterModel);
				callback.onSuccess(afterModel);
			}
			
			@Override
			public void onError(Object invoker, int errorCode, String cause) {
			}

		}, null, mfilePath, 0, model);
		DownLoadManager.getinstance().addTask(task);	
	}

	/**
	 * Copies the stream byte by byte until read returns -1, then decodes the collected bytes with
	 * the platform default charset; the stream is not closed here.
	 */
	private static String  inputStream2String(InputStream inputStream) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int ch;
		while((ch = inputStream.read())!=-1){
			bos.write(ch);
		}
	return bos.toString();
	}
	
	/**
	 * Returns the text after the last slash. A URL without a slash gives the whole string, because
	 * lastIndexOf returns -1 and -1 + 1 is 0; null gives an empty name.
	 */
	private static String getName(String downUrl){
		String name = "";
		if(downUrl != null){
			name = downUrl.substring(downUrl.lastIndexOf('/')+1);
			Log.d(TAG, "name = " + name);
		}
		return name;
	}
	
	/**
	 * Fetches the toolbar URL from the given address unchanged and reports the parsed value, which
	 * may be null, through callBack on the worker thread.
	 */
	static public void getBarUrl(final String url,final BarUrlCallback callBack){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL sendUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) sendUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setUseCaches(false);
					connection.setConnectTimeout(15000);
					int responseCode = connection.getResponseCode();
					Log.d(TAG, "getAdsList | responseCode="+responseCode);
					if(responseCode==HttpURLConnection.HTTP_OK){
						try {
							String barUrl = parserBarUrl(connection.getInputStream());
							callBack.onSuccess(barUrl);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed();
						}
					}else{
						callBack.onFailed();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					callBack.onFailed();
				}
			}
		}).start();
	}
	
	/**
	 * Returns the text of the last url element found anywhere in the document, or null if there is
	 * none.
	 */
	private static String parserBarUrl(InputStream inputStream) throws Exception{
		String data = inputStream2String(inputStream);
		Log.d(TAG, "parserBarUrl = " + data);
		String barUrl = null;
	XmlPullParser parser = Xml.newPullParser();
	parser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
	int type = parser.getEventType();
	while(type != XmlPullParser.END_DOCUMENT){
		switch(type){
			case XmlPullParser.START_TAG:  
				String name = parser.getName();
				if("url".equals(name)){
					barUrl = parser.nextText();
				}
				break;
		default:
			break;
		}
		type = parser.next();
	}
		return barUrl;
	}
	
}

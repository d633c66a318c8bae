/*
 * Builds a home screen with a URL box and six grids of link tiles (public, net cafe, gift,
 * entertainment, life, personal), and keeps those grids in step with local tables and a server.
 * initData fills every grid from the tables for crruentCarrierId, then asks the server for the
 * carrier list and for ads. Each reply replaces that carrier's table rows, starts picture
 * downloads for files not yet on disk, and refreshAll re-reads the tables on the UI thread. The
 * static lists and adapters are shared with the static addData and with the tile click handlers
 * under LOCK. Tapping a tile opens its link in WebActivity, or opens AddWebLinkActivity when it
 * has no link.
 */
package com.huawei.toolbardemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.toolbardemo.callback.AdsCallback;
import com.huawei.toolbardemo.callback.CarrierCallback;
import com.huawei.toolbardemo.callback.DownLoadAdsCallback;
import com.huawei.toolbardemo.callback.DownLoadCarrierIdCallback;
import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.AdPicTableAdapter;
import com.huawei.toolbardemo.database.CarrierIdModel;
import com.huawei.toolbardemo.database.CarrierIdTableAdapter;
import com.huawei.toolbardemo.database.ServerAdPicTableAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private final static String TAG = "HomeActivity";
	private RelativeLayout back;
	private RelativeLayout fourd;
	private ImageView fourdimage;
	private RelativeLayout home;
	private ViewPager viewPager;
	private ArrayList<View> listViews;
	private EditText input;
	/**
	 * Number of page-indicator dots built in initData and walked in onPageSelected; the pager
	 * itself holds the single view2 page.
	 */
	private static final int VIEWPAGER_COUNT = 2;
	private RelativeLayout view2;
	private GridView publicgridview;
	private GridView netcafegridview;
	private GridView giftgridview;
	private GridView entertainmentgridview;
	private GridView lifegridview;
	private GridView personalgridview;

	private static MyGridViewAdapter publicAdapter;
	private static MyGridViewAdapter netcafeAdapter;
	private static MyGridViewAdapter giftAdapter;
	private static MyGridViewAdapter entertainmentAdapter;
	private static MyGridViewAdapter lifeAdapter;
	private static MyGridViewAdapter personalAdapter;

	/**
	 * Static so that addData, which has no instance, can reach the same lists the grids and click
	 * handlers read; a click position indexes these lists directly.
	 */
	public static ArrayList<ADInfoModel> publicList;
	public static ArrayList<ADInfoModel> netcafeList;
	public static ArrayList<ADInfoModel> giftList;
	public static ArrayList<ADInfoModel> entertainmentList;
	public static ArrayList<ADInfoModel> lifeList;
	public static ArrayList<ADInfoModel> personalList;

	/**
	 * Last tile tapped; the fourd button reopens it, and onResume switches the fourd image once it
	 * is set.
	 */
	public static ADInfoModel crruentModel;

	private ImageView[] tips;
	private int[] imagepoint;
	private ViewGroup linearLayout;
	private Button selectcom;

	/**
	 * Shared monitor for static list updates and tile clicks; it is a static field, so every
	 * instance synchronizes on the same object.
	 */
	private static String LOCK = "LOCK";

	/**
	 * Carrier whose ads fill the grids; starts at 1, and refreshAll always queries with this
	 * value.
	 */
	public static int crruentCarrierId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.activity_home);
		// Order matters: initData sets adapters on the grids found by initView, and initListener
		// attaches to those same views.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		if (crruentModel != null) {
			fourdimage.setBackgroundResource(R.drawable.fourd2);
		}
	}

	private void initView() {
		input = (EditText) findViewById(R.id.homeinput);
		input.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		// opens the typed address when the IME "go" action is pressed
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Returns false even after opening the URL, so the editor still runs its default
			// handling for the action.
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					Log.d(TAG, "onEditorAction go");
					if (input.getText() != null) {
						starturl(input.getText().toString());
					}
				}
				return false;
			}
		});
		input.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// Index 2 of the compound drawables is the right-hand drawable; with no such
				// drawable the touch is passed on unhandled.
				Drawable d = input.getCompoundDrawables()[2];
				if (d != null && event.getAction() == MotionEvent.ACTION_UP) {

					// A release counts as a tap on the right icon when it lands within the icon's
					// width of the inner right edge; e.g. width 400, right padding 10, icon 40
					// gives any x above 350.
					if (event.getX() > input.getWidth()
							- input.getPaddingRight()
							- d.getIntrinsicWidth()) {
						Log.d(TAG, "input.setOnTouchListener");
						if (input.getText() != null) {
							starturl(input.getText().toString());
						}
						input.clearFocus();
						// Consuming the event keeps the release from also acting as a normal
						// text-field tap.
						ret = true;
					} else {
						Log.d(TAG, "setOnTouchListener false");
					}
				}

				return ret;
			}
		});

		back = (RelativeLayout) findViewById(R.id.back);
		fourd = (RelativeLayout) findViewById(R.id.fourd);
		fourdimage = (ImageView) findViewById(R.id.fourdimage);
		home = (RelativeLayout) findViewById(R.id.home);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		listViews = new ArrayList<View>();
		view2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.view2,
				null);
		// Looks up the view2 id inside the inflated layout; the page added to the pager is the
		// view this lookup returns.
		view2 = (RelativeLayout) view2.findViewById(R.id.view2);
		listViews.add(view2);
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		viewPager.setCurrentItem(0);
		selectcom = (Button) view2.findViewById(R.id.selectcom);
		publicgridview = (GridView) view2.findViewById(R.id.publicgridview);
		netcafegridview = (GridView) view2.findViewById(R.id.netcafegridview);
		giftgridview = (GridView) view2.findViewById(R.id.giftgridview);
		entertainmentgridview = (GridView) view2
				.findViewById(R.id.entertainmentgridview);
		lifegridview = (GridView) view2.findViewById(R.id.lifegridview);
		personalgridview = (GridView) view2.findViewById(R.id.personalgridview);

		linearLayout = (ViewGroup) findViewById(R.id.viewGroup);
		selectcom.requestFocus();
	}

	private void initData() {
		imagepoint = new int[] { R.drawable.point1, R.drawable.point2 };
		tips = new ImageView[VIEWPAGER_COUNT];
		// The first dot gets point2 (the selected look) and the rest get point1, matching page 0
		// set above.
		for (int i = 0; i < VIEWPAGER_COUNT; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(imagepoint[1]);
			} else {
				tips[i].setBackgroundResource(imagepoint[0]);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.gravity = Gravity.CENTER;
			// The wrap-content params passed here are the ones the dot is laid out with, replacing
			// the 20x20 params set on the image view.
			linearLayout.addView(imageView, layoutParams);
		}
		DataUtils.getADS(this);
		// Each grid is filled from the local table before any network reply, so cached ads show at
		// once and the callbacks later refresh them.
		publicList = ServerAdPicTableAdapter.queryById(this, crruentCarrierId,
				DataUtils.PUBLIC_TYPE);
		publicAdapter = new MyGridViewAdapter(publicList);
		publicgridview.setAdapter(publicAdapter);
		setViewParams(publicgridview, publicList);

		netcafeList = ServerAdPicTableAdapter.queryById(this, crruentCarrierId,
				DataUtils.NET_CAFE_TYPE);
		netcafeAdapter = new MyGridViewAdapter(netcafeList);
		netcafegridview.setAdapter(netcafeAdapter);
		setViewParams(netcafegridview, netcafeList);

		giftList = ServerAdPicTableAdapter.queryById(this, crruentCarrierId,
				DataUtils.GIFT_TYPE);
		giftAdapter = new MyGridViewAdapter(giftList);
		giftgridview.setAdapter(giftAdapter);
		setViewParams(giftgridview, giftList);

		entertainmentList = ServerAdPicTableAdapter.queryById(this,
				crruentCarrierId, DataUtils.ENTERTAINMENT_TYPE);
		entertainmentAdapter = new MyGridViewAdapter(entertainmentList);
		entertainmentgridview.setAdapter(entertainmentAdapter);
		setViewParams(entertainmentgridview, entertainmentList);

		lifeList = ServerAdPicTableAdapter.queryById(this, crruentCarrierId,
				DataUtils.LIFE_TYPE);
		lifeAdapter = new MyGridViewAdapter(lifeList);
		lifegridview.setAdapter(lifeAdapter);
		setViewParams(lifegridview, lifeList);

		personalList = AdPicTableAdapter.query(this);
		// trailing "add" entry that opens the add-link screen
		ADInfoModel tempMode = new ADInfoModel();
		tempMode.res = R.drawable.add;
		tempMode.carrierid = crruentCarrierId;
		tempMode.typeid = DataUtils.PERSONAL_TYPE;
		// The add tile goes last, with no link, so startWebActivity sends a tap on it to the
		// add-link screen, and addData inserts new links just before it.
		personalList.add(tempMode);
		personalAdapter = new MyGridViewAdapter(personalList);
		personalgridview.setAdapter(personalAdapter);
		setViewParams(personalgridview, personalList);

		// Fetches ads for the current carrier now; getCarrierIdList then fetches ads for every
		// other carrier it receives.
		getAdsByCarrierId(crruentCarrierId);
		getCarrierIdList();
	}

	private void getCarrierIdList() {
		String realUrl = ServerUtil.SERVER + "/toolbar/getCarriers.action";
		ServerUtil.getCarrierList(realUrl, new CarrierCallback() {

			@Override
			public void onSuccess(ArrayList<CarrierIdModel> carrierIdlist) {
				Log.d(TAG, "getCarrierList onSuccess size = "
						+ carrierIdlist.size());
				// A reply with zero or one carrier leaves the stored carrier table as it is.
				if (null == carrierIdlist || carrierIdlist.size() <= 1) {
					return;
				}

				// Clears the whole carrier table first, so after the loop it holds exactly the
				// carriers in this reply.
				CarrierIdTableAdapter.delete(HomeActivity.this);
				for (int i = 0; i < carrierIdlist.size(); i++) {
					Log.d(TAG, " name = " + carrierIdlist.get(i).name
							+ " carrierid = " + carrierIdlist.get(i).carrierid);
					int res = getRes(i);
					carrierIdlist.get(i).res = res;
					// Local picture path is the external storage root, then /ToolbarDemo/, then
					// carrierid, "_" and the last path segment of picUrl; e.g. carrier 3 with
					// "pics/b.png" gives .../ToolbarDemo/3_b.png.
					String fileName = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/ToolbarDemo/"
							+ carrierIdlist.get(i).carrierid
							+ "_"
							+ getName(carrierIdlist.get(i).picUrl);
					File file = new File(fileName);
					// A file over 100 bytes is taken as already downloaded and its path is stored
					// with the row; otherwise the row is stored without a path and the picture
					// download is started.
					if (file.exists() && file.length() > 100) {
						Log.d(TAG, "DownLoad CarrierID file exsit");
						carrierIdlist.get(i).filePath = fileName;
						CarrierIdTableAdapter.insert(HomeActivity.this,
								carrierIdlist.get(i));
					} else {
						CarrierIdTableAdapter.insert(HomeActivity.this,
								carrierIdlist.get(i));
						ServerUtil.DownLoadCarrierIdPic(HomeActivity.this,
								carrierIdlist.get(i),
								new DownLoadCarrierIdCallback() {

									@Override
									public void onSuccess(CarrierIdModel model) {
										Log.d(TAG,
												"DownLoadCarrierIdPic onSuccess model.name = "
														+ model.name);
									}

									@Override
									public void onFailed() {
									}
								});
					}
					// Ads of every non-current carrier are fetched and stored too, so the tables
					// hold data for carriers that are not on screen.
					if (crruentCarrierId != carrierIdlist.get(i).carrierid) {
						Log.d(TAG,"getAdsByCarrierId = " + carrierIdlist.get(i).carrierid);
						getAdsByCarrierId(carrierIdlist.get(i).carrierid);
					}
				}
			}

			@Override
			public void onFailed() {
			}
		});

	}

	private void getAdsByCarrierId(int cid) {

		String realUrl = ServerUtil.SERVER + "/toolbar/getads.action";
		ServerUtil.getAdsList(cid, realUrl, new AdsCallback() {

			@Override
			public void onSuccess(int carrierId, ArrayList<ADInfoModel> serverlist) {
				Log.d(TAG, "carrierId = " + carrierId +" getAdsList onSuccess size = "
						+ serverlist.size());
				// An ad list of zero or one entries leaves that carrier's stored ads unchanged.
				if (null == serverlist || serverlist.size() <= 1) {
					return;
				}
				// Deletes only this carrier's rows, so ads stored for other carriers stay.
				ServerAdPicTableAdapter.delete(HomeActivity.this, carrierId);
				for (int i = 0; i < serverlist.size(); i++) {
					Log.d(TAG, " name = " + serverlist.get(i).name
							+ " p ic = " + serverlist.get(i).picUrl
							+ " carrierid = " + serverlist.get(i).carrierid 
							+" typeid = " + serverlist.get(i).typeid);
					// Colour is by position in the reply, cycling through five drawables; it is
					// the tile background while there is no picture file.
					int res = getRes(i);
					serverlist.get(i).res = res;
					 String fileName = Environment
					 .getExternalStorageDirectory().getPath()
					 + "/ToolbarDemo/"
					 + serverlist.get(i).carrierid
					 +"_"
					 + getName(serverlist.get(i).picUrl);
					File file = new File(fileName);
					if (file.exists() && file.length() > 100) {
						Log.d(TAG, "DownLoadPic file exsit");
						serverlist.get(i).filePath = fileName;
						ServerAdPicTableAdapter.insert(HomeActivity.this,
								serverlist.get(i));
					} else {
						ServerAdPicTableAdapter.insert(HomeActivity.this,
								serverlist.get(i));
						ServerUtil.DownLoadAdsPic(HomeActivity.this,
								serverlist.get(i), new DownLoadAdsCallback() {

									@Override
									public void onSuccess(ADInfoModel model) {
										Log.d(TAG,
												"DownLoadAdsPic onSuccess model.name = "
														+ model.name);
										synchronized (LOCK) {
											// Patches the file path into the visible list once a
											// picture arrives; runOnUiThread only posts the work
											// when called off the UI thread, so LOCK covers the
											// posting and not the update itself.
											refreshPic(model);
										}
									}

									@Override
									public void onFailed() {
									}
								});
					}
				}
				synchronized (LOCK) {
					// Runs after all rows are inserted, so the grids are rebuilt from the fresh
					// table rows; downloads still in progress are picked up later by refreshPic.
					refreshAll();
				}

			}

			@Override
			public void onFailed() {
				Log.d(TAG, "getAdsList onFailed");
			}
		});
	}

	/**
	 * Finds entries in the list for model.typeid whose name equals the model's name, copies the
	 * new file path into them and hands the list to its adapter. The personal type and unknown
	 * types fall to default and change nothing.
	 */
	private void refreshPic(final ADInfoModel model) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (model.typeid) {
				case DataUtils.PUBLIC_TYPE:
					for (ADInfoModel m : publicList) {
						if (m.name.equals(model.name)) {
							m.filePath = model.filePath;
						}
					}
					if (publicAdapter != null) {
						publicAdapter.setData(publicList);
					}
					break;
				case DataUtils.NET_CAFE_TYPE:
					for (ADInfoModel m : netcafeList) {
						if (m.name.equals(model.name)) {
							m.filePath = model.filePath;
						}
					}
					if (netcafeAdapter != null) {
						netcafeAdapter.setData(netcafeList);
					}

					break;
				case DataUtils.GIFT_TYPE:
					for (ADInfoModel m : giftList) {
						if (m.name.equals(model.name)) {
							m.filePath = model.filePath;
						}
					}
					if (giftAdapter != null) {
						giftAdapter.setData(giftList);
					}

					break;
				case DataUtils.ENTERTAINMENT_TYPE:
					for (ADInfoModel m : entertainmentList) {
						if (m.name.equals(model.name)) {
							m.filePath = model.filePath;
						}
					}
					if (entertainmentAdapter != null) {
						entertainmentAdapter.setData(entertainmentList);
					}

					break;
				case DataUtils.LIFE_TYPE:
					for (ADInfoModel m : lifeList) {
						if (m.name.equals(model.name)) {
							m.filePath = model.filePath;
						}
					}
					if (lifeAdapter != null) {
						lifeAdapter.setData(lifeList);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Re-reads all five server categories for crruentCarrierId and rebuilds the personal list with
	 * its trailing add tile, as initData does. The list fields are replaced by new lists, which
	 * the adapters copy, and each grid's height is recomputed because the item counts may change.
	 */
	private void refreshAll() {
		Log.d(TAG, "refreshAll");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicList = ServerAdPicTableAdapter.queryById(HomeActivity.this,
						crruentCarrierId, DataUtils.PUBLIC_TYPE);
				Log.d(TAG, "publicList size = "+ publicList.size());
				if (publicAdapter != null) {
					publicAdapter.setData(publicList);
				}
				setViewParams(publicgridview, publicList);

				netcafeList = ServerAdPicTableAdapter.queryById(HomeActivity.this,
						crruentCarrierId, DataUtils.NET_CAFE_TYPE);

				if (netcafeAdapter != null) {
					netcafeAdapter.setData(netcafeList);
				}
				setViewParams(netcafegridview, netcafeList);

				giftList = ServerAdPicTableAdapter.queryById(HomeActivity.this,
						crruentCarrierId, DataUtils.GIFT_TYPE);
				if (giftAdapter != null) {
					giftAdapter.setData(giftList);
				}
				setViewParams(giftgridview, giftList);

				entertainmentList = ServerAdPicTableAdapter.queryById(
						HomeActivity.this, crruentCarrierId,
						DataUtils.ENTERTAINMENT_TYPE);
				if (entertainmentAdapter != null) {
					entertainmentAdapter.setData(entertainmentList);
				}
				setViewParams(entertainmentgridview, entertainmentList);

				lifeList = ServerAdPicTableAdapter.queryById(HomeActivity.this,
						crruentCarrierId, DataUtils.LIFE_TYPE);
				if (lifeAdapter != null) {
					lifeAdapter.setData(lifeList);
				}
				setViewParams(lifegridview, lifeList);

				personalList = AdPicTableAdapter.query(HomeActivity.this);
				ADInfoModel tempMode = new ADInfoModel();
				tempMode.res = R.drawable.add;
				tempMode.carrierid = crruentCarrierId;
				tempMode.typeid = DataUtils.PERSONAL_TYPE;
				personalList.add(tempMode);
				if (personalAdapter != null) {
					personalAdapter.setData(personalList);
				}
				setViewParams(personalgridview, personalList);

			}
		});
	}

	/**
	 * Maps an index to one of five colour drawables by i % 5; e.g. 7 % 5 = 2 gives red. The -1
	 * default stays only when the remainder is negative, which the loop indexes passed here never
	 * produce.
	 */
	private int getRes(int i) {
		int res = -1;
		switch (i % 5) {
		case 0:
			res = R.drawable.green;
			break;
		case 1:
			res = R.drawable.yellow;
			break;
		case 2:
			res = R.drawable.red;
			break;
		case 3:
			res = R.drawable.durkred;
			break;
		case 4:
			res = R.drawable.bule;
			break;
		}
		return res;
	}

	private void initListener() {
		// The pager listener drives the indicator dots through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		back.setOnClickListener(this);
		fourd.setOnClickListener(this);
		home.setOnClickListener(this);
		selectcom.setOnClickListener(this);
		publicgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (publicList != null) {
						// The position indexes the static list, which matches what the grid shows
						// as long as every change to that list is followed by setData on its
						// adapter.
						crruentModel = publicList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
		netcafegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (netcafeList != null) {
						crruentModel = netcafeList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
		giftgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (giftList != null) {
						crruentModel = giftList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
		entertainmentgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (entertainmentList != null) {
						crruentModel = entertainmentList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
		lifegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (lifeList != null) {
						crruentModel = lifeList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
		personalgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick item = " + position);
				synchronized (LOCK) {
					if (personalList != null) {
						crruentModel = personalList.get(position);
						startWebActivity(crruentModel);
					}
				}
			}
		});
	
	}

	private void startSelectActivity() {
		Intent intent = new Intent();
		intent.setClass(this, SelectActivity.class);
		// Request code 1; onActivityResult below switches on the result code, not the request
		// code.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult resultCode = " + resultCode);
		switch (resultCode) {
		// A result code of 1 reloads every grid from the tables; other result codes change
		// nothing.
		case 1:

			refreshAll();

			break;
		}
	}

	/**
	 * Passes only the "url" extra; tile links also add "linkid" in startWebActivity.
	 */
	private void starturl(String url) {
		Log.d(TAG, "startulr");
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void startWebActivity(ADInfoModel model) {
		// A null model (no tile tapped yet, as when fourd is pressed first) or an empty link opens
		// the add-link screen instead of a web page.
		if (model == null || TextUtils.isEmpty(model.link)) {
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, AddWebLinkActivity.class);
			HomeActivity.this.startActivity(intent);
		} else {
			Log.d(TAG, "startWebActivity");
			String url = model.link;
			Intent intent = new Intent();
			intent.setClass(this, WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putInt("linkid", model.linkId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Adds and removes the given views as pages; each page's key object is the view itself, so
	 * isViewFromObject is an identity check. saveState returns null, so no pager state is saved.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Grid adapter over a private copy of the list it is given; changes to the source list show
	 * only after setData copies it again. getItem returns null and getItemId 0, so the click
	 * handlers use the position against the static lists.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		private ArrayList<ADInfoModel> adInfoList;

		public MyGridViewAdapter(ArrayList<ADInfoModel> list) {
			Log.d(TAG, "MyGridViewAdapter");
			adInfoList = new ArrayList<ADInfoModel>();
			for (ADInfoModel model : list) {
				adInfoList.add(model);
			}
			// Copies the entries into a new list, so later changes to the caller's list do not
			// change what this adapter shows.
			notifyDataSetChanged();
		}

		public void setData(ArrayList<ADInfoModel> list) {
			Log.d(TAG, "setData");
			// Swaps in a fresh copy of the list and then notifies the grid to redraw from it.
			synchronized (adInfoList) {
				adInfoList = new ArrayList<ADInfoModel>();
				for (ADInfoModel model : list) {
					adInfoList.add(model);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			synchronized (adInfoList) {
				return adInfoList != null ? adInfoList.size() : 0;
			}
		}

		@Override
		public Object getItem(int item) {
			Log.d(TAG, "getItem item = " + item);
			return null;
		}

		@Override
		public long getItemId(int itemid) {
			Log.d(TAG, "getItemId itemid = " + itemid);
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new item view on every call; convertView is not reused.
			View v = getLayoutInflater().inflate(R.layout.griditem, null);
			ImageView image = (ImageView) v.findViewById(R.id.itemimage);
			TextView text = (TextView) v.findViewById(R.id.name);
			ADInfoModel model = adInfoList.get(position);
			// With no file path the tile shows its colour drawable; with one, the decoded picture
			// is both background and image.
			if (TextUtils.isEmpty(model.filePath)) {
				image.setBackgroundResource(model.res);
			} else {
				Bitmap bitmap = getBitmapFromFile(model.filePath);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				image.setBackgroundDrawable(bd);
				image.setImageBitmap(bitmap);
			}
			text.setText(model.name);
			return v;
		}
	}

	/**
	 * Decodes in RGB_565, two bytes per pixel with no alpha, half the memory of ARGB_8888. Returns
	 * null for an empty path or a file that does not exist, and BitmapFactory also returns null
	 * for a file it cannot decode.
	 */
	private Bitmap getBitmapFromFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Bitmap bitmap = null;
		BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
		decodeOpt.inPreferredConfig = Bitmap.Config.RGB_565;

		File file = new File(path);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(path, decodeOpt);
		}
		return bitmap;

	}

	@Override
	public void onPageSelected(int position) {
		Log.i(TAG, "onPageSelected select = " + position);
		for (int i = 0; i < VIEWPAGER_COUNT; i++) {
			// Only the dot at the selected position gets the selected drawable; all others are
			// reset.
			if (position == i) {
				tips[i].setBackgroundResource(imagepoint[1]);
			} else {
				tips[i].setBackgroundResource(imagepoint[0]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reopens the last tile tapped, or the add-link screen when none has been tapped.
		case R.id.fourd:
			Log.d(TAG,"fourd");
			startWebActivity(crruentModel);
			break;
		case R.id.selectcom:
			startSelectActivity();
			break;
		}
	}

	/**
	 * Inserts a new personal link just before the trailing add tile and refreshes its grid. It
	 * needs initData to have run, so that personalList exists and holds that tile; e.g. two links
	 * plus the add tile gives size 3 and an insert at index 2.
	 */
	public static void addData(ADInfoModel model) {
		Log.d(TAG, "addData");
		synchronized (LOCK) {
			if (model != null) {
				// insert before the trailing "add" entry
				personalList.add(personalList.size() - 1, model);
				if (personalAdapter != null) {
					personalAdapter.setData(personalList);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Finishes and then kills the process, so the static lists and crruentModel start
				// empty on the next launch; any other key returns false.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				ret = true;
			}
			break;
		}
		return ret;
	}

	/**
	 * Sizes the grid so all rows show at once, at four tiles per row and 90dp per row. Example:
	 * densityDpi 480 gives 480*90/160 = 270 px a row; nine tiles are 9/4+1 = 3 rows, so 810 px.
	 * Multiplying before dividing keeps the integer result exact for common densities, and an
	 * empty list gives height 0.
	 */
	public void setViewParams(GridView view, ArrayList<ADInfoModel> list) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// four items per row, each row 90dp high
		if (list.size() % 4 == 0) {
			params.height = (densityDpi * 90 / DisplayMetrics.DENSITY_DEFAULT) * (list.size() / 4);
		} else {
			params.height = (densityDpi * 90 / DisplayMetrics.DENSITY_DEFAULT) * (list.size() / 4 + 1);
		}
		view.setLayoutParams(params);

	}

	private String getName(String path) {
		String name = "";
		if (path != null) {
			// Takes the text after the last '/'; with no slash lastIndexOf is -1, so the whole
			// string is kept, e.g. "pics/b.png" gives "b.png" and "b.png" stays "b.png". A null
			// path gives "", leaving the file name ending in "_".
			name = path.substring(path.lastIndexOf('/') + 1);
			Log.d(TAG, "name = " + name);
		}
		return name;

	}
}

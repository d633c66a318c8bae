/*
 * Carrier picker that shows the carriers from DataUtils.getCarrier in a grid. Tapping one stores
 * its id in HomeActivity.crruentCarrierId, returns it to the caller as extra "carrierId" with
 * result code 1, and closes the screen. The close icon and the back key close it without setting a
 * result. The grid adapter keeps its own copy of the list and draws each cell from a file when the
 * path points to a file over 100 bytes, and from the model's drawable resource otherwise.
 * selectList and selectAdapter are static and are replaced each time the screen is created.
 */
package com.huawei.toolbardemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.toolbardemo.database.CarrierIdModel;

import java.io.File;
import java.util.ArrayList;

public class SelectActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "SelectActivity";

	private ImageView close;
	private GridView sgridview;
	private static MyGridViewAdapter selectAdapter;
	public static ArrayList<CarrierIdModel> selectList;

	private CarrierIdModel carrier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.selectview);
		initView();
		initListener();
		// initData runs after initView because it sets the adapter on the grid that initView
		// found.
		initData();
	}

	private void initView(){
		close = (ImageView)findViewById(R.id.close);

		sgridview = (GridView)findViewById(R.id.selectgridview);

	}

	private void initListener(){
		close.setOnClickListener(this);

		sgridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				Log.d(TAG, "onItemClick item = " + item);
				if(selectList != null){
					// The tapped position indexes selectList directly, which lines up with the
					// adapter because both come from the same list in initData.
					carrier = selectList.get(item);
					HomeActivity.crruentCarrierId = carrier.carrierid;
					Log.d(TAG, "HomeActivity.crruentCarrierId = " + HomeActivity.crruentCarrierId);

					Intent intent = new Intent();
					intent.putExtra("carrierId", carrier.carrierid);
					// The chosen id is carried both in the static field and in the result intent.
					SelectActivity.this.setResult(1 , intent);
					SelectActivity.this.finish();
				}
			}

		});
	}

	private void initData(){
		selectList = DataUtils.getCarrier(this);
		selectAdapter = new MyGridViewAdapter(selectList);
		sgridview.setAdapter(selectAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close:
			Log.d(TAG, "onClick close");
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			ret = true;
		}

		return ret;
	}

	private Bitmap getBitmapFromFile(String file_path){
		Bitmap bitmap = null;
		// Returns null for an empty path or a missing file. Otherwise it decodes at full size with
		// default options.
		if(TextUtils.isEmpty(file_path)){
			return bitmap;
		}

		BitmapFactory.Options mDecodeOpt = new BitmapFactory.Options();
		File file = new File(file_path);
		if(!file.exists()){
			return bitmap;
		}

		bitmap = BitmapFactory.decodeFile(file_path, mDecodeOpt);

		return bitmap;
	}

	public class MyGridViewAdapter extends BaseAdapter {

		private ArrayList<CarrierIdModel> carrierList;

		public MyGridViewAdapter(ArrayList<CarrierIdModel> list ) {
			Log.d(TAG, "MyGridViewAdapter");
			// Copies the list, so changes to the caller's list do not reach the grid until setData
			// is called.
			carrierList = new ArrayList<CarrierIdModel>();
			for(CarrierIdModel ml : list){
				carrierList.add(ml);
			}
	        notifyDataSetChanged();
		}

		public void setData(ArrayList<CarrierIdModel> list){
			Log.d(TAG, "setData");
			synchronized(carrierList){
				// Replaces the field with a fresh copy instead of clearing it, then tells the grid
				// to redraw.
				carrierList = new ArrayList<CarrierIdModel>();
				for (CarrierIdModel ml : list) {
					carrierList.add(ml);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			synchronized(carrierList){
				return carrierList != null ? carrierList.size() : 0;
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
		public View getView(int position, View contentView, ViewGroup parent) {
			// Inflates a new cell on every call and ignores contentView, so cells are never
			// reused.
			View view = getLayoutInflater().inflate(R.layout.griditem, null);
			ImageView image = (ImageView)view.findViewById(R.id.itemimage);
			TextView name = (TextView)view.findViewById(R.id.name);
			CarrierIdModel model = carrierList.get(position);
			// Entries without a file path use the model's drawable resource.
			if(TextUtils.isEmpty(model.filePath)){
				image.setBackgroundResource(model.res);
			}else{
				// tiny files are treated as unusable images
				if(new File(model.filePath).length() > 100){
					Bitmap bitmap = getBitmapFromFile(model.filePath);
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					image.setBackgroundDrawable(bd);
					image.setImageBitmap(bitmap);
				}else{
					Log.d(TAG, "file small");
					// File.length is 0 for a missing file, so a missing file also ends up here and
					// uses the drawable resource.
					image.setBackgroundResource(model.res);
				}

			}
			name.setText(model.name);

			return view;
		}

	}

}

/*
 * Screen where the user types a name and a link and, on save, stores them as a personal entry for
 * the carrier currently selected in HomeActivity. Both fields must be non-empty. The entry is
 * written through AdPicTableAdapter and also passed to HomeActivity.addData, with a color drawable
 * chosen by getRes. Cancel, save and the back key each close the screen.
 */
package com.huawei.toolbardemo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.AdPicTableAdapter;

public class AddWebLinkActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "AddWebLinkActivity";

	private EditText name;
	private EditText link;
	private Button cancel;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");

		setContentView(R.layout.activity_addweblink);
		// initView must run before initListener, because the listeners are set on the buttons that
		// initView looks up.
		initView();
		initListener();
	}

	private void initView(){
		name = (EditText)findViewById(R.id.websitsinputname);
		link = (EditText)findViewById(R.id.websitsinputlink);

		cancel = (Button)findViewById(R.id.cancel);
		save = (Button)findViewById(R.id.save);

	}

	private void initListener(){
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel:
			Log.d(TAG, "cancel");
			finish();
			break;
		case R.id.save:
			Log.d(TAG, "save");
			String websitsname = name.getText().toString();
			String websitslink = link.getText().toString();
			// If either field is empty nothing is stored, but the screen still closes below.
			if(!TextUtils.isEmpty(websitslink) && !TextUtils.isEmpty(websitsname)){
				ADInfoModel adInfo = new ADInfoModel();
				adInfo.name = websitsname;
				adInfo.link = websitslink;
				adInfo.carrierid = HomeActivity.crruentCarrierId;
				adInfo.typeid = DataUtils.PERSONAL_TYPE;
				int res = getRes();
				// getRes returns -1 when HomeActivity.personalList is null or empty, and then the
				// entry is dropped without any message.
				if(res != -1){
					adInfo.res = res;
					// The database and HomeActivity receive the same adInfo object.
					AdPicTableAdapter.insert(AddWebLinkActivity.this, adInfo);
					HomeActivity.addData(adInfo);
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	private int getRes(){
		int res = -1;
		if(HomeActivity.personalList != null){
			// Cycles through five colors by personal list size. Size 1 gives 0%5=0, which is
			// green, and size 7 gives 6%5=1, which is yellow. For an empty list the value is -1%5,
			// which is -1 in Java, so no case matches and res stays -1.
			switch((HomeActivity.personalList.size() - 1) %5){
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
		}

		return res;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Handles the back key only on key-down and reports it as consumed. Other keys return
		// false without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			ret = true;
		}

		return ret;
	}

}

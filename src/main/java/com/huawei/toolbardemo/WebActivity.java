/*
 * Loads the page named by the intent's "url" extra into a JavaScript-enabled WebView and hands
 * this activity to the page as the "toolbar" object. Page scripts can then close the activity or
 * resize and reposition the WebView.
 */
package com.huawei.toolbardemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebActivity extends Activity implements ToolBarJSInterface {

	private static final String TAG = "WebActivity";

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.service_webview);
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach this object as "toolbar" and can call only the methods marked
		// @JavascriptInterface.
		web.addJavascriptInterface(this, "toolbar");
		String url = getIntent().getStringExtra("url");
		Log.d(TAG, "loadUrl url = " + url);
		web.loadUrl(url);
	}

	@Override
	@JavascriptInterface
	public void close() {
		Log.d(TAG, "close");
		finish();
	}

	@Override
	@JavascriptInterface
	public void notifyLayoutParam(final int width, final int high, final int marginb, final int marginr) {
		Log.d(TAG, "notifyLayoutParam width = " + width + " high = " + high);
		// Bridge calls arrive on a WebView background thread, so the view change is posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast works only if the WebView's parent in service_webview is a
				// RelativeLayout. The sizes and margins are applied as raw pixels.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
				params.width = width;
				params.height = high;
				params.bottomMargin = marginb;
				params.rightMargin = marginr;
				web.setLayoutParams(params);
			}
		});
	}
}

/*
 * Declares the methods that page JavaScript can call on the Android side once an implementation is
 * registered with a WebView.
 */
package com.huawei.toolbardemo;

import android.webkit.JavascriptInterface;

/**
 * @ClassName ToolBarJSInterface
 * @Description 接口：用于js和myandroid交互
 */
public interface ToolBarJSInterface {
	/**
	 * Only methods carrying this annotation are exposed to JavaScript, so each bridge method needs
	 * it.
	 */
	@JavascriptInterface 
	abstract void close();

	@JavascriptInterface 
	abstract void notifyLayoutParam(int width,int high,int marginb ,int marginr);

}

/*
 * Follows a typed address from the home screen into WebActivity and checks the web view that
 * WebActivity sets up. It then drives the page's script interface by calling its methods directly.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void pageLoadsAndItsScriptClosesAndPlacesTheView() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		EditText input = (EditText) home.findViewById(R.id.homeinput);
		input.setText("http://example.com/page");
		input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
		WebActivity page = Robolectric.buildActivity(WebActivity.class,
				HomeActivityTest.started(home, WebActivity.class)).setup().get();

		WebView web = (WebView) page.findViewById(R.id.web);
		assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		ToolBarJSInterface toolbar = (ToolBarJSInterface) shadowOf(web).getJavascriptInterface("toolbar");
		// The activity itself is registered as the script object named toolbar.
		assertSame(page, toolbar);

		toolbar.notifyLayoutParam(200, 100, 10, 20);
		// The main looper is idled so that any work the call posted runs before the layout
		// parameters are read.
		shadowOf(Looper.getMainLooper()).idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
		// The four arguments map to width, height, bottom margin and right margin, in that order.
		assertEquals(200, params.width);
		assertEquals(100, params.height);
		assertEquals(10, params.bottomMargin);
		assertEquals(20, params.rightMargin);

		// close called through the script interface finishes the activity.
		toolbar.close();
		assertTrue(page.isFinishing());
	}
}

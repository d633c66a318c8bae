/*
 * Robolectric tests of the home screen. They read each grid's tiles through its adapter, tap
 * tiles, the address input and the buttons, and check which intents were started. setUp resets the
 * static carrier id and current model, since taps change the current model and the picker tests
 * change the carrier. The tiles and started helpers are shared with the tests of the other
 * screens.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		HomeActivity.crruentCarrierId = 1;
		// crruentModel decides what the 4D button opens, so a model left over from an earlier test
		// would change what that button does.
		HomeActivity.crruentModel = null;
	}

	/** Each tile's name as the grid shows it, with "*" where a downloaded picture is set. */
	static List<String> tiles(GridView grid) {
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh tile for each position, so the text
			// and image are read without the grid being laid out.
			View tile = grid.getAdapter().getView(i, null, grid);
			// A downloaded picture is set as the image drawable. The add tile's icon is a
			// background instead, so the add tile gets no star.
			boolean picture = ((ImageView) tile.findViewById(R.id.itemimage)).getDrawable() != null;
			tiles.add(((TextView) tile.findViewById(R.id.name)).getText() + (picture ? "*" : ""));
		}
		return tiles;
	}

	/** The next screen the activity started, checked to be of the given class. */
	static Intent started(android.app.Activity activity, Class<?> screen) {
		// getNextStartedActivity consumes the intent it returns, so each call checks the next
		// screen started. If nothing was started, the intent is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeShowsDefaultTilesOfCarrierOne() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// With no sync reply, carrier 1 shows two default tiles in each category grid.
		assertEquals(List.of("用户协议", "运营商1"), tiles((GridView) home.findViewById(R.id.publicgridview)));
		assertEquals(List.of("百度", "新浪"), tiles((GridView) home.findViewById(R.id.netcafegridview)));
		assertEquals(List.of("京东", "淘宝"), tiles((GridView) home.findViewById(R.id.giftgridview)));
		assertEquals(List.of("携程", "华为商城"), tiles((GridView) home.findViewById(R.id.entertainmentgridview)));
		assertEquals(List.of("途牛网", "爱卡汽车"), tiles((GridView) home.findViewById(R.id.lifegridview)));
		GridView personal = (GridView) home.findViewById(R.id.personalgridview);
		// With no saved links, the personal grid holds only the add tile: it has a blank name and
		// the add drawable as its background.
		assertEquals(List.of(""), tiles(personal));
		assertEquals(R.drawable.add, shadowOf(personal.getAdapter().getView(0, null, personal)
				.findViewById(R.id.itemimage).getBackground()).getCreatedFromResId());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void tileTapOpensItsPageAndBecomesCurrent() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ImageView fourdimage = (ImageView) home.findViewById(R.id.fourdimage);
		// Before any tile is tapped, the 4D image shows fourd1.
		assertEquals(R.drawable.fourd1, shadowOf(fourdimage.getBackground()).getCreatedFromResId());

		((GridView) home.findViewById(R.id.netcafegridview)).performItemClick(null, 1, 0);
		Intent page = started(home, WebActivity.class);
		assertEquals("http://www.sina.com.cn", page.getStringExtra("url"));
		// The test expects default tiles to carry link id -1.
		assertEquals(-1, page.getIntExtra("linkid", 0));
		assertEquals("新浪", HomeActivity.crruentModel.name);

		// After a tile has become current, pausing and resuming the activity switches the 4D image
		// to fourd2.
		controller.pause().resume();
		assertEquals(R.drawable.fourd2, shadowOf(fourdimage.getBackground()).getCreatedFromResId());
	}

	@Test
	public void typedAddressOpensOnGoOrRightIconTouch() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		EditText input = (EditText) home.findViewById(R.id.homeinput);
		input.setText("http://example.com/");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://example.com/", started(home, WebActivity.class).getStringExtra("url"));

		input.setText("http://example.org/");
		// An up event at x 0 lies left of the right icon, so nothing is started. At the width
		// minus 1 it lands on the icon and opens the typed address.
		input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
		assertNull(shadowOf(home).getNextStartedActivity());
		input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getWidth() - 1, 5, 0));
		assertEquals("http://example.org/", started(home, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void fourDButtonOpensCurrentTileElseAddLinkScreen() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		View fourd = home.findViewById(R.id.fourd);
		// With no current tile, the 4D button opens the add-link screen.
		fourd.performClick();
		started(home, AddWebLinkActivity.class);

		((GridView) home.findViewById(R.id.giftgridview)).performItemClick(null, 1, 0);
		started(home, WebActivity.class);
		// Once the second gift tile has been tapped, 4D reopens that tile's address.
		fourd.performClick();
		assertEquals("http://www.taobao.com", started(home, WebActivity.class).getStringExtra("url"));

		((GridView) home.findViewById(R.id.personalgridview)).performItemClick(null, 0, 0);
		started(home, AddWebLinkActivity.class);
		fourd.performClick();
		started(home, AddWebLinkActivity.class);
	}

	@Test
	public void backKeyFinishesAndEndsTheProcess() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Keys other than back are reported as not handled and leave the activity running.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(home.isFinishing());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(home.isFinishing());
		// Back also kills the process, which ShadowProcess records by pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

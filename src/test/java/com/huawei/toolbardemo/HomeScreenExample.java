package com.huawei.toolbardemo;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (see README): launches HomeActivity as Android would, lets its sync with the
 * toolbar server settle and prints each grid's tiles, a "*" marking a downloaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

	@Test
	public void start() throws Exception {
		System.out.println("toolbar server: " + ServerUtil.SERVER);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// About three seconds of sleeping and draining the main looper, so results posted by the
		// background sync reach the grids before they are printed.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		int[] grids = { R.id.publicgridview, R.id.netcafegridview, R.id.giftgridview,
				R.id.entertainmentgridview, R.id.lifegridview, R.id.personalgridview };
		for (int id : grids) {
			System.out.println(home.getResources().getResourceEntryName(id) + ": "
					+ HomeActivityTest.tiles((GridView) home.findViewById(id)));
		}
	}
}

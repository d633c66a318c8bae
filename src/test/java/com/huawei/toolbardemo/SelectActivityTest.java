/*
 * Tests of the carrier picker, opened either from the home screen with request code 1 or on its
 * own. Picking a carrier sets the static carrier id at once and finishes with result 1. Home
 * reloads its grids only when that result comes back, which the first test delivers by hand
 * through receiveResult.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;

import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.CarrierIdModel;
import com.huawei.toolbardemo.database.CarrierIdTableAdapter;
import com.huawei.toolbardemo.database.ServerAdPicTableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	@Before
	public void setUp() {
		HomeActivity.crruentCarrierId = 1;
	}

	@Test
	public void chosenCarrierBecomesCurrentAndHomeReloadsItsGrids() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// This ad is stored for carrier 2 only, with typeid 1, so it should reach home's public
		// grid only after carrier 2 is picked.
		ADInfoModel mobileOnly = new ADInfoModel();
		mobileOnly.name = "Mobile only";
		mobileOnly.carrierid = 2;
		mobileOnly.typeid = 1;
		ServerAdPicTableAdapter.insert(home, mobileOnly);

		home.findViewById(R.id.selectcom).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		// The picker is built with the intent home sent, as Android would start it for a result.
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class, request.intent).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.selectgridview);
		assertEquals(List.of("中国电信", "中国移动", "中国联通", "Toolbar"), HomeActivityTest.tiles(grid));
		// The default carrier table's second row carries mcc 460 and mnc 01.
		CarrierIdModel mobile = CarrierIdTableAdapter.query(select).get(1);
		assertEquals("460", mobile.mcc);
		assertEquals("01", mobile.mnc);

		// Position 1 is the second carrier, whose id becomes the current carrier id, 2.
		grid.performItemClick(null, 1, 0);
		assertTrue(select.isFinishing());
		assertEquals(1, shadowOf(select).getResultCode());
		assertEquals(2, HomeActivity.crruentCarrierId);
		// Delivering the result with request code 1 makes home reload, and the public grid then
		// ends with the carrier 2 ad.
		shadowOf(home).receiveResult(request.intent, 1, shadowOf(select).getResultIntent());
		assertEquals(List.of("用户协议", "运营商1", "Mobile only"),
				HomeActivityTest.tiles((GridView) home.findViewById(R.id.publicgridview)));
	}

	@Test
	public void listsTheTablesCarriersAndLeavesOnCloseOrBack() {
		String[] names = { "Carrier One", "Carrier Two" };
		// These two carriers go into the table before the picker opens. The picker then shows just
		// these two names, in table order.
		for (int i = 0; i < names.length; i++) {
			CarrierIdModel carrier = new CarrierIdModel();
			carrier.carrierid = i + 1;
			carrier.name = names[i];
			CarrierIdTableAdapter.insert(RuntimeEnvironment.getApplication(), carrier);
		}
		SelectActivity select = Robolectric.setupActivity(SelectActivity.class);
		assertEquals(List.of("Carrier One", "Carrier Two"),
				HomeActivityTest.tiles((GridView) select.findViewById(R.id.selectgridview)));
		select.findViewById(R.id.close).performClick();
		assertTrue(select.isFinishing());
		// Closing the picker gives RESULT_CANCELED and leaves the carrier id at 1.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		assertEquals(1, HomeActivity.crruentCarrierId);

		select = Robolectric.setupActivity(SelectActivity.class);
		assertTrue(select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(select.isFinishing());
	}
}

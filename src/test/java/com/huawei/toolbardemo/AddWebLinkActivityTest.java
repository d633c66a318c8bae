/*
 * Robolectric tests of the screen that adds a personal web link. Each test fills the name and link
 * inputs, then taps save or leaves the screen. It then reads the result back two ways: through
 * AdPicTableAdapter rows and through the home screen's personal grid. The save helper asserts that
 * the screen finishes after every save, whether a row was stored or not, so both tests rely on it.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.AdPicTableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddWebLinkActivityTest {

	@Before
	public void setUp() {
		// Each test starts at carrier 1 because the carrier id is a static field that the picker
		// tests change.
		HomeActivity.crruentCarrierId = 1;
	}

	private static AddWebLinkActivity save(String name, String link) {
		AddWebLinkActivity add = Robolectric.setupActivity(AddWebLinkActivity.class);
		((EditText) add.findViewById(R.id.websitsinputname)).setText(name);
		((EditText) add.findViewById(R.id.websitsinputlink)).setText(link);
		add.findViewById(R.id.save).performClick();
		// The save helper expects the screen to finish even when a field is blank, so it serves
		// the saving and the non-saving cases alike.
		assertTrue(add.isFinishing());
		return add;
	}

	@Test
	public void savedLinksShowBeforeTheAddTileColouredByPosition() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		save("Mine", "http://mine.example.com/");
		save("Ours", "http://ours.example.com/");
		List<ADInfoModel> saved = AdPicTableAdapter.query(home);
		assertEquals(2, saved.size());
		assertEquals("http://mine.example.com/", saved.get(0).link);
		// The test expects typeid 6 for a user link, and a colour chosen by position: green for
		// the first link, yellow for the second.
		assertEquals(6, saved.get(0).typeid);
		assertEquals(R.drawable.green, saved.get(0).res);
		assertEquals(R.drawable.yellow, saved.get(1).res);
		// The personal grid lists the saved names in the order they were saved, then ends with the
		// unnamed add tile.
		assertEquals(List.of("Mine", "Ours", ""),
				HomeActivityTest.tiles((GridView) home.findViewById(R.id.personalgridview)));
	}

	@Test
	public void emptyNameOrLinkSavesNothingAndCancelOrBackCloses() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		save("", "http://mine.example.com/");
		save("Mine", "");
		// Neither a blank name nor a blank link stores a row, even though each of those saves
		// still finished the screen.
		assertEquals(0, AdPicTableAdapter.query(home).size());

		AddWebLinkActivity add = Robolectric.setupActivity(AddWebLinkActivity.class);
		add.findViewById(R.id.cancel).performClick();
		assertTrue(add.isFinishing());
		add = Robolectric.setupActivity(AddWebLinkActivity.class);
		assertTrue(add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(add.isFinishing());
	}
}

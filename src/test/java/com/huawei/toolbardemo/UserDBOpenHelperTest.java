/*
 * Checks that UserDBOpenHelper brings toolbar.db to version 3 with every expected column, whether
 * the database is new or left at version 1 or 2. The test builds each older file by hand from the
 * CREATE statements in ADInfo and CarrierInfo. It then opens the file through the helper so that
 * the upgrade runs.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.toolbardemo.database.ADInfo;
import com.huawei.toolbardemo.database.CarrierInfo;
import com.huawei.toolbardemo.database.UserDBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDBOpenHelperTest {

	private static final List<String> AD_COLUMNS = List.of(ADInfo.ID, ADInfo.NAME, ADInfo.CARRIERID, ADInfo.TYPEID,
			ADInfo.LINK, ADInfo.PICURL, ADInfo.FILEPATH, ADInfo.RES, ADInfo.LINKID);
	private static final List<String> CARRIER_COLUMNS = List.of(CarrierInfo.ID, CarrierInfo.CARRIERID,
			CarrierInfo.NAME, CarrierInfo.COUNTRY, CarrierInfo.MCC, CarrierInfo.MNC, CarrierInfo.PICURL,
			CarrierInfo.SORT, CarrierInfo.STATUS, CarrierInfo.FILEPATH, CarrierInfo.RES);

	private static List<String> columns(SQLiteDatabase db, String table) {
		// A query that names no columns returns all of them, so this lists the table's columns
		// even when the table has no rows.
		return Arrays.asList(db.query(table, null, null, null, null, null, null).getColumnNames());
	}

	/** toolbar.db as version 1 (AdTable only) and version 2 (its three tables, before their later columns) had it. */
	@Test
	public void createdAtVersionThreeOrUpgradedFromOneAndTwo() {
		Context context = RuntimeEnvironment.getApplication();
		// Version 0 means no file at all, so the helper creates the database from scratch.
		// Versions 1 and 2 are built below.
		for (int version = 0; version <= 2; version++) {
			context.deleteDatabase("toolbar.db");
			if (version > 0) {
				// The old file is opened through the context rather than the helper, so no upgrade
				// runs while the old schema is being made.
				SQLiteDatabase old = context.openOrCreateDatabase("toolbar.db", 0, null);
				old.execSQL(ADInfo.CREATE_TABLE_STR.toString());
				if (version == 2) {
					old.execSQL(ADInfo.CREATE_TABLE_SERVER_TABLE_STR.toString());
					old.execSQL(CarrierInfo.CREATE_TABLE_STR.toString());
				}
				// The stored version is what tells the helper it has an old file to upgrade.
				old.setVersion(version);
				old.close();
			}
			SQLiteDatabase db = new UserDBOpenHelper(context).getWritableDatabase();
			assertEquals(3, db.getVersion());
			// containsAll allows extra columns; only the listed ones must exist.
			assertTrue(columns(db, ADInfo.AD_TABLE).containsAll(AD_COLUMNS));
			assertTrue(columns(db, ADInfo.SERVER_AD_TABLE).containsAll(AD_COLUMNS));
			assertTrue(columns(db, CarrierInfo.CARRIER_TABLE).containsAll(CARRIER_COLUMNS));
			db.close();
		}
	}
}

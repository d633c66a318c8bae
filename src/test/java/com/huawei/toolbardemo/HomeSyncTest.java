/*
 * Robolectric tests of the sync the home screen runs at start. They run against ToolbarServer,
 * started on the port taken from ServerUtil.SERVER so that the app's own requests reach it.
 * Replies arrive asynchronously, so waitFor repeatedly checks a condition and idles the main
 * looper between checks, letting posted work run. Each test starts its own server, and tearDown
 * stops it.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import com.huawei.toolbardemo.database.CarrierIdModel;
import com.huawei.toolbardemo.database.CarrierIdTableAdapter;
import com.huawei.toolbardemo.database.ServerAdPicTableAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import toolbarserver.ToolbarServer;

/** The sync at start, against the toolbar server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {

	/**
	 * This path is relative to the working directory, so the tests must run from the directory
	 * that holds stubs.
	 */
	private static final Path DATA = Paths.get("stubs/toolbar-server/toolbar-data.txt");

	private HttpServer server;

	@Before
	public void setUp() {
		HomeActivity.crruentCarrierId = 1;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void startServer(Path data) throws Exception {
		// Only the port is taken from ServerUtil.SERVER; the server always binds 127.0.0.1.
		server = ToolbarServer.start(URI.create(ServerUtil.SERVER).getPort(), data);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// waitFor makes at most 200 checks, 50 ms apart, which is about ten seconds, and idles the
		// main looper after each sleep so callbacks posted there can run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// The condition is checked once more after the loop, so a timeout fails here.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void startSyncsCarriersAdsAndPictures() throws Exception {
		startServer(DATA);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		GridView publicGrid = (GridView) home.findViewById(R.id.publicgridview);
		// A star on each synced tile shows that its picture was downloaded as well as listed.
		waitFor(() -> HomeActivityTest.tiles(publicGrid).equals(List.of("News*", "Mail*")));
		waitFor(() -> HomeActivityTest.tiles((GridView) home.findViewById(R.id.lifegridview)).equals(List.of("Music*")));
		assertEquals(List.of("Shop*"), HomeActivityTest.tiles((GridView) home.findViewById(R.id.netcafegridview)));
		// The test expects the gift grid to be empty after the sync, rather than holding its two
		// default tiles.
		assertEquals(List.of(), HomeActivityTest.tiles((GridView) home.findViewById(R.id.giftgridview)));
		assertEquals(List.of("Games*"), HomeActivityTest.tiles((GridView) home.findViewById(R.id.entertainmentgridview)));

		File news = new File(HomeActivity.publicList.get(0).filePath);
		// The first public tile's picture is saved as 1_news.png inside a ToolbarDemo folder, and
		// a length over 100 bytes shows it has real content.
		assertEquals("1_news.png", news.getName());
		assertEquals("ToolbarDemo", news.getParentFile().getName());
		assertTrue(news.length() > 100);

		// This waits until both carrier rows have a non-empty file path, that is, until their
		// pictures are stored.
		waitFor(() -> CarrierIdTableAdapter.query(home).stream().filter(c -> !c.filePath.isEmpty()).count() == 2);
		List<CarrierIdModel> carriers = CarrierIdTableAdapter.query(home);
		assertEquals(List.of("Carrier One", "Carrier Two"), carriers.stream().map(c -> c.name).collect(Collectors.toList()));
		assertEquals("12", carriers.get(1).mnc);
		waitFor(() -> ServerAdPicTableAdapter.queryBycId(home, 2).stream().map(a -> a.name)
				.collect(Collectors.toList()).equals(List.of("Travel", "Radio")));
		assertEquals(10, ServerAdPicTableAdapter.queryBycId(home, 3).size());
	}

	@Test
	public void replyOfOneEntryLeavesTablesAsTheyWere() throws Exception {
		Path data = Files.createTempDirectory("toolbar").resolve("one.txt");
		Files.write(data, List.of("carrier\t1\tOnly\tChina\t460\t11\tcarrier1.png\t1\t1",
				"ad\t1\t1\tOnly\thttp://only.example.com/\tnews.png\t1"));
		startServer(data);
		Context context = RuntimeEnvironment.getApplication();
		DataUtils.getCarrier(context);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Both the carrier reply and the ads reply log a line ending "onSuccess size = 1" under
		// the HomeActivity tag, so two such lines mean both replies have been handled.
		waitFor(() -> ShadowLog.getLogsForTag("HomeActivity").stream()
				.filter(log -> log.msg.endsWith("onSuccess size = 1")).count() == 2);
		// One more idle runs anything the second reply posted before the tables are read.
		ShadowLooper.idleMainLooper();
		// After a one-entry reply, the four default carriers, carrier 1's 10 ad rows and its two
		// default tiles all remain.
		assertEquals(List.of("中国电信", "中国移动", "中国联通", "Toolbar"), CarrierIdTableAdapter.query(context).stream()
				.map(c -> c.name).collect(Collectors.toList()));
		assertEquals(10, ServerAdPicTableAdapter.queryBycId(context, 1).size());
		assertEquals(List.of("用户协议", "运营商1"), HomeActivityTest.tiles((GridView) home.findViewById(R.id.publicgridview)));
	}
}

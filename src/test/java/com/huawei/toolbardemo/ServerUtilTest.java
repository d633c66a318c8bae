/*
 * Tests ServerUtil's fetch calls against a local HttpServer that serves fixed XML at /param and
 * /bar. Each callback puts its result, or the word failed, on one queue. next waits up to ten
 * seconds for that entry, so each call's outcome is read before the next call starts. getUrl is
 * checked directly, since it only builds a string.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertEquals;

import com.huawei.toolbardemo.callback.AdsCallback;
import com.huawei.toolbardemo.callback.BarUrlCallback;
import com.huawei.toolbardemo.callback.CallBack;
import com.huawei.toolbardemo.callback.CarrierCallback;
import com.huawei.toolbardemo.callback.ParamInfo;
import com.huawei.toolbardemo.database.ADInfoModel;
import com.huawei.toolbardemo.database.CarrierIdModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilTest {

	private HttpServer server;
	private String base;
	private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reply gives width 200, high 100, marginbottom 10 and marginright 20, and the
		// assertion checks that all four come back in that order.
		reply("/param", "<param><width>200</width><high>100</high>"
				+ "<marginbottom>10</marginbottom><marginright>20</marginright></param>");
		reply("/bar", "<bar><url>http://bar.example.com/</url></bar>");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void reply(String path, String xml) {
		server.createContext(path, exchange -> {
			// The body is encoded as UTF-8 and its exact length is sent, so the client reads a
			// fixed-length body.
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * next returns null after ten seconds without a reply, which makes the following assertEquals
	 * fail.
	 */
	private Object next() throws InterruptedException {
		return replies.poll(10, TimeUnit.SECONDS);
	}

	private final CallBack paramCallBack = new CallBack() {
		public void onFailed() { replies.add("failed"); }
		public void onSuccess(ParamInfo paramInfo) { replies.add(paramInfo); }
	};

	private final BarUrlCallback barUrlCallback = new BarUrlCallback() {
		public void onFailed() { replies.add("failed"); }
		public void onSuccess(String strUrl) { replies.add(strUrl); }
	};

	private final AdsCallback adsCallback = new AdsCallback() {
		public void onFailed() { replies.add("failed"); }
		public void onSuccess(int carrierId, ArrayList<ADInfoModel> lstADs) { replies.add(lstADs); }
	};

	private final CarrierCallback carrierCallback = new CarrierCallback() {
		public void onFailed() { replies.add("failed"); }
		public void onSuccess(ArrayList<CarrierIdModel> arrayCarrier) { replies.add(arrayCarrier); }
	};

	@Test
	public void layoutParamAndBarUrlAreParsedFromTheReply() throws Exception {
		ServerUtil.getLayoutParam(base + "/param", paramCallBack);
		assertEquals("ParamInfo [width=200, high=100, marginbottom=10, marginright=20]", next().toString());
		ServerUtil.getBarUrl(base + "/bar", barUrlCallback);
		assertEquals("http://bar.example.com/", next());
	}

	/**
	 * All four calls go to the same bad URL, and each one must report failed through its own
	 * callback, one after another.
	 */
	private void assertEveryCallFails(String url) throws InterruptedException {
		ServerUtil.getLayoutParam(url, paramCallBack);
		assertEquals("failed", next());
		ServerUtil.getBarUrl(url, barUrlCallback);
		assertEquals("failed", next());
		ServerUtil.getAdsList(1, url, adsCallback);
		assertEquals("failed", next());
		ServerUtil.getCarrierList(url, carrierCallback);
		assertEquals("failed", next());
	}

	@Test
	public void aReplyOtherThan200CallsOnFailed() throws Exception {
		// No context handles /missing, so the JDK server answers 404.
		assertEveryCallFails(base + "/missing");
	}

	@Test
	public void anUnreachableServerCallsOnFailed() throws Exception {
		// Binding a socket and then closing it leaves a port with nothing listening, so each
		// connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertEveryCallFails("http://127.0.0.1:" + closed.getLocalPort() + "/toolbar");
	}

	@Test
	public void getUrlAddsOnlyTheGivenParts() {
		// The url part is percent-encoded (":" becomes %3A and "/" becomes %2F). The parts follow
		// in the order resolution, url, screendpi, mncmcc.
		assertEquals("http://h/bar?resolution=480x800&url=http%3A%2F%2Fa.example.com%2F&screendpi=240&mncmcc=46001",
				ServerUtil.getUrl("http://h/bar", "480x800", "http://a.example.com/", 240, "46001"));
		// A null url, a null mncmcc and a dpi of 0 leave those parts out, so only resolution is
		// added.
		assertEquals("http://h/bar?resolution=480x800", ServerUtil.getUrl("http://h/bar", "480x800", null, 0, null));
	}
}

/*
 * Tests DownLoadManager against a local JDK HttpServer that serves a fixed 5000-byte picture. Each
 * task's listener pushes its finish or error report onto a queue, and the test thread polls that
 * queue with a ten-second limit, so the download threads and the test meet only there. Most tests
 * use the shared manager from getinstance. The thread-limit test instead builds its own manager,
 * plus a socket server that accepts connections but never answers, so its tasks stay running.
 */
package com.huawei.toolbardemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.toolbardemo.down.DownLoadListener;
import com.huawei.toolbardemo.down.DownLoadManager;
import com.huawei.toolbardemo.down.DownLoadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

	/**
	 * setUp fills this with i cast to a byte, so the values run 0..127, then -128..-1, and repeat;
	 * a wrong offset or a lost chunk changes the compared bytes.
	 */
	private static final byte[] PICTURE = new byte[5000];

	private HttpServer server;
	private String base;
	private final BlockingQueue<Object[]> reports = new LinkedBlockingQueue<Object[]>();

	/**
	 * Each report holds a kind, the invoker, and either a size or an error code. onProgress and
	 * onStart add nothing, so a poll only ever sees the end of a task.
	 */
	private final DownLoadListener listener = new DownLoadListener() {
		public void onFinish(Object invoker, byte[] data, int size) { reports.add(new Object[] { "finish", invoker, size }); }
		public void onError(Object invoker, int errcode, String errMsg) { reports.add(new Object[] { "error", invoker, errcode }); }
		public void onProgress(Object invoker, int progress) { }
		public void onStart() { }
	};

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < PICTURE.length; i++) {
			PICTURE[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, which is read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, PICTURE.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(PICTURE);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void addTaskFetchesTheUrlToTheFileAndReportsFinish() throws Exception {
		// The folders new/dir don't exist yet, so the test expects the download to create them.
		File file = new File(Files.createTempDirectory("down").toFile(), "new/dir/pic.png");
		Object invoker = new Object();
		DownLoadManager.getinstance().addTask(new DownLoadTask(base + "/pic.png", listener, null, file.getPath(), 0, invoker));
		// poll returns null if no report arrives within ten seconds, and indexing that null then
		// fails the test.
		Object[] report = reports.poll(10, TimeUnit.SECONDS);
		assertEquals("finish", report[0]);
		assertSame(invoker, report[1]);
		assertEquals(PICTURE.length, report[2]);
		assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aFailingFetchReportsError() throws Exception {
		File file = new File(Files.createTempDirectory("down").toFile(), "pic.png");
		Object invoker = new Object();
		// No context matches /missing.png, so the JDK server answers 404, and the test expects the
		// listener to get ERROR_POST_DATA.
		DownLoadManager.getinstance().addTask(new DownLoadTask(base + "/missing.png", listener, null, file.getPath(), 0, invoker));
		Object[] report = reports.poll(10, TimeUnit.SECONDS);
		assertEquals("error", report[0]);
		assertSame(invoker, report[1]);
		assertEquals(DownLoadListener.ERROR_POST_DATA, report[2]);
	}

	@Test
	public void aTaskRunAgainKeepsItsBytesAndAppendsTheRest() throws Exception {
		server.createContext("/cut.png", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Without a Range header the handler declares the full 5000 bytes, sends the first
			// 2000, and throws, so the first run ends with the body cut short.
			if (range == null) {
				exchange.sendResponseHeaders(200, PICTURE.length);
				exchange.getResponseBody().write(PICTURE, 0, 2000);
				exchange.getResponseBody().flush();
				throw new IOException("connection dropped");
			}
			// The handler takes the start offset from a header such as bytes=2000-, giving 2000,
			// then answers 206 with bytes 2000 to 4999, which is 3000 bytes.
			int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			exchange.sendResponseHeaders(206, PICTURE.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(PICTURE, from, PICTURE.length - from);
			}
		});
		File file = new File(Files.createTempDirectory("down").toFile(), "pic.png");
		DownLoadTask task = new DownLoadTask(base + "/cut.png", listener, null, file.getPath(), 0, null);
		DownLoadManager.getinstance().addTask(task);
		// The first run's report is drained, whatever it is, so the next poll belongs to the
		// second run.
		reports.poll(10, TimeUnit.SECONDS);
		// The same task object is added again, and the file must come out whole, so the test
		// expects the second run to request only the missing bytes and append them.
		DownLoadManager.getinstance().addTask(task);
		assertEquals("finish", reports.poll(10, TimeUnit.SECONDS)[0]);
		assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void removingAQueuedTaskLetsNoThreadStartBeyondTheLimit() throws Exception {
		// A backlog of 64 is more than the 34 connections the test can make. The accepting thread
		// keeps every socket in held, so no request is ever answered.
		ServerSocket silent = new ServerSocket(0, 64, InetAddress.getByName("127.0.0.1"));
		Vector<Socket> held = new Vector<Socket>();
		Semaphore connections = new Semaphore(0);
		new Thread(() -> {
			try {
				while (true) {
					held.add(silent.accept());
					connections.release();
				}
			} catch (IOException e) {
			}
		}).start();
		// A fresh manager is used so that running tasks left in the shared manager by other tests
		// don't count toward its limit.
		DownLoadManager manager = new DownLoadManager();
		String url = "http://127.0.0.1:" + silent.getLocalPort() + "/pic.png";
		String path = new File(Files.createTempDirectory("down").toFile(), "pic.png").getPath();
		for (int i = 0; i < 32; i++) {
			manager.addTask(new DownLoadTask(url, listener, null, path, 0, null));
		}
		// All 32 tasks connect, so the test treats 32 as the number of tasks the manager runs at
		// once.
		assertTrue(connections.tryAcquire(32, 10, TimeUnit.SECONDS));
		DownLoadTask queued = new DownLoadTask(url, listener, null, path, 0, null);
		manager.addTask(queued);
		// Removing the queued 33rd task and adding another leaves one task waiting. No new
		// connection within a second shows that the removal did not free a running slot.
		manager.removeTask(queued);
		manager.addTask(new DownLoadTask(url, listener, null, path, 0, null));
		assertFalse(connections.tryAcquire(1, TimeUnit.SECONDS));
		// Closing the server socket makes accept throw, which ends the accepting thread.
		silent.close();
		for (Socket socket : held) {
			socket.close();
		}
	}

	@Test
	public void picturesFetchedTogetherIntoANewFolderAllFinish() throws Exception {
		// Eight downloads race to create the same missing ToolbarDemo folder, and each of the
		// eight must report finish.
		File folder = new File(Files.createTempDirectory("down").toFile(), "ToolbarDemo");
		for (int i = 0; i < 8; i++) {
			String path = new File(folder, i + ".png").getPath();
			DownLoadManager.getinstance().addTask(new DownLoadTask(base + "/pic.png", listener, null, path, 0, null));
		}
		for (int i = 0; i < 8; i++) {
			assertEquals("finish", reports.poll(10, TimeUnit.SECONDS)[0]);
		}
	}
}

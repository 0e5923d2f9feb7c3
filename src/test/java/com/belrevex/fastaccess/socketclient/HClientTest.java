/*
 * Runs HClient against a local push server. The client logs in with a fixed uid, starts its
 * heartbeat, and hands pushed charge orders to a callback that queues them for the test. The
 * server records each message the client sends, and the tests read them in order through next().
 */
package com.belrevex.fastaccess.socketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.Commands;
import com.belrevex.fataccess.socketcommon.HObject;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.push.PushServer;

public class HClientTest {

	private static final long UID = 2005496218L;

	private PushServer server;
	private HClient client;
	private BlockingQueue<ChargeOrder> orders = new LinkedBlockingQueue<ChargeOrder>();

	@Before
	public void setUp() {
		server = new PushServer();
		// Port 0 lets the server pick a free port, which start returns for the client to use.
		int port = server.start(0);
		LoginData loginData = new LoginData();
		loginData.setUid(UID);
		client = new HClient("127.0.0.1", port, loginData, TimeUnit.SECONDS.toMillis(30), new NofityCallback() {

			@Override
			public void callback(ChargeOrder order) {
				orders.add(order);
			}
		});
		// doInit comes before connect, and tearDown stops the client before the server.
		client.doInit();
		client.connect();
	}

	@After
	public void tearDown() {
		client.stop();
		server.stop();
	}

	@Test(timeout = 20000)
	public void loginSuccessThenPushedOrderReachesCallback() throws Exception {
		assertEquals(Commands.login.getId(), next().getCommondId());
		// The client starts its heartbeat only on login_success.
		assertEquals(Commands.test.getId(), next().getCommondId());

		// push returns true for the connected uid; the callback can run after push returns, so the
		// test waits up to 5 s on the queue.
		assertTrue(server.push(UID, "o1", 600));
		ChargeOrder order = orders.poll(5, TimeUnit.SECONDS);
		assertNotNull(order);
		assertEquals("o1", order.getOrderId());
		assertEquals(Long.valueOf(UID), order.getUid());
		assertEquals(600, order.getAmount());
	}

	@Test(timeout = 20000)
	public void errorMessageMakesClientReconnect() throws Exception {
		assertEquals(Commands.login.getId(), next().getCommondId());
		assertEquals(Commands.test.getId(), next().getCommondId());

		// An error message makes the client drop the connection and log in again.
		assertTrue(server.sendError(UID));
		// The reconnect loop checks every 3 s.
		HObject again = server.getReceived().poll(8, TimeUnit.SECONDS);
		// Polled directly for 8 s instead of next()'s 5 s, leaving room for more than two 3 s
		// checks.
		assertNotNull(again);
		assertEquals(Commands.login.getId(), again.getCommondId());
		// The new connection gets its own heartbeat.
		assertEquals(Commands.test.getId(), next().getCommondId());
	}

	/**
	 * Waits up to 5 s for the next message and fails the test if none came, so a lost message
	 * shows as an assertion rather than a null.
	 */
	private HObject next() throws InterruptedException {
		HObject hObject = server.getReceived().poll(5, TimeUnit.SECONDS);
		assertNotNull(hObject);
		return hObject;
	}
}

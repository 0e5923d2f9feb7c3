/*
 * Keeps a Netty 3 TCP client connected to a charge-push server until a fixed deadline, then shuts
 * it down. The constructor fixes the deadline, doInit builds the bootstrap and pipeline, and
 * connect opens the link. When an attempt succeeds, a login message is sent. After every attempt,
 * successful or not, a reconnect thread and an expiry thread are started if they are not already
 * running. The reconnect thread retries every 3 s while nothing is connected or pending, and the
 * expiry thread calls stop once the deadline passes. doInit must run before connect, and stop
 * cannot be undone.
 */
package com.belrevex.fastaccess.socketclient;

import com.alibaba.fastjson.JSON;
import com.belrevex.fastaccess.socketclient.common.BusinessHandler;
import com.belrevex.fastaccess.socketclient.common.HLog;
import com.belrevex.fastaccess.socketclient.common.HServices;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fastaccess.socketclient.services.ClientService;
import com.belrevex.fataccess.socketcommon.Commands;
import com.belrevex.fataccess.socketcommon.DataToHObject;
import com.belrevex.fataccess.socketcommon.HObject;
import com.belrevex.fataccess.socketcommon.HObjectToData;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;

/**
 * 充值推送客户端：在有效期内断线自动重连，到期后关闭连接
 */
public class HClient {

	private ClientBootstrap bootstrap;
	/**
	 * Written by the Netty connect listener and read by the reconnect thread, hence volatile; null
	 * before the first successful connect and after stop.
	 */
	private volatile Channel channel;
	/** The last connect attempt; the reconnect loop starts no other while it is pending. */
	private volatile ChannelFuture connectFuture;
	private HServices hServices;

	/**
	 * Absolute deadline in epoch milliseconds; the constructor always overwrites the -1 default.
	 */
	private Long expiryTime = -1L;
	private volatile boolean reconnectCheckTaskStart = false;
	/**
	 * Never reset, so each HClient starts at most one expiry thread.
	 */
	private Boolean checkExpiryTask = false;
	private volatile Boolean stop = false;

	private String host;
	private int port;
	private LoginData loginData;
	private NofityCallback nofityCallback;

	public HClient(String host, int port, LoginData loginData, Long durationMillis,NofityCallback nofityCallback) {
		this.host = host;
		this.port = port;
		this.loginData = loginData;
		// For example, durationMillis of 300000 (five minutes, as main passes) puts the deadline
		// five minutes after construction.
		this.expiryTime = System.currentTimeMillis() + durationMillis;
		this.nofityCallback = nofityCallback;
	}

	public void doInit() {

		// The same HServices is shared by every pipeline built below, so ClientService state
		// carries over across reconnects.
		hServices = new HServices();
		hServices.addService(new ClientService(nofityCallback));
		// One boss thread and a two-thread worker pool with two NIO workers; stop frees them
		// through releaseExternalResources.
		NioClientSocketChannelFactory factory = new NioClientSocketChannelFactory(
				Executors.newFixedThreadPool(1), Executors.newFixedThreadPool(2), 2);
		bootstrap = new ClientBootstrap(factory);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() {
				// Inbound bytes are cut into frames by a 2-byte length header (at most 10240
				// bytes, header stripped) before DataToHObject sees them; outbound writes pass
				// from tail to head, so LengthFieldPrepender adds the length after HObjectToData.
				return Channels.pipeline(
						new LengthFieldBasedFrameDecoder(10240, 0, 2, 0, 2),
						new LengthFieldPrepender(2), new DataToHObject(),
						new HObjectToData(), new BusinessHandler(hServices));
			}
		});

		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
	}

	/**
	 * Synchronized with the flag check so concurrent calls from connect listeners start only one
	 * reconnect thread.
	 */
	public synchronized void initReconnectCheckTask() {
		if (reconnectCheckTaskStart || stop) {
			return;
		}
		reconnectCheckTaskStart = true;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Ends only when stop clears the flag; after the deadline the loop keeps sleeping
				// but no longer reconnects.
				while (reconnectCheckTaskStart) {
					try {
						if (System.currentTimeMillis() < expiryTime) {
							// Reconnects only when no channel is connected and no earlier attempt
							// is pending, so attempts never overlap.
							if ((channel == null || !channel.isConnected())
									&& (connectFuture == null || connectFuture.isDone())) {
								HLog.info(loginData.getUid() + ",尝试重连");
								connect();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							// Sleeping in finally keeps the 3 s pace even when connect throws; an
							// interrupt is printed and the loop goes on.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		thread.setName("reconnect_check_task");
		thread.start();
	}

	public void connect() {
		// Returns at once; the listener runs on a Netty thread when the attempt finishes.
		connectFuture = bootstrap.connect(new InetSocketAddress(host, port));
		connectFuture.addListener(
				new ChannelFutureListener() {

					@Override
					public void operationComplete(ChannelFuture future)
							throws Exception {
						if (future.isSuccess()) {
							channel = future.getChannel();
							HLog.info(loginData.getUid() + ",充值推送客户创建端链接成功");
							// Login is the first message on each new connection, carrying the
							// LoginData given to the constructor.
							HObject hObject = new HObject();
							hObject.setCommondId(Commands.login.getId());
							hObject.setValue(loginData);
							channel.write(hObject);
						}
						// Also runs on failure, so a failed first connect still leaves the
						// reconnect thread retrying; both starters ignore repeat calls.
						initReconnectCheckTask();
						checkExpiryTask();
					}

				});
	}

	private synchronized void checkExpiryTask() {
		if (checkExpiryTask) {
			return;
		}
		checkExpiryTask = true;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls once a second; an interrupt ends the thread without calling stop.
				while (System.currentTimeMillis() < expiryTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				stop();
			}
		});
		thread.setName("check_expiry_task");
		thread.start();
	}

	/**
	 * A second call returns at once; clearing reconnectCheckTaskStart ends the reconnect loop
	 * within about 3 s.
	 */
	public synchronized void stop() {
		if (stop) {
			return;
		}
		stop = true;
		reconnectCheckTaskStart = false;
		if (channel != null && channel.isConnected()) {
			channel.close();
		}
		if (bootstrap != null) {
			bootstrap.releaseExternalResources();
		}
		channel = null;
		bootstrap = null;
	}

	public Boolean isStop() {
		return stop;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public static void main(String[] args) throws InterruptedException {
		LoginData loginData = new LoginData();
		loginData.setAccessToken("ACCESS_TOKEN_PLACEHOLDER");
		loginData.setChannel("uc");
		loginData.setChannelUid("7ff9d428d95cf5beff551f7c4301f9d2");
		loginData.setUid(2005496218L);
		loginData.setProductId(137);
		HClient client = new HClient("127.0.0.1", 28888, loginData,
				TimeUnit.MINUTES.toMillis(5L),new NofityCallback() {
					
					@Override
					public void callback(ChargeOrder order) {
						System.out.println(JSON.toJSONString(order));
					}
				});

		client.doInit();
		client.connect();
	}
}

/*
 * Handles commands pushed by the charge-push server, each method tied to a command id by @Command.
 * It logs test and error messages, drops the connection on an error message, starts a 30-second
 * heartbeat once login succeeds, and hands charge orders to the callback given at construction.
 */
package com.belrevex.fastaccess.socketclient.services;

import com.alibaba.fastjson.JSON;
import com.belrevex.fastaccess.socketclient.common.HLog;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.Command;
import com.belrevex.fataccess.socketcommon.Commands;
import com.belrevex.fataccess.socketcommon.HChannelHolder;
import com.belrevex.fataccess.socketcommon.HObject;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.ErrorMessage;
import com.belrevex.fataccess.socketcommon.vo.TestData;

import org.jboss.netty.channel.Channel;

public class ClientService {
	private boolean startHeart;
	private Channel heartChannel;
	
	private NofityCallback nofityCallback;
	public ClientService(NofityCallback nofityCallback) {
		startHeart = false;
		this.nofityCallback = nofityCallback;
	}

	@Command(Commands.test1)
	public String test(String data) {
		HLog.info(" test()");
		return data;
	}

	@Command(Commands.test2)
	public String test(TestData testData) {
		HLog.info(" heartbeat:" + JSON.toJSONString(testData));
		return "ssssssss";

	}

	@Command(Commands.error_message)
	public String error(ErrorMessage errorMessage) {
		HLog.info(" error_message" + errorMessage.getCode() + ","
				+ errorMessage.getMessage());
		// Drops the channel HChannelHolder returns; in HClient the reconnect thread then
		// reconnects within about 3 s if the deadline has not passed.
		HChannelHolder.get().getChannel().disconnect();
		return "ssssssss";

	}
	
	@Command(Commands.login_success)
	public String login_success(String uid) {
		HLog.info("client login success,uid:"+uid);
		startHeart();
		return "ssssssss";
	}
	
	/**
	 * Starts at most once per connection: a login_success on a later connection, after the one
	 * with the heartbeat dropped, starts a heartbeat on the new one.
	 */
	private synchronized void startHeart(){
		// heartChannel is assigned together with startHeart, so it is not dereferenced while still
		// null.
		if (startHeart && heartChannel.isConnected()){
			return;
		}
		
		startHeart = true;
		// Captured at login time, so each heartbeat thread serves one connection and ends once
		// that connection is no longer connected.
		final Channel channel = HChannelHolder.get().getChannel();
		heartChannel = channel;
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (channel.isConnected()) {
					try {
						HObject hObject = new HObject();
						hObject.setCommondId(Commands.test.getId());
						hObject.setValue("heartbeat");
						channel.write(hObject);
					} finally {
						try {
							// Sleeping in finally keeps the 30 s interval; an interrupt ends the
							// heartbeat.
							Thread.sleep(30*1000L);
						} catch (InterruptedException e) {
							HLog.info("heart stop");
							break;
						}
					}
				}
			}
		});
		thread.setName("test_ok_thread");
		thread.start();
	}
	
	@Command(Commands.nofity_client_charge_order)
	public void nofity_client_charge_order(ChargeOrder order) {
		// Passes the order straight to the callback from the constructor, which HClient supplies
		// in doInit.
		nofityCallback.callback(order);
	}
}

// Stand-in for the charge-push server that HClient connects to: same frames, login, heartbeat, pushes.
package standin.push;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.belrevex.fataccess.socketcommon.Commands;
import com.belrevex.fataccess.socketcommon.DataToHObject;
import com.belrevex.fataccess.socketcommon.HObject;
import com.belrevex.fataccess.socketcommon.HObjectToData;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.ErrorMessage;
import com.belrevex.fataccess.socketcommon.vo.LoginData;
import com.belrevex.fataccess.socketcommon.vo.TestData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;

public class PushServer {

	private ServerBootstrap bootstrap;
	private ChannelGroup channels = new DefaultChannelGroup();
	/** The last connection that logged in with each uid. */
	private Map<Long, Channel> logins = new ConcurrentHashMap<Long, Channel>();
	/** Every frame received, in order, for whoever watches the server. */
	private BlockingQueue<HObject> received = new LinkedBlockingQueue<HObject>();

	/**
	 * Listens on 127.0.0.1; port 0 takes a free one. Returns the port listened on.
	 */
	public int start(int port) {
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() {
				return Channels.pipeline(
						new LengthFieldBasedFrameDecoder(10240, 0, 2, 0, 2),
						new LengthFieldPrepender(2), new DataToHObject(),
						new HObjectToData(), new Handler());
			}
		});
		Channel channel = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
		channels.add(channel);
		return ((InetSocketAddress) channel.getLocalAddress()).getPort();
	}

	public void stop() {
		channels.close().awaitUninterruptibly();
		bootstrap.releaseExternalResources();
	}

	public BlockingQueue<HObject> getReceived() {
		return received;
	}

	public boolean push(long uid, String orderId, int amount) {
		ChargeOrder order = new ChargeOrder();
		order.setOrderId(orderId);
		order.setUid(uid);
		order.setAmount(amount);
		return send(logins.get(uid), Commands.nofity_client_charge_order, order);
	}

	public boolean sendError(long uid) {
		ErrorMessage error = new ErrorMessage();
		error.setCode(500);
		error.setMessage("server error");
		return send(logins.get(uid), Commands.error_message, error);
	}

	private boolean send(Channel channel, Commands command, Object value) {
		if (channel == null || !channel.isConnected()) {
			return false;
		}
		HObject hObject = new HObject();
		hObject.setCommondId(command.getId());
		hObject.setValue(value);
		channel.write(hObject);
		return true;
	}

	private class Handler extends SimpleChannelUpstreamHandler {

		@Override
		public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
			channels.add(e.getChannel());
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
			HObject hObject = (HObject) e.getMessage();
			if (hObject.getCommondId() == Commands.login.getId()) {
				LoginData loginData = TypeUtils.cast(hObject.getValue(), LoginData.class,
						ParserConfig.getGlobalInstance());
				logins.put(loginData.getUid(), e.getChannel());
				System.out.println("login " + loginData.getUid());
				send(e.getChannel(), Commands.login_success, String.valueOf(loginData.getUid()));
			} else if (hObject.getCommondId() == Commands.test.getId()) {
				TestData testData = new TestData();
				testData.setData(String.valueOf(hObject.getValue()));
				send(e.getChannel(), Commands.test2, testData);
			}
			received.add(hObject);
		}
	}

	/**
	 * Reads "push <uid> <orderId> <amount>" and "error <uid>" lines from standard input.
	 */
	public static void main(String[] args) throws Exception {
		PushServer server = new PushServer();
		System.out.println("listening on 127.0.0.1:" + server.start(28888));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			boolean sent;
			if (words[0].equals("push") && words.length == 4) {
				sent = server.push(Long.parseLong(words[1]), words[2], Integer.parseInt(words[3]));
			} else if (words[0].equals("error") && words.length == 2) {
				sent = server.sendError(Long.parseLong(words[1]));
			} else {
				System.out.println("usage: push <uid> <orderId> <amount> | error <uid>");
				continue;
			}
			System.out.println(sent ? "sent" : "no connection for that uid");
		}
	}
}

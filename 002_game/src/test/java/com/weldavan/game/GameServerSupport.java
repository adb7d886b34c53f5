package com.weldavan.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.init.GameStart;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.netty.context.SpringContextLoader;
import com.weldavan.stub.platform.PlatformServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The game server as GameStart starts it, once per test JVM, against the local MariaDB (load.sh),
 * the platform stand-in started here (it knows the accounts test1 … test9999 of channel "dev")
 * and no cross server; and a client that logs in over TCP and sends commands, in the frame of the
 * framework: body length, command id, a reserved int, the body.
 */
public final class GameServerSupport {

	public static final int ERROR_CMD = 32513;

	private static final AtomicInteger ACCOUNTS = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 5000));
	private static AbstractApplicationContext context;
	private static int httpPort;

	private GameServerSupport() {
	}

	/** Starts the platform stand-in and the game server once. */
	public static synchronized AbstractApplicationContext start() throws Throwable {
		if (context == null) {
			StringBuilder accounts = new StringBuilder();
			for (int i = 1; i < 10000; i++) {
				accounts.append(i > 1 ? "," : "").append("{userId:'test").append(i).append("', channel:'dev', id:").append(i).append('}');
			}
			PlatformServer platform = new PlatformServer(JSON.parseObject("{port:0, serverId:1, serverName:'S1', showName:'S1',"
					+ " openTime:'2024-01-01 00:00:00', maxRegCount:100000, maxLoginCount:10000,"
					+ " switches:[{switchType:1, open:true}, {switchType:2, open:true}, {switchType:4, open:true}],"
					+ " accounts:[" + accounts + "]}"));
			platform.start();
			httpPort = freePort();
			System.setProperty("platform.host", "127.0.0.1:" + platform.getPort());
			System.setProperty("cross.host", "127.0.0.1:" + freePort());
			System.setProperty("game.tcp.port", "0");
			System.setProperty("game.http.port", String.valueOf(httpPort));
			System.setProperty("log.dir", "target/logs");
			AbstractApplicationContext loaded = SpringContextLoader.load("classpath:applicationContext.xml");
			loaded.getBean(GameStart.class).start(loaded);
			context = loaded;
		}
		return context;
	}

	/** The game database (t_u_*). */
	public static JdbcTemplate gameDb() throws Throwable {
		return new JdbcTemplate(start().getBean("gameDataSource", DataSource.class));
	}

	/** The design-data database (t_s_*). */
	public static JdbcTemplate dataDb() throws Throwable {
		return new JdbcTemplate(start().getBean("staticDataSource", DataSource.class));
	}

	/** Writes design rows (each statement with its own values) and reloads the design data. */
	public static void designData(String... statements) throws Throwable {
		JdbcTemplate data = dataDb();
		for (String sql : statements) {
			data.update(sql);
		}
		GameDataManager.getDefault().reload();
	}

	/** GET of an operator endpoint, e.g. "reload.do"; the admin code is added as code=. */
	public static String http(String pathAndQuery) throws Throwable {
		start();
		String url = "http://127.0.0.1:" + httpPort + "/" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?")
				+ "code=local-admin";
		try (InputStream in = new URL(url).openStream()) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}

	/** A new account of the platform stand-in, logged in: its player is created and answered. */
	public static Client login() throws Throwable {
		start();
		Client client = new Client("test" + ACCOUNTS.incrementAndGet());
		client.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(client.account).setChannel("dev")
				.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build());
		client.playerId = S2CLoginMsg.PlayerInfo.parseFrom(client.reply(261)).getPlayerId();
		// The login ends after the player's messages: it is online then.
		for (int i = 0; i < 200 && !UserHelper.getDefault().isOnline(client.playerId, true); i++) {
			Thread.sleep(50);
		}
		assertTrue(UserHelper.getDefault().isOnline(client.playerId, true), "online");
		return client;
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A frame the server sent. */
	public static class Frame {
		public final int cmd;
		public final byte[] body;

		Frame(int cmd, byte[] body) {
			this.cmd = cmd;
			this.body = body;
		}

		/** The error code of an error reply (32513). */
		public int errorCode() throws InvalidProtocolBufferException {
			assertEquals(ERROR_CMD, cmd, "an error reply");
			return S2CGeneralMsg.ErrorCodeMsg.parseFrom(body).getErrorCode();
		}
	}

	/** A player's client on the TCP port. */
	public static class Client implements AutoCloseable {
		public final String account;
		public int playerId;
		private final Socket socket;
		private final DataOutputStream out;
		private final DataInputStream in;

		public Client(String account) throws IOException {
			this.account = account;
			socket = new Socket("127.0.0.1", NettyServer.getDefault().getPort());
			socket.setSoTimeout(30000);
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
		}

		/** The player on the server. */
		public IUser user() {
			return UserHelper.getDefault().getUserByPlayerId(playerId);
		}

		public void send(int cmd, Message request) throws IOException {
			byte[] body = request == null ? new byte[0] : request.toByteArray();
			out.writeInt(body.length);
			out.writeShort(cmd);
			out.writeInt(0);
			out.write(body);
			out.flush();
		}

		/** The next frame the server sends. */
		public Frame next() throws IOException {
			byte[] body = new byte[in.readInt()];
			int cmd = in.readShort() & 0xffff;
			in.readInt();
			in.readFully(body);
			return new Frame(cmd, body);
		}

		/** The next frame of the command or an error reply, skipping the others. */
		public Frame await(int cmd) throws IOException {
			while (true) {
				Frame frame = next();
				if (frame.cmd == cmd || frame.cmd == ERROR_CMD) {
					return frame;
				}
			}
		}

		/** The body of the next frame of the command; an error reply fails the test. */
		public byte[] reply(int cmd) throws IOException {
			Frame frame = await(cmd);
			assertTrue(frame.cmd == cmd, () -> "error reply to " + cmd + ": " + errorOf(frame));
			return frame.body;
		}

		/** Sends the request and returns the body of the answer of the same command. */
		public byte[] request(int cmd, Message request) throws IOException {
			send(cmd, request);
			return reply(cmd);
		}

		/** Sends the request and returns the error code the server refuses it with. */
		public int refused(int cmd, Message request) throws IOException {
			send(cmd, request);
			return await(cmd).errorCode();
		}

		private static String errorOf(Frame frame) {
			try {
				return String.valueOf(frame.errorCode());
			} catch (InvalidProtocolBufferException e) {
				return e.toString();
			}
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}

package com.weldavan.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.init.GameStart;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.netty.context.SpringContextLoader;
import com.weldavan.stub.platform.PlatformServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The game server as GameStart starts it, once per test JVM, against the local MariaDB (load.sh),
 * the platform stand-in started here on its shipped settings (platform.json; it knows 9999 accounts of
 * channel "dev", one for each login)
 * and no cross server; and a client that logs in over TCP and sends commands, in the frame of the
 * framework: body length, command id, a reserved int, the body.
 */
public final class GameServerSupport {

	public static final int ERROR_CMD = 32513;

	/** Platform account ids of this JVM: a random base, so that test runs side by side do not meet. */
	private static final int ACCOUNT_BASE = 1000000 + new java.util.Random().nextInt(2000000000 - 1000000);
	private static final AtomicInteger ACCOUNTS = new AtomicInteger();
	private static AbstractApplicationContext context;
	private static PlatformServer platform;
	private static JSONObject platformSettings;
	private static int httpPort;

	private GameServerSupport() {
	}

	/** Starts the platform stand-in and the game server once. */
	public static synchronized AbstractApplicationContext start() throws Throwable {
		if (context == null) {
			// The stand-in's shipped settings (platform.json), on a free port, with the accounts of this JVM.
			try (InputStream in = PlatformServer.class.getResourceAsStream("/platform.json")) {
				platformSettings = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			com.alibaba.fastjson.JSONArray accounts = new com.alibaba.fastjson.JSONArray();
			for (int i = 1; i < 10000; i++) {
				accounts.add(JSON.parseObject("{userId:'test" + (ACCOUNT_BASE + i) + "', channel:'dev', id:" + (ACCOUNT_BASE + i) + "}"));
			}
			platformSettings.put("port", 0);
			platformSettings.put("maxRegCount", 1000000);
			platformSettings.put("maxLoginCount", 10000);
			platformSettings.put("accounts", accounts);
			platform = new PlatformServer(platformSettings);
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

	/** The platform stand-in: what it was sent (uploads). */
	public static PlatformServer platform() throws Throwable {
		start();
		return platform;
	}

	/** The platform stand-in's settings, read at each request: a test may add lists to them. */
	public static JSONObject platformSettings() throws Throwable {
		start();
		return platformSettings;
	}

	/**
	 * Runs a job of quartz.xml ("Class.method") once through the scheduler and waits for its end;
	 * every trigger stays paused, so only this job runs. Its failure is thrown.
	 */
	public static void runJob(String name) throws Throwable {
		Scheduler scheduler = start().getBean(Scheduler.class);
		for (TriggerKey key : scheduler.getTriggerKeys(GroupMatcher.anyTriggerGroup())) {
			scheduler.pauseTrigger(key);
		}
		JobKey job = new JobKey(name);
		CountDownLatch done = new CountDownLatch(1);
		JobExecutionException[] failure = new JobExecutionException[1];
		String listener = "runJob-" + name + "-" + System.nanoTime();
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return listener;
			}

			@Override
			public void jobWasExecuted(JobExecutionContext jobContext, JobExecutionException e) {
				failure[0] = e;
				done.countDown();
			}
		}, KeyMatcher.keyEquals(job));
		scheduler.start();
		scheduler.triggerJob(job);
		try {
			assertTrue(done.await(60, TimeUnit.SECONDS), name + " ran");
		} finally {
			scheduler.getListenerManager().removeJobListener(listener);
		}
		if (failure[0] != null) {
			throw failure[0].getCause() != null ? failure[0].getCause() : failure[0];
		}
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
		return http(pathAndQuery, null);
	}

	/** As http(path), a POST of the body (UTF-8) when it is not null. */
	public static String http(String pathAndQuery, String body) throws Throwable {
		start();
		String url = "http://127.0.0.1:" + httpPort + "/" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?")
				+ "code=local-admin";
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			connection.getOutputStream().write(body.getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream()) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}

	/**
	 * Buys through the code's own path: the client orders (3073: price type and recharge id, giftType 0; or 3079:
	 * price type, gift type and id; the bill comes on 3073) and the platform's callback, from its address, pays
	 * the order at its price. The callback's answer.
	 */
	public static String pay(Client client, int priceType, int giftType, int id) throws Throwable {
		client.send(giftType == 0 ? 3073 : 3079, giftType == 0
				? com.weldavan.game.protobuf.c2s.C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(priceType).setId(id).build()
				: com.weldavan.game.protobuf.c2s.C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(priceType)
						.setType(giftType).setId(id).build());
		com.weldavan.game.protobuf.s2c.S2CRechargeMsg.GetRechargeOtherResponse bill = com.weldavan.game.protobuf.s2c.S2CRechargeMsg
				.GetRechargeOtherResponse.parseFrom(client.reply(3073));
		String order = bill.getBillNo().substring(0, bill.getBillNo().indexOf('|'));
		return http("recharge/callback.do", "{id:'" + order + "', serverId:1, userId:'" + client.account + "', orderNO:'" + order
				+ "', status:1, payAmt:" + bill.getPrice() + "}");
	}

	/** A new account of the platform stand-in, logged in: its player is created and answered. */
	public static Client login() throws Throwable {
		start();
		Client client = new Client("test" + (ACCOUNT_BASE + ACCOUNTS.incrementAndGet()));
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

	/**
	 * Gives the player a hero of role roleId (a shipped role of game_data.sql, e.g. 10001) and sets it
	 * alone on the default formation (0). Returns its instance id.
	 */
	public static long hero(Client client, int roleId) throws Throwable {
		DropUtil.give(client.user(), new DropItem((byte) 2, roleId, 1), 0, (byte) 0);
		long id = PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(roleId).getInstanceId();
		formation(client, 0, id);
		return id;
	}

	/** Sets the hero alone on the player's formation of the type (533, answered on 532). */
	public static void formation(Client client, int type, long hero) throws Throwable {
		client.send(533, C2SRoleMsg.FormationRequest.newBuilder().setType(type).addRoleId(hero)
				.addAllRoleId(Collections.nCopies(8, 0L)).build());
		client.reply(532);
	}

	/**
	 * Starts the cross stand-in (stubs/cross) in its own JVM on the port of cross.host (in this JVM it
	 * would share the static RemoteServerActionFactory and its MainCMD numbers with the game) and waits
	 * until the game's heartbeat reports the cross link up. Close it when done: other tests expect no
	 * cross server (the game takes other paths while the link is up).
	 */
	public static Cross startCross() throws Throwable {
		start();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "-Dlog.dir=target/logs",
				"com.weldavan.cross.CrossServer", System.getProperty("cross.host").split(":")[1]).redirectErrorStream(true)
				.start();
		Cross cross = new Cross(process);
		cross.await("cross listen : ");
		for (int i = 0; i < 300 && !GameServerManager.isCrossRunning(); i++) {
			Thread.sleep(100);
		}
		assertTrue(GameServerManager.isCrossRunning(), "cross link up");
		return cross;
	}

	/** The cross stand-in's process: its command line and its output. */
	public static class Cross implements AutoCloseable {
		private final Process process;
		private final Writer in;
		private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

		Cross(Process process) throws IOException {
			this.process = process;
			in = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			Thread reader = new Thread(() -> {
				try {
					for (String line = out.readLine(); line != null; line = out.readLine()) {
						System.out.println("[cross] " + line);
						lines.add(line);
					}
				} catch (IOException e) {
				}
			}, "cross-out");
			reader.setDaemon(true);
			reader.start();
		}

		/** Calls "GameXxxAction.method arg ..." on the game server as the cross server does; the result as JSON. */
		public String call(String call) throws Exception {
			in.write(call + "\n");
			in.flush();
			String line = await("=> ");
			while (!line.startsWith("=> ")) {
				line = await("=> ");
			}
			return line.substring(3);
		}

		/** The next output line that contains text (each Cross*Action call it gets is logged); "!! " fails. */
		public String await(String text) throws Exception {
			while (true) {
				String line = lines.poll(30, TimeUnit.SECONDS);
				assertTrue(line != null, () -> "no cross output with " + text);
				assertTrue(!line.startsWith("!! "), line);
				if (line.contains(text)) {
					return line;
				}
			}
		}

		@Override
		public void close() throws Exception {
			process.destroy();
			process.waitFor();
			for (int i = 0; i < 100 && GameServerManager.isCrossRunning(); i++) {
				Thread.sleep(100);
			}
		}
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

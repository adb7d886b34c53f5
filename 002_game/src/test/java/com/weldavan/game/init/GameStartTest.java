package com.weldavan.game.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.stub.platform.PlatformServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The start command (GameStart) in a JVM of its own, against the local MariaDB (load.sh), the
 * platform stand-in started here and no cross server: an account new to the game logs in over TCP
 * and gets its player, its heartbeat comes back, reload.do answers ok and close_game.do stops the
 * server.
 */
public class GameStartTest {

	@Test
	public void newAccountLogsInAndCloseGameStopsTheServer() throws Exception {
		String userId = "start" + System.currentTimeMillis();
		PlatformServer platform = new PlatformServer(JSON.parseObject("{port:0, serverId:1, serverName:'S1', showName:'S1',"
				+ " openTime:'2024-01-01 00:00:00', maxRegCount:10000, maxLoginCount:100,"
				+ " switches:[{switchType:1, open:true}, {switchType:2, open:true}, {switchType:4, open:true}],"
				+ " accounts:[{userId:'" + userId + "', channel:'dev', id:" + (int) (System.currentTimeMillis() / 1000) + "}]}"));
		platform.start();
		int tcpPort = freePort(), httpPort = freePort();
		Process server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Dgame.tcp.port=" + tcpPort,
				"-Dgame.http.port=" + httpPort, "-Dplatform.host=127.0.0.1:" + platform.getPort(),
				"-Dcross.host=127.0.0.1:" + freePort(), "-Dlog.dir=target/logs", GameStart.class.getName()).inheritIO().start();
		try (Socket socket = connect(tcpPort, server)) {
			assertEquals("ok", get(httpPort, "reload.do?code=local-admin"));
			socket.setSoTimeout(60000);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			write(out, 257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(userId).setChannel("dev")
					.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build().toByteArray());
			byte[] body = read(in, 261);
			int playerId = S2CLoginMsg.PlayerInfo.parseFrom(body).getPlayerId();
			assertEquals(1, playerId / 131072, "a player id of server 1: " + playerId);
			write(out, 263, new byte[0]);
			read(in, 263);
			assertEquals("OK", get(httpPort, "close_game.do?code=local-admin"));
			assertTrue(server.waitFor(60, TimeUnit.SECONDS), "closed");
			assertEquals(0, server.exitValue());
		} finally {
			server.destroy();
			platform.stop();
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Waits for the server's TCP listener, the last step of the start. */
	private static Socket connect(int port, Process server) throws Exception {
		for (int i = 0; i < 600; i++) {
			assertTrue(server.isAlive(), "server running");
			try {
				return new Socket("127.0.0.1", port);
			} catch (IOException e) {
				Thread.sleep(500);
			}
		}
		throw new IOException("server not listening");
	}

	private static String get(int port, String path) throws IOException {
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** A frame: body length, command id, a reserved int, the body. */
	private static void write(DataOutputStream out, int cmd, byte[] body) throws IOException {
		out.writeInt(body.length);
		out.writeShort(cmd);
		out.writeInt(0);
		out.write(body);
		out.flush();
	}

	/** The body of the first frame of the command, skipping the others; an error reply fails. */
	private static byte[] read(DataInputStream in, int cmd) throws IOException {
		while (true) {
			byte[] body = new byte[in.readInt()];
			short id = in.readShort();
			in.readInt();
			in.readFully(body);
			assertTrue(id != 32513, "error reply to " + cmd);
			if (id == cmd) {
				return body;
			}
		}
	}
}

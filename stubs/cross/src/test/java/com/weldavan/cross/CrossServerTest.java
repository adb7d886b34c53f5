package com.weldavan.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.weldavan.remote.RemoteKernel;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.remote.action.game.GameGalaAction;
import com.weldavan.remote.gala.GalaBeastsInfo;

/**
 * The stand-in runs in its own process (its cross actions and the game actions share MainCMD
 * numbers); this process is the game server, set up as CrossBootstarp does it, over loopback.
 */
public class CrossServerTest {

	@Test
	public void heartbeatThenCallBack() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process cross = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				CrossServer.class.getName(), "0").redirectErrorStream(true).start();
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
				BufferedReader out = new BufferedReader(new InputStreamReader(cross.getInputStream(), "UTF-8"));
				String port = line(out, "cross listen : ");

				RemoteServerActionFactory factory = RemoteServerActionFactory.getDefault();
				factory.createCrossRemoteExector(Arrays.<Class<?>>asList(GameGalaAction.class), "com.weldavan.cross");
				factory.createClientImpl(CrossCommsAction.class);
				factory.addServer(-1, "127.0.0.1:" + port, 0, 0, 0);
				RemoteKernel.createActorSystem();
				// GameServerManager counts the cross link up when heartbeat returns without throwing.
				factory.getCrossRemote(CrossCommsAction.class).heartbeat(7);

				Writer in = new OutputStreamWriter(cross.getOutputStream(), "UTF-8");
				in.write("GameGalaAction.updateBeastsInfo {\"hurt\":120,\"progress\":3}\n");
				in.flush();
				assertEquals("null", line(out, "=> "));
				GalaBeastsInfo info = GameGalaActionImpl.RECEIVED.poll(10, TimeUnit.SECONDS);
				assertEquals(120L, info.getHurt());
				assertEquals(3, info.getProgress());
			});
		} finally {
			cross.destroy();
		}
	}

	/** The rest of the first output line that starts with prefix (an error line fails). */
	private static String line(BufferedReader out, String prefix) throws Exception {
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith(prefix)) {
				return line.substring(prefix.length());
			}
			if (line.startsWith("!! ")) {
				throw new AssertionError(line);
			}
		}
		throw new AssertionError("stand-in ended before " + prefix);
	}
}

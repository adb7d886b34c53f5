package com.weldavan.remote.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteKernel;
import com.weldavan.remote.SubCMD;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One process plays both sides over a loopback socket: it listens like the cross server and adds
 * itself as the cross server (-1) like a game server. A call of the cross action goes out over the
 * socket; its implementation binds the caller and calls a game action back over the same
 * connection.
 */
public class RemoteServerActionFactoryTest {

	@BeforeAll
	public static void setUp() throws Exception {
		RemoteServerActionFactory factory = RemoteServerActionFactory.getDefault();
		factory.createCrossRemoteExector(Arrays.<Class<?>>asList(TestCrossAction.class, TestGameAction.class),
				"com.weldavan.remote.action");
		factory.addServer(-1, "127.0.0.1:" + RemoteKernel.listen(0), 0, 0, 0);
		factory.createClientImpl(TestCrossAction.class);
		RemoteKernel.createActorSystem();
	}

	@Test
	public void callsGoEachWay() {
		TestCrossAction cross = RemoteServerActionFactory.getDefault().getCrossRemote(TestCrossAction.class);
		// The cross side answers 7 * 2 (asked back from game server 5) + 1.
		assertEquals(Integer.valueOf(15), cross.callBack(5, 7));
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> cross.callBack(5, -1));
		assertTrue(e.getMessage().contains("negative"));
	}

	@Test
	public void frameWithOtherClassIsRefused() {
		TestCrossAction cross = RemoteServerActionFactory.getDefault().getCrossRemote(TestCrossAction.class);
		assertEquals("x", cross.echo("x"));
		// A File is no class of the remote messages: the request is dropped, the caller times out.
		assertThrows(IllegalStateException.class, () -> cross.echo(new File("x")));
		assertEquals(Integer.valueOf(15), cross.callBack(5, 7));
	}

	@Test
	public void callToDownServerFailsAtOnce() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		RemoteServerActionFactory.getDefault().addServer(-2, "127.0.0.1:" + port, 0, 0, 0);
		TestCrossAction down = RemoteServerActionFactory.getDefault().getRemote(TestCrossAction.class, -2);
		long begin = System.currentTimeMillis();
		assertThrows(IllegalStateException.class, () -> down.callBack(5, 7));
		assertThrows(IllegalStateException.class, () -> down.notice(1));
		assertTrue(System.currentTimeMillis() - begin < 3000);
	}
}

@MainCMD(901)
interface TestCrossAction {

	@SubCMD(1)
	Integer callBack(int serverId, int value);

	@SubCMD(value = 2, async = true)
	void notice(int value);

	@SubCMD(value = 3, timeOutTime = 1)
	Object echo(Object value);
}

class TestCrossActionImpl implements TestCrossAction {

	@Override
	public Integer callBack(int serverId, int value) {
		RemoteServerActionFactory.getDefault().bindServer(serverId);
		return RemoteServerActionFactory.getDefault().getRemote(TestGameAction.class, serverId).twice(value) + 1;
	}

	@Override
	public void notice(int value) {
	}

	@Override
	public Object echo(Object value) {
		return value;
	}
}

@MainCMD(902)
interface TestGameAction {

	@SubCMD(value = 1, timeOutTime = 3)
	int twice(int value);
}

class TestGameActionImpl implements TestGameAction {

	@Override
	public int twice(int value) {
		if (value < 0) {
			throw new IllegalArgumentException("negative");
		}
		return value * 2;
	}
}

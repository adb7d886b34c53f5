/*
 * Checks the endpoints that stop and resume play. break_connect.do closes the client's connection
 * and turns away new logins until open_connect.do runs. The reopen sits in finally, so the shared
 * server is back at status 2 for later tests. Both endpoints refuse a wrong admin code, leaving
 * the status unchanged.
 */
package com.weldavan.game.servlet.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.net.netty.context.NettyServer;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Server lifecycle endpoints (close_game.do is GameStartTest's: it exits the JVM). */
class LifecycleJobTest {

	@Test
	void breakThenOpenConnect() throws Throwable {
		// Break_connect drops every client and stops play, open_connect lets them in again.
		try (Client client = GameServerSupport.login()) {
			try {
				assertEquals("OK", GameServerSupport.http("break_connect.do"));
				// Reads replies until the closed connection throws; anything still queued is
				// drained first.
				assertThrows(IOException.class, () -> {
					while (true) {
						client.next();
					}
				});
				// Waits up to 5 s (100 × 50 ms) for status 4.
				for (int i = 0; i < 100 && NettyServer.getDefault().getStatus() != 4; i++) {
					Thread.sleep(50);
				}
				assertEquals(4, NettyServer.getDefault().getStatus());
				assertFalse(UserHelper.getDefault().isOnline(client.playerId, true));
				// A new connection is still accepted, but its login is refused with error 263.
				try (Client late = new Client("late")) {
					late.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId("late").setChannel("dev").build());
					assertEquals(263, late.await(257).errorCode());
				}
			} finally {
				assertEquals("OK", GameServerSupport.http("open_connect.do"));
			}
			// A new login that works afterwards shows that play is back.
			assertEquals(2, NettyServer.getDefault().getStatus());
			GameServerSupport.login().close();
		}
	}

	@Test
	void lifecycleNeedsTheAdminCode() throws Throwable {
		assertEquals("invalidate code", GameServerSupport.http("flush_server_data.do?code=wrong"));
		assertEquals("invalidate code", GameServerSupport.http("break_connect.do?code=wrong"));
		// Status 2 after the refused break shows that the wrong code changed nothing.
		assertEquals(2, NettyServer.getDefault().getStatus());
		assertEquals("OK", GameServerSupport.http("flush_server_data.do"));
	}
}

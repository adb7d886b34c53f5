/*
 * Checks that a reconnect request sent on a second connection for an already logged-in account
 * takes over that player. The login result reports status 0, the player stays online, and the
 * server closes the first connection.
 */
package com.weldavan.game.cmd.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.user.helper.UserHelper;

import java.io.EOFException;

import org.junit.jupiter.api.Test;

class ReconnectJobTest {

	/**
	 * Builds a reconnect request for the given account on server 1. The channel, app id, device
	 * and token are fixed values, so only the account differs between callers.
	 */
	private static C2SLoginMsg.ReConnectRequest reconnect(String account) {
		return C2SLoginMsg.ReConnectRequest.newBuilder().setServerId(1).setAccountId(account).setChannel("dev")
				.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build();
	}

	@Test
	void reconnect() throws Throwable {
		// A new connection resumes the logged-in player and the old one is closed.
		try (Client old = GameServerSupport.login(); Client again = new Client(old.account)) {
			again.send(260, reconnect(old.account));
			// Status code 0 in the LoginResult read from the 257 reply is the case this test
			// expects after a reconnect.
			assertEquals(0, S2CLoginMsg.LoginResult.parseFrom(again.reply(257)).getStatusCode());
			// Waits for the 289 reply before the online state is checked.
			again.reply(289);
			assertTrue(UserHelper.getDefault().isOnline(old.playerId, true));
			// Reading the old connection until it throws EOFException shows the server closed it.
			// The loop skips any messages still queued on it before the end of the stream.
			assertThrows(EOFException.class, () -> {
				while (true) {
					old.next();
				}
			}, "the old connection is closed");
		}
	}
}

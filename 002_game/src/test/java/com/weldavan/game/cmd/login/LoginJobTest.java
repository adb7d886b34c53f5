/*
 * Covers logging in a new account, two refused logins, and redeeming an account code. The two
 * helpers at the top build the login and code messages. refusedLogins calls
 * GameServerSupport.start itself, because it opens bare Clients that send the login message by
 * hand.
 */
package com.weldavan.game.cmd.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerFrameProvider;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;

import org.junit.jupiter.api.Test;

/** Log in (a new account gets its player; one the platform does not know is refused) and heartbeat. */
class LoginJobTest {

	/**
	 * Builds a login for server 1 on the dev channel; callers vary only the account and the device
	 * id.
	 */
	private static C2SLoginMsg.LoginMsg login(String account, String device) {
		return C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(account).setChannel("dev")
				.setPlatformAppid("android").setDeviceid(device).setToken("token").build();
	}

	private static C2SLoginMsg.AccountCodeRequest code(Client client, String code) {
		return C2SLoginMsg.AccountCodeRequest.newBuilder().setAccountId(client.account).setChannel("dev").setAccountCode(code)
				.build();
	}

	@Test
	void newAccountLogsInAndItsHeartbeatIsEchoed() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			// Integer division by 131072 gives the server number, so an id on server 1 lies
			// between 131072 and 262143.
			assertEquals(1, client.playerId / 131072, "a player id of server 1");
			assertNotNull(client.user());
			client.request(263, null);
			// The registration ends with the initial head frame in use and formation 0, and the first day counts.
			assertEquals(1, PlayerFrameProvider.getDefault().get(client.playerId).getUseFrame().getFrameId());
			assertNotNull(PlayerFormationProvider.getDefault().get(client.playerId).get(0));
			assertEquals(1, PlayerRecordProvider.getDefault().get(client.playerId).getLoginDay(), "the first login day");
		}
	}

	@Test
	void refusedLogins() throws Throwable {
		GameServerSupport.start();
		try (Client client = new Client("stranger")) {
			client.send(257, login("stranger", "test-device"));
			// An account the platform does not know gets status code -124 inside a login result,
			// not an error reply.
			assertEquals(-124, S2CLoginMsg.LoginResult.parseFrom(client.reply(257)).getStatusCode());
		}
		try (Client other = GameServerSupport.login(); Client client = new Client(other.account)) {
			client.send(257, login(other.account, "banned-device"));
			// A known account on the banned device is answered with error code 269 instead of a
			// login result.
			assertEquals(269, client.await(257).errorCode(), "a banned device");
		}
	}

	@Test
	void accountCode() throws Throwable {
		// Account code (284): the platform's code is redeemed once; an unknown one is refused.
		try (Client client = GameServerSupport.login(); Client other = GameServerSupport.login()) {
			// An unknown code gives -118. CODE100001 then works once for client, and the same code
			// from another player gives -119, so use is tracked per code.
			assertEquals(-118, client.refused(284, code(client, "WRONG")));
			client.request(284, code(client, "CODE100001"));
			assertEquals(-119, other.refused(284, code(other, "CODE100001")), "used");
		}
	}
}

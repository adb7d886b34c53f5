package com.weldavan.game.cmd.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 3: log in (a new account gets its player; one the platform does not know is refused) and heartbeat. */
class LoginJobTest {

	@Test
	void newAccountLogsInAndItsHeartbeatIsEchoed() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			assertEquals(1, client.playerId / 131072, "a player id of server 1");
			assertNotNull(client.user());
			client.request(263, null);
		}
	}

	@Test
	void accountThePlatformDoesNotKnowIsRefused() throws Throwable {
		GameServerSupport.start();
		try (Client client = new Client("stranger")) {
			client.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId("stranger").setChannel("dev")
					.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build());
			assertEquals(-124, S2CLoginMsg.LoginResult.parseFrom(client.reply(257)).getStatusCode());
		}
	}
}

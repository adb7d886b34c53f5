package com.weldavan.game.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Frame;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;

import org.junit.jupiter.api.Test;

/** The login worker pool (CmdService): logins run off the network thread, one at a time per session. */
class LoginPoolJobTest {

	@Test
	void secondLoginOfASessionIsRefusedWhileTheFirstRuns() throws Throwable {
		// Login worker pool.
		int playerId;
		String account;
		try (Client first = GameServerSupport.login()) {
			playerId = first.playerId;
			account = first.account;
		}
		try (Client client = new Client(account)) {
			C2SLoginMsg.LoginMsg login = C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(account).setChannel("dev")
					.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build();
			client.send(257, login);
			client.send(257, login);
			// the refusal and the first login's answer, in either order
			int error = 0;
			int answered = 0;
			while (error == 0 || answered == 0) {
				Frame frame = client.await(261);
				if (frame.cmd == 261) {
					answered = S2CLoginMsg.PlayerInfo.parseFrom(frame.body).getPlayerId();
				} else {
					error = frame.errorCode();
				}
			}
			assertEquals(-127, error);
			assertEquals(playerId, answered);
		}
	}
}

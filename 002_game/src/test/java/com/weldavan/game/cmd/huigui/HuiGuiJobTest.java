/*
 * Logs a player in twice so the returning activity opens, then settles the day's mission work
 * through the helper. It then claims the day-1 sign-in and the gear gift over the wire. The second
 * login waits until the first session is no longer online, so the server sees a return rather than
 * a live session. Coin is read once before both claims, so the two rewards are checked together.
 */
package com.weldavan.game.cmd.huigui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLMissionProvider;
import com.weldavan.game.protobuf.c2s.C2SHuiGuiActivityMsg;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.helper.PlayerHuiGuiHelper;
import com.weldavan.game.user.helper.PlayerHuiGuiSXGLHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerHGSXGLMissionSet;

import org.junit.jupiter.api.Test;

class HuiGuiJobTest {

	@Test
	void returningPlayer() throws Throwable {
		// A player back after logging out (0 days away suffice here) gets the returning activity; its day-1 sign-in and gear gift pay once.
		Client first = GameServerSupport.login();
		first.close();
		// Polls up to 200 times at 50 ms, about 10 seconds; if the player still shows online, the
		// loop just ends and the login below goes ahead.
		for (int i = 0; i < 200 && UserHelper.getDefault().isOnline(first.playerId, true); i++) {
			Thread.sleep(50);
		}
		// The client is built by hand on the same account rather than through
		// GameServerSupport.login, so login message 257 is sent here and playerId is copied from
		// the first session.
		try (Client client = new Client(first.account)) {
			client.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(first.account).setChannel("dev")
					.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build());
			client.playerId = first.playerId;
			assertTrue(S2CHuiGuiActivityMsg.HuiGuiActGetMsg.parseFrom(client.reply(18689)).getStartTime() > 0);
			// The daily reset settles a finished, unclaimed mission: its 5 points count, so the score reward of 5 is mailed too.
			PlayerHGSXGLMissionSet set = PlayerHGSXGLMissionProvider.getDefault().get(client.playerId);
			// Status 1 marks day-1 mission 700812 finished but unclaimed; after across4DayUser it
			// should read 2.
			set.getMission(1, 700812).setStatus((byte) 1);
			PlayerHuiGuiSXGLHelper.getDefault().across4DayUser(client.user(), PlayerHuiGuiHelper.getDefault().getHGActivity(client.user()));
			assertEquals(2, set.getMission(1, 700812).getStatus());
			assertEquals(5, set.getPlayerHGSXGLScore().getScore());
			assertTrue(set.getPlayerHGSXGLScore().getFinishList().contains(700821));
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			client.send(18695, C2SHuiGuiActivityMsg.HuiGuiDrawSignRequest.newBuilder().setDay(1).build());
			assertEquals(1, S2CHuiGuiActivityMsg.HuiGuiSignMsg.parseFrom(client.reply(18692)).getDrawList(0));
			client.send(18694, C2SHuiGuiActivityMsg.HuiGuiDrawGearRequest.getDefaultInstance());
			assertTrue(S2CHuiGuiActivityMsg.HuiGuiGearGiftMsg.parseFrom(client.reply(18691)).getIsDrawMeet());
			// The sign-in and the gear gift are expected to pay 47 and 53 coins, 100 in all over
			// the coin read before them.
			assertEquals(coin + 47 + 53, info.getCoin());
			assertEquals(18689, client.refused(18694, C2SHuiGuiActivityMsg.HuiGuiDrawGearRequest.getDefaultInstance()));
		}
	}
}

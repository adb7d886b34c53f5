/*
 * Publishes a box activity (type 10) through the operator endpoint and then drives one fresh
 * player through it over TCP. A mission claim is refused before any progress, the mission type is
 * triggered, and then mission, row and end rewards are claimed. Coin is checked at the end, and a
 * repeated end claim is refused.
 */
package com.weldavan.game.cmd.activity.box;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SBoxMsg;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg;
import com.weldavan.game.user.helper.PlayerBoxActivityHepler;

import org.junit.jupiter.api.Test;

class BoxActivityJobTest {

	@Test
	void boxActivity() throws Throwable {
		// 15 idle-drop missions of the operator's box activity (type 10) are done; a mission, a row and the end reward are claimed.
		StringBuilder missions = new StringBuilder();
		for (int num = 1; num <= 15; num++) {
			// Fifteen missions numbered 1 to 15, each of type 1001 and needing progress 1. The
			// list is sent as a JSON string inside the request, hence the escaped quotes around it
			// and around the row and column lists.
			missions.append(num > 1 ? "," : "").append("{num:").append(num).append(", type:1001, progress:1, des:'', rewards:'3_0_1'}");
		}
		String rows = "[{num:1, rewards:'3_0_2'}, {num:2, rewards:'3_0_2'}, {num:3, rewards:'3_0_2'}, {num:4, rewards:'3_0_2'}, {num:5, rewards:'3_0_2'}]";
		String columns = "[{num:1, rewards:'3_0_3'}, {num:2, rewards:'3_0_3'}, {num:3, rewards:'3_0_3'}]";
		// The window opens an hour back and closes a day ahead, so the activity is already running
		// when the player logs in.
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:10, id:700904, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:[{rewards:'3_0_90', missions:\""
				+ "[" + missions + "]\", rowRewards:\"" + rows + "\", columnRewards:\"" + columns + "\"}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SBoxMsg.ReceiveBoxMissionRewardRequest mission = C2SBoxMsg.ReceiveBoxMissionRewardRequest.newBuilder().setMissionId(1).build();
			// Mission 1 has no progress yet, so its claim is refused with 14490.
			assertEquals(14490, client.refused(14491, mission));
			// An idle-drop settlement counts for the missions of type 1001.
			PlayerBoxActivityHepler.getDefault().trigger(client.user(), 1001, 1, 0, 0);
			// Coin is read after the trigger, so only the claims count: 1 from the mission, 2 from
			// row 1 and 90 from the end reward, as the sum below expects.
			long coin = info.getCoin();
			// The mission claim answers status 2, while the row claim (type 1, number 1) and the
			// end claim answer 1.
			assertEquals(2, S2CBoxMsg.ReceiveBoxMissionRewardResponse.parseFrom(client.request(14491, mission)).getStatus());
			assertEquals(1, S2CBoxMsg.ReceiveBoxRewardResponse.parseFrom(client.request(14492,
					C2SBoxMsg.ReceiveBoxRewardRequest.newBuilder().setType(1).setNumber(1).build())).getStatus());
			assertEquals(1, S2CBoxMsg.ReceiveBoxEndRewardResponse.parseFrom(client.request(14493,
					C2SBoxMsg.ReceiveBoxEndRewardRequest.getDefaultInstance())).getStatus());
			assertEquals(coin + 1 + 2 + 90, info.getCoin());
			// The end reward pays only once, and the second claim is refused with 13.
			assertEquals(13, client.refused(14493, C2SBoxMsg.ReceiveBoxEndRewardRequest.getDefaultInstance()));
		}
	}
}

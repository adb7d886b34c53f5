/*
 * Creates up-quality missions through the operator's HTTP endpoint and checks them from both
 * sides. In the first test a player claims the free item of a running mission. In the second, an
 * edit whose items fail the check leaves the stored mission unchanged. Mission times are computed
 * from the current clock: the first mission spans now, the second lies days ahead.
 */
package com.weldavan.game.cmd.upquality;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificialProvider;
import com.weldavan.game.protobuf.c2s.C2SUpQualityMsg;
import com.weldavan.game.protobuf.s2c.S2CUpQualityMissionMsg;

import org.junit.jupiter.api.Test;

class UpQualityJobTest {

	@Test
	void upQualityMissionFreeReward() throws Throwable {
		// The operator creates an up-quality mission of hero 10001; its free item is claimed once.
		long now = System.currentTimeMillis();
		// The infoList is a JSON string inside the JSON body; its reward 3_0_30 is the one the
		// balance check below expects to add 30 coins.
		String created = GameServerSupport.http("game/mission/up_quality.do", "{id:700901, roleId:10001, timeType:0, beginTime:"
				+ (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:'[{id:700911, quality:0, rewards:\"3_0_30\","
				+ " payNum:1, rechargeId:0, roleId:10001}]'}");
		// Code 0 means the mission was stored; the answer is passed as the failure message so that
		// it shows on a failure.
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SUpQualityMsg.ReceiveFreeRequest request = C2SUpQualityMsg.ReceiveFreeRequest.newBuilder().setId(700911).build();
			client.send(14443, request);
			// The free claim is answered by the state message 14442, which reports one claim and
			// state 2.
			S2CUpQualityMissionMsg.RefreshStateResponse state = S2CUpQualityMissionMsg.RefreshStateResponse.parseFrom(client.reply(14442));
			assertEquals(1, state.getNum());
			assertEquals(2, state.getState());
			assertEquals(coin + 30, info.getCoin());
			// A second claim of the same item is refused with 14442.
			assertEquals(14442, client.refused(14443, request));
		}
	}

	@Test
	void refusedEditKeepsTheStoredMission() throws Throwable {
		// An edit of a stored mission whose items fail the check answers -4 and leaves the stored mission as it was.
		long now = System.currentTimeMillis();
		// 864000000 ms is ten days and 950400000 ms is eleven, so the mission is stored but not
		// yet running; %s takes the rewards of its single item.
		String mission = "{id:700902, roleId:10001, timeType:0, beginTime:" + (now + 864000000L) + ", endTime:" + (now + 950400000L)
				+ ", infoList:'[{id:700912, quality:0, rewards:\"%s\", payNum:1, rechargeId:0, roleId:10001}]'}";
		String created = GameServerSupport.http("game/mission/up_quality.do", String.format(mission, "3_0_30"));
		assertTrue(created.contains("\"code\":0"), created);
		// The same mission id with rewards 1_999999_1 is refused with code -4.
		String refused = GameServerSupport.http("game/mission/up_quality.do", String.format(mission, "1_999999_1"));
		assertTrue(refused.contains("\"code\":-4"), refused);
		// The stored first resource still has type 3, from 3_0_30, and not type 1 from the refused
		// edit.
		assertEquals(3, UpQualityArtificialProvider.getDefault().get(700902).getItems().get(0).getResources()[0].type);
	}
}

/*
 * Creates a roulette activity whose sixteen pool slots all pay one ingot, then has a player spin
 * once for 10 coin. It checks the spin count, the record, the box unlocked at one spin, and an
 * exchange that turns the ingot into 7 coin. Resources are checked against baselines read after
 * the 10 coin are given. The final coin is therefore minus 10 for the spin, plus 5 for the box and
 * plus 7 for the exchange, while ingots return to where they started.
 */
package com.weldavan.game.cmd.activity.tianji;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2STianJiRouletteMsg;
import com.weldavan.game.protobuf.s2c.S2CTianJiRouletteMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class TianJiRouletteJobTest {

	@Test
	void tianJiRoulette() throws Throwable {
		// A spin of the operator's roulette (type 11) pays an ingot and is recorded; it unlocks the box of 1 spin; the ingot buys an exchange.
		StringBuilder pool = new StringBuilder();
		// All sixteen slots share rate 1 and the same reward, so whichever slot the spin lands on,
		// the ingot check is the same.
		for (int id = 1; id <= 16; id++) {
			pool.append(id > 1 ? "," : "").append("{id:").append(id).append(", rate:1, gear:1, rewards:'4_0_1'}");
		}
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:11, id:700905, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:[{oneConsume:'3_0_10',"
				+ " tenConsume:'3_0_100', score:0, floors:0, roulettePool:\"[" + pool + "]\", numBoxs:\"[{number:1, rewards:'3_0_5'},"
				+ " {number:10, rewards:'3_0_5'}, {number:20, rewards:'3_0_5'}, {number:30, rewards:'3_0_5'}, {number:40, rewards:'3_0_5'}]\","
				+ " gifts:\"[{id:1, name:'g', type:1, number:1, rewards:'3_0_1', resType:4, resPrice:1}]\","
				+ " exchanges:\"[{id:1, number:1, consume:'4_0_1', rewards:'3_0_7'}]\", ranks:'[]'}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2STianJiRouletteMsg.ReceiveTianJiRouletteNumRewardRequest box = C2STianJiRouletteMsg.ReceiveTianJiRouletteNumRewardRequest
					.getDefaultInstance();
			// Before any spin the box of one spin is not reached, so it is refused.
			assertEquals(22, client.refused(14502, box));
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			long coin = info.getCoin();
			int sycee = info.getSycee();
			S2CTianJiRouletteMsg.DeduceTianJiRouletteResponse spin = S2CTianJiRouletteMsg.DeduceTianJiRouletteResponse.parseFrom(
					client.request(14498, C2STianJiRouletteMsg.DeduceTianJiRouletteRequest.newBuilder().setType(1).build()));
			assertEquals(1, spin.getTotalNum());
			assertEquals(1, spin.getRewardsCount());
			assertEquals(1, S2CTianJiRouletteMsg.GetTianJiRouletteRecordResponse.parseFrom(client.request(14499,
					C2STianJiRouletteMsg.GetTianJiRouletteRecordRequest.newBuilder().setType(1).build())).getInfosCount());
			// The prize is given after the spin's answer: read once the next request is answered.
			assertEquals(sycee + 1, info.getSycee());
			assertEquals(coin - 10, info.getCoin());
			// The box answer lists the spin count it was claimed at, 1.
			assertEquals(1, S2CTianJiRouletteMsg.ReceiveTianJiRouletteNumRewardResponse.parseFrom(client.request(14502, box)).getNums(0));
			assertEquals(1, S2CTianJiRouletteMsg.ExchangeTianJiRouletteGiftResponse.parseFrom(client.request(14500,
					C2STianJiRouletteMsg.ExchangeTianJiRouletteGiftRequest.newBuilder().setId(1).build())).getUseNum());
			// The exchange consumed the ingot the spin paid, so ingots are back at the baseline.
			assertEquals(sycee, info.getSycee());
			assertEquals(coin - 10 + 5 + 7, info.getCoin());
		}
	}
}

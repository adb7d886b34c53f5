package com.weldavan.game.cmd.firstrecharge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SFirstRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CFirstRechargeMsg;

import org.junit.jupiter.api.Test;

/** Job 70: first recharge. */
class FirstRechargeJobTest {

	@Test
	void job70FirstRechargeRewardsOfTheDayReached() throws Throwable {
		// Job 70: after a first recharge of 6 the first day's reward is claimed, once; the later day's waits.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (151, '', '', 0)",
				"REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (970, 4, 60, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (970001, 970, 6, 970)",
				"REPLACE INTO t_s_first_recharge (id, day, rewards, type, price) VALUES (970001, 0, '3_0_30', 970, 6), (970002, 2, '3_0_40', 970, 6)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SFirstRechargeMsg.FirstRechargeRewardRequest claim = C2SFirstRechargeMsg.FirstRechargeRewardRequest.newBuilder().setType(970).build();
			assertEquals(13, client.refused(14354, claim), "no recharge yet");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 970, 0, 970));

			long coin = info.getCoin();
			assertEquals(970001, S2CFirstRechargeMsg.FirstRechargeRewardResponse.parseFrom(client.request(14354, claim)).getId(0));
			assertEquals(coin + 30, info.getCoin());
			assertEquals(13, client.refused(14354, claim), "claimed; the next day's not yet");
		}
	}
}

package com.weldavan.game.cmd.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SDailySignMsg;
import com.weldavan.game.protobuf.s2c.S2CDailySignMsg;

import org.junit.jupiter.api.Test;

/** Job 76: daily sign-in. */
class DailySignJobTest {

	@Test
	void job76SignInOnceAndOnceMoreAfterTheDaysRecharge() throws Throwable {
		// Job 76: the day's sign-in reward is claimed once; a recharge that day lets it be claimed once more; a later
		// day's is not claimed.
		GameServerSupport.designData("REPLACE INTO t_s_daily_sign (id, cycle, day, rewards) VALUES (976001, 976, 1, '3_0_8'), (976002, 976, 2, '3_0_8')",
				"REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (976, 4, 0, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (976001, 976, 6, 976)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SDailySignMsg.ReceiveDailySignRewardRequest day1 = C2SDailySignMsg.ReceiveDailySignRewardRequest.newBuilder().setDay(1).build();
			assertEquals(1, S2CDailySignMsg.ReceiveDailySignRewardResponse.parseFrom(client.request(14530, day1)).getReceive());
			assertEquals(coin + 8, info.getCoin());
			assertEquals(13, client.refused(14530, day1), "claimed");
			assertEquals(22, client.refused(14530, C2SDailySignMsg.ReceiveDailySignRewardRequest.newBuilder().setDay(2).build()), "tomorrow's");

			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 976, 0, 976));
			assertEquals(2, S2CDailySignMsg.ReceiveDailySignRewardResponse.parseFrom(client.request(14530, day1)).getStatus());
			assertEquals(coin + 16, info.getCoin());
			assertEquals(13, client.refused(14530, day1), "claimed twice");
		}
	}
}

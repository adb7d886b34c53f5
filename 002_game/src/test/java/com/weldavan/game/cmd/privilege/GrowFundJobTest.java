package com.weldavan.game.cmd.privilege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;

import org.junit.jupiter.api.Test;

/** Job 69: privileges, growth fund and gate pass. */
class GrowFundJobTest {

	@Test
	void job69BoughtGrowthFundPaysItsRewardsOnce() throws Throwable {
		// Job 69: a growth fund pays nothing until bought; once paid, its reward and its chosen reward are claimed once.
		GameServerSupport.designData("REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (969, 4, 0, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (969001, 969, 30, 969)",
				"REPLACE INTO t_s_grow_fund_recharge (id, type, price, recharge_id) VALUES (969001, 969, 30, 969)",
				"REPLACE INTO t_s_grow_fund (id, type, stage_id, rewards, optional) VALUES (969001, 969, 0, '3_0_20', 0),"
						+ " (969002, 969, 0, '3_0_1|3_0_2', 1)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SPrivilegeMsg.GetGrowFundRewardsRequest claim = C2SPrivilegeMsg.GetGrowFundRewardsRequest.newBuilder().setId(969001).setType(969).build();
			assertEquals(14394, client.refused(14393, claim), "not bought");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 969, 1, 969001));

			long coin = info.getCoin();
			client.request(14393, claim);
			assertEquals(coin + 20, info.getCoin());
			assertEquals(14392, client.refused(14393, claim), "claimed");
			C2SPrivilegeMsg.GetGrowFundRewardsRequest chosen = C2SPrivilegeMsg.GetGrowFundRewardsRequest.newBuilder().setId(969002).setType(969).build();
			assertEquals(14396, client.refused(14393, chosen), "nothing chosen");
			client.request(14395, C2SPrivilegeMsg.SelectGrowFundRewardsRequest.newBuilder().setId(969002).setIndex(2).build());
			client.request(14393, chosen);
			assertEquals(coin + 22, info.getCoin());
		}
	}
}

package com.weldavan.game.cmd.monthfund;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SMonthFundMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;

import org.junit.jupiter.api.Test;

/** Job 71: month fund. */
class MonthFundJobTest {

	private static final String SUCCESS = "{\"errno\":0,\"errmsg\":\"success\"}";

	@Test
	void job71MonthFundBoughtUnderAContractPaysTheDaysReached() throws Throwable {
		// Job 71: the month fund opens with its function (here at VIP 1, which the contract's recharge gives) and is
		// sold only under a running contract; bought, it pays its price's reward and the reward of each day
		// reached, once.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (158, '', '2_1', 0)",
				"REPLACE INTO t_s_vip (id, recharge, reward) VALUES (1, 971000, '')",
				"REPLACE INTO t_s_contract (id, duration, rewards, money) VALUES (971, 30, '', 6)",
				"REPLACE INTO t_s_recharge (id, sycee_type, sycee, title, vip_exp) VALUES (971, 4, 0, 'T', 971000), (9712, 4, 0, 'T', 0)",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (971001, 971, 6, 971), (971002, 971, 30, 9712)",
				"REPLACE INTO t_s_month_fund (id, type, recharge_id, rewards, contract_id) VALUES (971001, 1, 9712, '3_0_5', 971)",
				"REPLACE INTO t_s_month_fund_rewards (id, type, day, round, rewards, optional) VALUES (971001, 1, 1, 1, '3_0_7', 0),"
						+ " (971002, 1, 2, 1, '3_0_9|3_0_11', 1)");
		GameServerSupport.http("reload.do"); // the functions' conditions
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			GameServerSupport.openSwitches(3);
			assertEquals(14434, client.refused(3079, C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(971).setType(10)
					.setId(971001).build()), "no contract");
			assertEquals(SUCCESS, GameServerSupport.pay(client, 971, 0, 971));
			long coin = info.getCoin();
			assertEquals(SUCCESS, GameServerSupport.pay(client, 971, 10, 971001));
			assertEquals(coin + 5, info.getCoin());

			C2SMonthFundMsg.ReceiveMonthFundRequest day1 = C2SMonthFundMsg.ReceiveMonthFundRequest.newBuilder().setId(971001).build();
			client.request(14434, day1);
			assertEquals(coin + 12, info.getCoin());
			assertEquals(13, client.refused(14434, day1), "claimed");
			assertEquals(22, client.refused(14434, C2SMonthFundMsg.ReceiveMonthFundRequest.newBuilder().setId(971002).build()), "tomorrow's");
		}
	}
}

package com.weldavan.game.cmd.monthfund;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SMonthFundMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CMonthFundMsg;

import org.junit.jupiter.api.Test;

/** Month fund. */
class MonthFundJobTest {

	private static final String SUCCESS = "{\"errno\":0,\"errmsg\":\"success\"}";

	@Test
	void monthFundBoughtUnderAContractPaysTheDaysReached() throws Throwable {
		// The month fund opens with its function (at VIP 1, which the contract's recharge gives) and is
		// sold only under a running contract; bought, it pays its price's reward and the reward of each day
		// reached, once; a later day's reward waits, its choice is kept.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SRechargeMsg.GetRechargeOtherRequest buy = C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(1).setType(10)
					.setId(600001).build();
			assertEquals(14434, client.refused(3079, buy), "no contract");
			assertEquals(SUCCESS, GameServerSupport.pay(client, 1, 0, 600001));
			long coin = info.getCoin();
			assertEquals(SUCCESS, GameServerSupport.pay(client, 1, 10, 600001));
			assertEquals(coin + 5, info.getCoin());
			assertEquals(14433, client.refused(3079, buy), "bought");

			C2SMonthFundMsg.ReceiveMonthFundRequest day1 = C2SMonthFundMsg.ReceiveMonthFundRequest.newBuilder().setId(600001).build();
			client.request(14434, day1);
			assertEquals(coin + 12, info.getCoin());
			assertEquals(13, client.refused(14434, day1), "claimed");
			assertEquals(22, client.refused(14434, C2SMonthFundMsg.ReceiveMonthFundRequest.newBuilder().setId(600002).build()), "tomorrow's");
			C2SMonthFundMsg.ChoiceIndexRequest choice = C2SMonthFundMsg.ChoiceIndexRequest.newBuilder().setId(600002).setIndex(3).build();
			assertEquals(1, client.refused(14436, choice), "two to choose from");
			assertEquals(2, S2CMonthFundMsg.ChoiceIndexResponse.parseFrom(client.request(14436, choice.toBuilder().setIndex(2).build()))
					.getIndex());
			assertEquals(22, client.refused(14435, C2SMonthFundMsg.OneKeyReceiveMonthFundRequest.newBuilder().setType(1).build()),
					"nothing left today");
		}
	}
}

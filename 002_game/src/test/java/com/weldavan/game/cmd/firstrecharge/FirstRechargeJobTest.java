/*
 * Checks first recharge rewards through a logged-in client. A claim is refused before any payment,
 * the payment goes through the test's pay call, and the day 1 reward then pays 30 coins once.
 */
package com.weldavan.game.cmd.firstrecharge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SFirstRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CFirstRechargeMsg;

import org.junit.jupiter.api.Test;

/** First recharge. */
class FirstRechargeJobTest {

	@Test
	void firstRechargeRewardsOfTheDayReached() throws Throwable {
		// After a first recharge of 6 the first day's reward is claimed, once; the second day's waits.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SFirstRechargeMsg.FirstRechargeRewardRequest claim = C2SFirstRechargeMsg.FirstRechargeRewardRequest.newBuilder().setType(1).build();
			// With nothing paid yet, the type 1 claim is refused with 13.
			assertEquals(13, client.refused(14354, claim), "no recharge yet");
			// A claim of type 2 is refused with 3 rather than 13, so the type is checked before
			// the recharge.
			assertEquals(3, client.refused(14354, claim.toBuilder().setType(2).build()), "no such type");
			// The exact JSON success answer is required before the claim is retried.
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 0, 600001));

			long coin = info.getCoin();
			assertEquals(600001, S2CFirstRechargeMsg.FirstRechargeRewardResponse.parseFrom(client.request(14354, claim)).getId(0));
			assertEquals(coin + 30, info.getCoin());
			// A second claim is refused with the same 13 as before the payment.
			assertEquals(13, client.refused(14354, claim), "claimed; the next day's not yet");
		}
	}
}

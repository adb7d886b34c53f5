/*
 * Drives the daily sign-in claim (command 14530) through a logged-in test client and a simulated
 * payment. Coins are read from the same PlayerInfo the server changes, so each assertion sees the
 * balance right after its claim. The steps run in order: first claim, refused repeat, refused next
 * day, then the recharge that reopens the day.
 */
package com.weldavan.game.cmd.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SDailySignMsg;
import com.weldavan.game.protobuf.s2c.S2CDailySignMsg;

import org.junit.jupiter.api.Test;

/** Daily sign-in. */
class DailySignJobTest {

	@Test
	void signInOnceAndOnceMoreAfterTheDaysRecharge() throws Throwable {
		// The day's sign-in reward is claimed once; a recharge that day lets it be claimed once more; a later
		// day's is not claimed.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			// The same day-1 request is reused, so the claim after the recharge targets the same
			// day as the first one.
			C2SDailySignMsg.ReceiveDailySignRewardRequest day1 = C2SDailySignMsg.ReceiveDailySignRewardRequest.newBuilder().setDay(1).build();
			assertEquals(1, S2CDailySignMsg.ReceiveDailySignRewardResponse.parseFrom(client.request(14530, day1)).getReceive());
			// Each claim adds 8 coins, so after the second claim the balance is the starting coin
			// plus 16.
			assertEquals(coin + 8, info.getCoin());
			assertEquals(13, client.refused(14530, day1), "claimed");
			assertEquals(22, client.refused(14530, C2SDailySignMsg.ReceiveDailySignRewardRequest.newBuilder().setDay(2).build()), "tomorrow's");

			// The payment helper returns the platform's JSON answer as a string; matching it
			// exactly ensures the recharge has gone through before the second claim is sent.
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 0, 700100));
			// After the recharge the answer is checked through its status field, 2, not through
			// the receive value checked on the first claim.
			assertEquals(2, S2CDailySignMsg.ReceiveDailySignRewardResponse.parseFrom(client.request(14530, day1)).getStatus());
			assertEquals(coin + 16, info.getCoin());
			assertEquals(13, client.refused(14530, day1), "claimed twice");
		}
	}
}

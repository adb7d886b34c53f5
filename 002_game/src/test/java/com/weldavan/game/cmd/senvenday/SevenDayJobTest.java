/*
 * Checks the seven-day rewards for a freshly logged-in client. It claims day 700001's sign-in
 * reward, is refused on a repeat and on a later day, then claims the online reward. Coin is read
 * from one PlayerInfo instance, so the sums are cumulative: 21 from sign-in, then 27 after the
 * online reward, i.e. 6 more.
 */
package com.weldavan.game.cmd.senvenday;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SSenvenDayMsg;
import com.weldavan.game.protobuf.s2c.S2CSenvenDayMsg;

import org.junit.jupiter.api.Test;

/** Seven-day login. */
class SevenDayJobTest {

	@Test
	void signRewardOfTheDayAndOnlineRewardClaimedOnce() throws Throwable {
		// The sign-in reward of a day reached is claimed once, a later day's is not; the online reward of
		// the time reached is claimed.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SSenvenDayMsg.SevenDaySignRewardRequest sign = C2SSenvenDayMsg.SevenDaySignRewardRequest.newBuilder().setId(700001).build();
			// The reply echoes the claimed id.
			assertEquals(700001, S2CSenvenDayMsg.SevenDaySignRewardResponse.parseFrom(client.request(14346, sign)).getId());
			assertEquals(coin + 21, info.getCoin());
			// The repeat is sent and the server's error message awaited explicitly, reading its
			// code.
			client.send(14346, sign);
			assertEquals(14345, client.await(GameServerSupport.ERROR_CMD).errorCode(), "claimed");
			// Day 700002 is not reached yet on the first login day.
			assertEquals(14346, client.refused(14346, C2SSenvenDayMsg.SevenDaySignRewardRequest.newBuilder().setId(700002).build()),
					"a later day");

			S2CSenvenDayMsg.SevenDayOnlineRewardResponse online = S2CSenvenDayMsg.SevenDayOnlineRewardResponse.parseFrom(
					client.request(14347, C2SSenvenDayMsg.SevenDayOnlineRewardRequest.getDefaultInstance()));
			// The claimed online ids include 700001.
			assertTrue(online.getIdList().contains(700001));
			// Cumulative with the sign-in reward: 27 - 21 means the online reward paid 6.
			assertEquals(coin + 27, info.getCoin());
		}
	}
}

/*
 * Creates a cumulative-recharge activity over its own HTTP endpoint, with one tier of amount 6
 * paying 40 coin. It checks that the tier is refused before any recharge and paid once after an
 * operator recharge with rechargeId 700100. A second claim is then refused.
 */
package com.weldavan.game.cmd.activity.recharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SRechargeTotalMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeTotalMsg;

import org.junit.jupiter.api.Test;

class RechargeTotalJobTest {

	@Test
	void cumulativeRechargeReward() throws Throwable {
		// A tier of 6 of the operator's cumulative-recharge activity is refused before and paid after an operator's recharge of 6.
		long now = System.currentTimeMillis();
		// Unlike the common activity endpoint, this one takes infoList as a single-quoted JSON
		// string. The window runs from one hour before now to one day after.
		String created = GameServerSupport.http("game/activity/recharge_total.do", "{id:700902, type:1, timeType:0, beginTime:"
				+ (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:'[{id:700921, unLockNum:0, amount:6,"
				+ " resources:\"3_0_40\"}]'}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SRechargeTotalMsg.RechargeTotalRewardsRequest request = C2SRechargeTotalMsg.RechargeTotalRewardsRequest.newBuilder()
					.setId(700921).build();
			assertEquals(14466, client.refused(14466, request));
			String paid = GameServerSupport.http("recharge/manual.do", "{roleId:" + client.playerId + ", rechargeId:700100, number:1, type:0, priceType:1}");
			assertTrue(paid.contains("\"code\":0"), paid);
			// The baseline is read after the recharge, so only the tier's 40 coin is counted.
			long coin = info.getCoin();
			assertEquals(700921, S2CRechargeTotalMsg.RechargeTotalRewardsResponse.parseFrom(client.request(14466, request)).getId());
			assertEquals(coin + 40, info.getCoin());
			assertEquals(14465, client.refused(14466, request));
		}
	}
}

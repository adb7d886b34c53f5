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
	void job80CumulativeRechargeReward() throws Throwable {
		// Job 80: a tier of 6 of the operator's cumulative-recharge activity is refused before and paid after an operator's recharge of 6.
		GameServerSupport.designData("REPLACE INTO t_s_recharge (id, sycee_type, sycee) VALUES (980, 4, 60)",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (980001, 980, 6, 980)");
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/recharge_total.do", "{id:980001, type:980, timeType:0, beginTime:"
				+ (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:'[{id:980011, unLockNum:0, amount:6,"
				+ " resources:\"3_0_40\"}]'}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SRechargeTotalMsg.RechargeTotalRewardsRequest request = C2SRechargeTotalMsg.RechargeTotalRewardsRequest.newBuilder()
					.setId(980011).build();
			assertEquals(14466, client.refused(14466, request));
			String paid = GameServerSupport.http("recharge/manual.do", "{roleId:" + client.playerId + ", rechargeId:980, number:1, type:0, priceType:980}");
			assertTrue(paid.contains("\"code\":0"), paid);
			long coin = info.getCoin();
			assertEquals(980011, S2CRechargeTotalMsg.RechargeTotalRewardsResponse.parseFrom(client.request(14466, request)).getId());
			assertEquals(coin + 40, info.getCoin());
			assertEquals(14465, client.refused(14466, request));
		}
	}
}

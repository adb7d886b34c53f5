/*
 * Checks an operator-created exchange activity end to end. The activity is posted over HTTP, and a
 * logged-in player is given the coin it costs. One exchange request is answered with a buy count
 * of 1 and moves the resources, and the repeat is refused because the activity allows only one
 * exchange.
 */
package com.weldavan.game.cmd.activity.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SExchangeActivityMsg;
import com.weldavan.game.protobuf.s2c.S2CExchangeActivityMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class ExchangeActivityJobTest {

	@Test
	void exchangeActivity() throws Throwable {
		// The operator's exchange activity (type 6) trades 10 coin for 5 ingots, once.
		long now = System.currentTimeMillis();
		// The window opens 3600000 ms (one hour) before now and closes 86400000 ms (one day)
		// after, so the activity is open while the test runs. limitNum:1 caps the exchange at one
		// per player.
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:6, id:700903, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:[{id:700931, limitNum:1,"
				+ " resources:'3_0_10', reward:'4_0_5'}], infoList2:[{id:1, type:3, goodId:0, recoverType:4, recoverId:0, price:1}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			long coin = info.getCoin();
			int sycee = info.getSycee();
			C2SExchangeActivityMsg.ExchangeRewardRequest request = C2SExchangeActivityMsg.ExchangeRewardRequest.newBuilder()
					.setId(700931).build();
			assertEquals(1, S2CExchangeActivityMsg.ExchangeRewardResponse.parseFrom(client.request(14474, request)).getBuyNum());
			assertEquals(coin - 10, info.getCoin());
			assertEquals(sycee + 5, info.getSycee());
			assertEquals(10243, client.refused(14474, request));
		}
	}
}

/*
 * Creates a pray activity over HTTP with seven equally weighted items, each paying 5 coin. It then
 * checks that a player with no recharge has no pray and that an operator recharge grants one.
 * Finally it checks that the pray returns one of the seven items and pays its coin.
 */
package com.weldavan.game.cmd.activity.pray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrayActivityMsg;
import com.weldavan.game.protobuf.s2c.S2CPrayActivityMsg;

import org.junit.jupiter.api.Test;

class PrayJobTest {

	@Test
	void pray() throws Throwable {
		// A day's recharge of 6 gives one pray in the operator's pray activity (type 15); the pray pays an item.
		StringBuilder items = new StringBuilder();
		// Builds seven entries with ids 1 to 7, joined by commas into a JSON array. Since every
		// entry pays the same reward, the coin check holds whichever item is drawn.
		for (int id = 1; id <= 7; id++) {
			items.append(id > 1 ? "," : "").append("{id:").append(id).append(", weight:1, limit:0, reward:'3_0_5'}");
		}
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:15, id:700906, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:[{recharge:6, items:\"[" + items + "]\"}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CPrayActivityMsg.PrayActivityInfo pray = S2CPrayActivityMsg.PrayInfoNotify.parseFrom(
					client.request(14544, C2SPrayActivityMsg.PrayInfoRequest.getDefaultInstance())).getInfo();
			assertEquals(0, pray.getCanPrayTime());
			assertEquals(7, pray.getItemsCount());
			assertEquals(14544, client.refused(14545, C2SPrayActivityMsg.PrayRequest.getDefaultInstance()));
			String paid = GameServerSupport.http("recharge/manual.do", "{roleId:" + client.playerId + ", rechargeId:700100, number:1, type:0, priceType:1}");
			assertTrue(paid.contains("\"code\":0"), paid);
			// The coin baseline is read after the recharge, so only the pray's 5 coin is counted.
			long coin = info.getCoin();
			S2CPrayActivityMsg.PrayResponse prayed = S2CPrayActivityMsg.PrayResponse.parseFrom(
					client.request(14545, C2SPrayActivityMsg.PrayRequest.getDefaultInstance()));
			assertTrue(prayed.getId() >= 1 && prayed.getId() <= 7);
			assertEquals(0, prayed.getCanPrayTime());
			assertEquals(coin + 5, info.getCoin());
		}
	}
}

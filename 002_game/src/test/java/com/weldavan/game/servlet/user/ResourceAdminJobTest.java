/*
 * Tests the resource admin endpoints for a logged-in player. get_resource.do lists resources as
 * btype and bvalue pairs, and lost_resource.do deducts items written in the same item string form
 * that ItemUtil.parseItems reads.
 */
package com.weldavan.game.servlet.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import org.junit.jupiter.api.Test;

/** Player resources administration. */
class ResourceAdminJobTest {

	@Test
	void queryAndDeductResources() throws Throwable {
		// Get_resource.do reports the player's coin; lost_resource.do deducts listed resources.
		try (Client client = GameServerSupport.login()) {
			// Gives 500 of resource type 3, the type the listing below matches against the coin,
			// so the 200 deducted later is on hand.
			DropUtil.give(client.user(), ItemUtil.parseItems("3_0_500"), 0, (byte) 0);
			// Read after the gift, so it is the value get_resource.do should report.
			long coin = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			String answer = GameServerSupport.http("game/user/get_resource.do?type=1&playerId=" + client.playerId);
			// msg holds an array of resources; the raw answer serves as the failure message.
			assertTrue(JSON.parseObject(answer).getJSONArray("msg").stream()
					.anyMatch(r -> ((JSONObject) r).getIntValue("btype") == 3 && ((JSONObject) r).getLongValue("bvalue") == coin), answer);
			assertEquals("{\"code\":0,\"msg\":\"\"}", GameServerSupport.http("game/user/lost_resource.do",
					"{playerId:" + client.playerId + ", type:1, items:'3_0_200'}"));
			// The deduction lowers coin by exactly 200; for example, 700 becomes 500.
			assertEquals(coin - 200, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// Type 9 is unknown to the endpoint, which answers code 1 and names the type.
			assertEquals("{\"code\":1,\"msg\":\"not found type : 9\"}", GameServerSupport.http("game/user/lost_resource.do",
					"{playerId:" + client.playerId + ", type:9, items:'3_0_200'}"));
		}
	}
}

package com.weldavan.game.cmd.dailyresource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Job 68: resource recovery and daily purchase. */
class DailyResourceJobTest {

	@Test
	void job68BuyTheDailyResourceFreeThenForItsPriceUpToTheLimit() throws Throwable {
		// Job 68: the day's free purchase of a resource, then a paid one at its price; the day's count is then used up.
		GameServerSupport.designData("REPLACE INTO t_s_resource_purchase (id, resource_id, type, conditions, number, price, frequency,"
				+ " free_times, res_type) VALUES (968, 0, 3, 0, 100, '5', '1', 1, 4)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 5), 0, (byte) 0);
			long coin = info.getCoin();
			C2SGeneralMsg.BuyDailyResourceRequest buy = C2SGeneralMsg.BuyDailyResourceRequest.newBuilder().setId(968).setNumber(1).build();
			assertEquals(1, S2CGeneralMsg.BuyDailyResourceResponse.parseFrom(client.request(32528, buy)).getInfo().getFree());
			assertEquals(5, info.getSycee());
			assertEquals(1, S2CGeneralMsg.BuyDailyResourceResponse.parseFrom(client.request(32528, buy)).getInfo().getNumber());
			assertEquals(0, info.getSycee());
			assertEquals(coin + 200, info.getCoin());
			assertEquals(32513, client.refused(32528, buy), "the day's purchases used up");
		}
	}
}

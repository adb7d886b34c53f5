/*
 * Buys daily resources with a logged-in client whose sycee and coin are topped up through
 * DropUtil. The costs are checked against PlayerInfo and the player's haotian challenges. Each
 * purchase rule is checked by a request that is refused once the free, paid or maximum count is
 * spent.
 */
package com.weldavan.game.cmd.dailyresource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.haotian.PlayerHaotianProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Resource recovery and daily purchase. */
class DailyResourceJobTest {

	@Test
	void buyTheDailyResourceFreeThenForItsPriceUpToTheLimit() throws Throwable {
		// The day's free purchase of a resource, then a paid one at its price; the day's count is then used up.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 5), 0, (byte) 0);
			long coin = info.getCoin();
			C2SGeneralMsg.BuyDailyResourceRequest buy = C2SGeneralMsg.BuyDailyResourceRequest.newBuilder().setId(600001).setNumber(1).build();
			// The first purchase is free, so the 5 sycee given above stay.
			assertEquals(1, S2CGeneralMsg.BuyDailyResourceResponse.parseFrom(client.request(32528, buy)).getInfo().getFree());
			assertEquals(5, info.getSycee());
			// The second purchase is paid with all 5 sycee; the two together add 200 coins.
			assertEquals(1, S2CGeneralMsg.BuyDailyResourceResponse.parseFrom(client.request(32528, buy)).getInfo().getNumber());
			assertEquals(0, info.getSycee());
			assertEquals(coin + 200, info.getCoin());
			// A third purchase is refused with 32513.
			assertEquals(32513, client.refused(32528, buy), "the day's purchases used up");
		}
	}

	@Test
	void recoveryAndGoodsAreBoughtBackAtTheirStepPricesUpToTheirMaximum() throws Throwable {
		// Recovery 6 (the haotian challenges) costs 1 then 2 sycee, up to 2 a day; the goods bought back cost 1
		// coin each, up to 2.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SGeneralMsg.BuyRecoverResourceRequest recover = C2SGeneralMsg.BuyRecoverResourceRequest.newBuilder().setId(6).setNumber(1)
					.build();
			// A number of 0 is refused with error 1, before any cost is taken.
			assertEquals(1, client.refused(32522, recover.toBuilder().setNumber(0).build()), "no number");
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 3), 0, (byte) 0);
			int sycee = info.getSycee();
			int challenges = PlayerHaotianProvider.getDefault().get(client.playerId).getNumber();
			// Each recovery answers on 32521, and the reply is read here so the two buys finish in
			// turn before the checks.
			client.send(32522, recover);
			client.reply(32521);
			client.send(32522, recover);
			client.reply(32521);
			// At step prices of 1 then 2, the cost is 1 + 2 = 3 sycee, and two haotian challenges
			// are added.
			assertEquals(sycee - 3, info.getSycee());
			assertEquals(challenges + 2, PlayerHaotianProvider.getDefault().get(client.playerId).getNumber());
			// A third recovery would pass the day's maximum of 2, so it fails with error 12.
			assertEquals(12, client.refused(32522, recover), "the day's maximum");

			// Type 3 gives the 1 coin that the goods cost.
			DropUtil.give(client.user(), new DropItem((byte) 3, 0, 1), 0, (byte) 0);
			long coin = info.getCoin();
			C2SGeneralMsg.BuyRecoverGoodsRequest goods = C2SGeneralMsg.BuyRecoverGoodsRequest.newBuilder().setId(600001).setNumber(1)
					.build();
			assertEquals(1, S2CGeneralMsg.BuyRecoverGoodsResponse.parseFrom(client.request(32523, goods)).getBuyNum());
			assertEquals(coin - 1, info.getCoin());
			// One of the 2 is already bought, so a number of 2 is refused with error 12.
			assertEquals(12, client.refused(32523, goods.toBuilder().setNumber(2).build()), "one left");
		}
	}
}

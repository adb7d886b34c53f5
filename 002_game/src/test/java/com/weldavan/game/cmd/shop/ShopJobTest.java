package com.weldavan.game.cmd.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SShopMsg;
import com.weldavan.game.protobuf.s2c.S2CShopMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Shops. */
class ShopJobTest {

	@Test
	void viewBuyAndRefreshAShop() throws Throwable {
		// The shop lists its goods; one is bought for its price up to its limit; the free refresh
		// renews the goods, a paid one needs its price, and the refreshes end at the shop's maximum.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CShopMsg.ShopInfo shop = S2CShopMsg.GetShopMsg.parseFrom(client.request(4865, C2SShopMsg.GetShopRequest.getDefaultInstance()))
					.getInfosList().stream().filter(s -> s.getShopId() == 600001).findFirst().get();
			assertEquals(600001, shop.getItems(0).getId());
			assertEquals(600002, shop.getItems(1).getId());

			C2SShopMsg.BuyGoodsRequest buy = C2SShopMsg.BuyGoodsRequest.newBuilder().setId(600001).setNumber(1).build();
			DropUtil.give(client.user(), new DropItem((byte) 3, 0, 10), 0, (byte) 0);
			long coin = info.getCoin();
			assertEquals(1, S2CShopMsg.BuyGoodsResponse.parseFrom(client.request(4867, buy)).getNumber());
			assertEquals(coin - 10, info.getCoin());
			assertEquals(2, info.getSycee());
			assertEquals(4866, client.refused(4867, buy), "bought up");

			C2SShopMsg.FlushShopRequest flush = C2SShopMsg.FlushShopRequest.newBuilder().setShopId(600001).build();
			S2CShopMsg.ShopInfo flushed = S2CShopMsg.FlushShopResponse.parseFrom(client.request(4866, flush)).getInfo();
			assertEquals(1, flushed.getFlushNum());
			assertEquals(0, flushed.getItems(0).getNumber());
			client.refused(4866, flush); // a paid refresh without its price
			DropUtil.give(client.user(), new DropItem((byte) 28, 0, 5), 0, (byte) 0);
			assertEquals(2, S2CShopMsg.FlushShopResponse.parseFrom(client.request(4866, flush)).getInfo().getFlushNum());
			assertEquals(0, info.getOtherSycee());
			assertEquals(4867, client.refused(4866, flush), "no refresh left");
		}
	}
}

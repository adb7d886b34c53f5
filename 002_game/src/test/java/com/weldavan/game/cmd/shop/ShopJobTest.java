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

/** Job 67: shops. */
class ShopJobTest {

	@Test
	void job67ViewBuyAndRefreshAShop() throws Throwable {
		// Job 67: the shop lists its goods; one is bought for its price up to its limit; the free refresh
		// renews the goods, a paid one needs its price.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (110, '', '', 0)",
				"REPLACE INTO t_s_shop (id, flush_cycle, flush_price, flush_num, flush_max, open_id) VALUES (967, 0, '5', 1, 1, 0)",
				"REPLACE INTO t_s_shop_goods (id, shop_id, res_type, res_num, goods_type, goods_num, goods_pos, buy_num, rate)"
						+ " VALUES (967001, 967, 3, 10, 4, 2, 1, 1, 100)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CShopMsg.ShopInfo shop = S2CShopMsg.GetShopMsg.parseFrom(client.request(4865, C2SShopMsg.GetShopRequest.getDefaultInstance()))
					.getInfosList().stream().filter(s -> s.getShopId() == 967).findFirst().get();
			assertEquals(967001, shop.getItems(0).getId());

			DropUtil.give(client.user(), new DropItem((byte) 3, 0, 10), 0, (byte) 0);
			long coin = info.getCoin();
			C2SShopMsg.BuyGoodsRequest buy = C2SShopMsg.BuyGoodsRequest.newBuilder().setId(967001).setNumber(1).build();
			assertEquals(1, S2CShopMsg.BuyGoodsResponse.parseFrom(client.request(4867, buy)).getNumber());
			assertEquals(coin - 10, info.getCoin());
			assertEquals(2, info.getSycee());
			assertEquals(4866, client.refused(4867, buy), "bought up");

			C2SShopMsg.FlushShopRequest flush = C2SShopMsg.FlushShopRequest.newBuilder().setShopId(967).build();
			S2CShopMsg.ShopInfo flushed = S2CShopMsg.FlushShopResponse.parseFrom(client.request(4866, flush)).getInfo();
			assertEquals(1, flushed.getFlushNum());
			assertEquals(0, flushed.getItems(0).getNumber());
			client.refused(4866, flush); // a paid refresh without its price
			DropUtil.give(client.user(), new DropItem((byte) 28, 0, 5), 0, (byte) 0);
			assertEquals(2, S2CShopMsg.FlushShopResponse.parseFrom(client.request(4866, flush)).getInfo().getFlushNum());
			assertEquals(0, info.getOtherSycee());
		}
	}
}

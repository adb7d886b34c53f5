/*
 * Checks the goods-use command 771 and the drop path for a head-frame item against the player's
 * bag counts and frame store. use() builds the request from a goods id, a count and any chosen
 * ids. The design rows the frame test needs are inserted first and deleted in finally, so they are
 * removed even when an assertion fails.
 */
package com.weldavan.game.cmd.goods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerFrameProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGoodsMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class UseItemsJobTest {

	/**
	 * With no selected ids the request carries an empty choice list, which the refusal checks
	 * below use.
	 */
	private static C2SGoodsMsg.UseGoods use(int goods, int number, Integer... selected) {
		return C2SGoodsMsg.UseGoods.newBuilder().setGoodsId(goods).setNumber(number)
				.addAllSelectIds(java.util.Arrays.asList(selected)).build();
	}

	@Test
	void useItems() throws Throwable {
		// Two packs of a choice pack are opened and give the chosen goods twice over.
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 1, 215001, 3), 0, (byte) 0);
			client.send(771, use(215001, 2, 215002));
			client.request(263, null); // the use is answered by the bag and reward pushes
			// Worked case: 3 packs given and 2 opened leave 1; the 4 of 215002 means 2 per pack
			// opened; 215003, not chosen, stays at 0.
			assertEquals(1, DropUtil.checkGoodsAmount(client.user(), 1, 215001));
			assertEquals(4, DropUtil.checkGoodsAmount(client.user(), 1, 215002));
			assertEquals(0, DropUtil.checkGoodsAmount(client.user(), 1, 215003));

			// Each refusal is checked against its error code: 1 both for no choice and for a
			// choice outside the pack, 15 for a goods item that cannot be used.
			assertEquals(1, client.refused(771, use(215001, 1)), "nothing chosen");
			assertEquals(1, client.refused(771, use(215001, 1, 215004)), "not in the pack");
			assertEquals(15, client.refused(771, use(215002, 1)), "plain goods have no use");
		}
	}

	@Test
	void frameGoodsGiveTheFrame() throws Throwable {
		// A head-frame goods item (type 14) given alone gives its frame, not a bag item.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.designData("INSERT INTO t_s_head_pic_frame (id, gain_type, time, trigger_type) VALUES (2, 2, 0, 99)",
					"INSERT INTO t_s_goods (id, type, usable, upper_limit) VALUES (215014, 14, 2, 999)");
			DropUtil.give(client.user(), new DropItem((byte) 1, 215014, 1), 0, (byte) 0);
			assertNotNull(PlayerFrameProvider.getDefault().get(client.playerId).get(2));
			// The frame item is turned into the frame and none of it stays in the bag.
			assertEquals(0, DropUtil.checkGoodsAmount(client.user(), 1, 215014));
		} finally {
			// Runs after the client is closed, since try-with-resources closes it before finally,
			// so later tests see the shipped design data again.
			GameServerSupport.designData("DELETE FROM t_s_head_pic_frame WHERE id = 2", "DELETE FROM t_s_goods WHERE id = 215014");
		}
	}
}

/*
 * Tests the guild auction on a guild made with GuildJobTest.createGuild, with goods put up
 * directly through GuildAuctionHelper.triggerAuction rather than by a boss kill. One test bids
 * over the protocol and checks the stored price, the bidder and resource 12. The other writes the
 * goods to storage, drops the guild from the provider and runs init again, to check that stored
 * goods are loaded back.
 */
package com.weldavan.game.cmd.guild.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.auction.GuildAuctionGoodsDBQueue;
import com.weldavan.game.db.user.guild.auction.GuildAuctionGoodsProvider;
import com.weldavan.game.protobuf.c2s.C2SGuildAuctionMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildAuctionMsg;
import com.weldavan.game.user.helper.GuildAuctionHelper;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** The guild auction. */
class GuildAuctionJobTest {

	@Test
	void bidOnGuildAuctionGoods() throws Throwable {
		// Goods a guild won (as a boss kill triggers them) are listed to its members, who bid with their resource.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			GuildAuctionHelper.getDefault().triggerAuction(guildId, (byte) 1, 1);
			S2CGuildAuctionMsg.GuildAuctionGoodsInfo goods = S2CGuildAuctionMsg.GetGuildAuctionResponse.parseFrom(
					client.request(6657, C2SGuildAuctionMsg.GetGuildAuctionRequest.newBuilder().setType(1).build())).getInfos(0);
			assertEquals(511001, goods.getGoodsId());
			DropUtil.giveRes(client.user(), (byte) 12, 150, 0, (byte) 0);
			// The bid is sent without waiting for a direct answer; the result arrives as the 6659
			// update frame read next.
			client.send(6660, C2SGuildAuctionMsg.CompeteGuildAuctionRequest.newBuilder().setType(1).setId(goods.getId()).setPrice(120).build());
			S2CGuildAuctionMsg.GuildAuctionGoodsInfo bid = S2CGuildAuctionMsg.UpdateGuildAuctionResponse.parseFrom(client.reply(6659)).getInfo();
			// Worked case: 150 of resource 12 given and 120 offered, yet the current price is 100
			// and the balance falls to 50, so 100 is both the price recorded and the amount
			// charged.
			assertEquals(100, bid.getCurPrice());
			assertEquals(client.playerId, bid.getCurPlayerId());
			assertEquals(50, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 12));
		}
	}

	@Test
	void goodsStoredBeforeTheStartAreLoaded() throws Throwable {
		// The start loads every guild's goods, so that the scan settles those bid on before a restart.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			GuildAuctionHelper.getDefault().triggerAuction(guildId, (byte) 1, 1);
			// Writes the queued goods first, so init has stored rows to read once the cached entry
			// is gone.
			GuildAuctionGoodsDBQueue.getDefault().flush();
			GuildAuctionGoodsProvider.getDefault().remove(guildId); // as a restart leaves it
			GuildAuctionGoodsProvider.getDefault().init();
			// Checked straight after init, without a get for the guild, so the goods must have
			// been loaded by init itself.
			assertTrue(GuildAuctionGoodsProvider.getDefault().containsKey(guildId), "the guild's goods loaded");
		}
	}
}

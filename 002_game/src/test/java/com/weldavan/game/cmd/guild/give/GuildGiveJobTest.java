package com.weldavan.game.cmd.guild.give;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.give.GuildGive;
import com.weldavan.game.db.user.guild.give.GuildGiveCache;
import com.weldavan.game.db.user.guild.give.GuildGiveDBQueue;
import com.weldavan.game.db.user.guild.give.GuildGiveProvider;
import com.weldavan.game.protobuf.c2s.C2SGuildGiveMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildGiveMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Guild giving. */
class GuildGiveJobTest {

	@Test
	void wishHelpAndReceive() throws Throwable {
		// A member wishes for a hero's soul cards, another gives two for its coins and earns the other coin; the wisher receives them.
		try (Client wisher = GameServerSupport.login(); Client giver = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(wisher);
			giver.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			GameServerSupport.hero(wisher, 513001);
			wisher.request(8706, C2SGuildGiveMsg.GuildGiveWishRequest.newBuilder().setRoleId(513001).build());
			DropUtil.giveRes(giver.user(), (byte) 26, 2, 0, (byte) 0);
			giver.send(8707, C2SGuildGiveMsg.GuildGiveHelpRequest.newBuilder().setPlayerId(wisher.playerId).setNum(2).build());
			// the giver, a member already, got the wish's ADD; the giving's UPDATE follows its cost
			while (S2CGuildGiveMsg.GuildGiveInfoUpdateMsg.parseFrom(giver.reply(8711)).getMsg().getType() != S2CGuildGiveMsg.GuildGiveType.UPDATE) {
			}
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(giver.user(), (byte) 26));
			assertEquals(2, PlayerInfoHelper.getDefault().getResValue(giver.user(), (byte) 25));
			assertEquals(2, GuildGiveProvider.getDefault().getGuildGiveSet(guildId).get(wisher.playerId).getWishNum());
			wisher.send(8708, null);
			while (S2CGuildGiveMsg.GetGuildGiveMyInfo.parseFrom(wisher.reply(8712)).getMyInfo().getStatus() != 2) {
				// the wisher's giving is sent at each change; the last shows the wish received
			}
		}
	}

	@Test
	void aDeletedGivingStaysGoneWhenItsGuildIsReloaded() throws Throwable {
		// A member's stored giving is deleted; the guild's givings, reloaded before the delete is
		// written (as after the cache lets them go), have none of the member.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			GuildGive give = new GuildGive();
			give.setPlayerId(client.playerId);
			give.setGuildId(guildId);
			GuildGiveProvider.getDefault().insertDB(give);
			GuildGiveDBQueue.getDefault().flush();
			GuildGiveProvider.getDefault().deleteDB(give);
			GuildGiveCache.getDefault().remove(guildId);
			assertNull(GuildGiveProvider.getDefault().getGuildGiveSet(guildId).get(client.playerId));
		}
	}
}

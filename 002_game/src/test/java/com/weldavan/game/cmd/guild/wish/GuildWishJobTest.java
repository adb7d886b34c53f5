package com.weldavan.game.cmd.guild.wish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.wish.PlayerGuildWishProvider;
import com.weldavan.game.protobuf.c2s.C2SGuildWishMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildWishMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Guild wishes and the totem. */
class GuildWishJobTest {

	@Test
	void wishFillsTheHoleToTheNextQuality() throws Throwable {
		// A member offers coins at a wish hole of the guild; the offering's progress fills it and its quality rises.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			PlayerGuildWishProvider.getDefault().get(client.playerId).setResult(0); // the record's double roll, pinned to single
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			long coins = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			S2CGuildWishMsg.GuildWishResponse wish = S2CGuildWishMsg.GuildWishResponse.parseFrom(
					client.request(9731, C2SGuildWishMsg.GuildWishRequest.newBuilder().setKind(1).setType(517001).build()));
			assertEquals(2, wish.getQuality());
			assertEquals(0, wish.getProgress());
			assertEquals(1, wish.getWishNum());
			assertEquals(coins - 10, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
		}
	}
}

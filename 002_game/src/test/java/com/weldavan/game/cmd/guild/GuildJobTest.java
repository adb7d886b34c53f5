package com.weldavan.game.cmd.guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Job 49: guilds. */
public class GuildJobTest {

	/** A guild of the client's player (level 1, for 30 members); its id. */
	public static int createGuild(Client client) throws Throwable {
		DropUtil.giveRes(client.user(), (byte) 28, 1000000, 0, (byte) 0);
		client.request(2307, C2SGuildMsg.CreateGuildRequest.newBuilder().setName("G" + (client.playerId % 1000000))
				.setBannerId("1").build());
		return GuildMemberProvider.getDefault().get(client.playerId).getGuildId();
	}

	@Test
	void createAndJoinGuild() throws Throwable {
		// Job 49: a player creates a guild for its sycee; another applies to it and, the guild accepting all, joins it.
		try (Client president = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			int guildId = createGuild(president);
			assertNotEquals(0, guildId);
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(president.user(), (byte) 28));
			member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			assertEquals(guildId, GuildMemberProvider.getDefault().get(member.playerId).getGuildId());
		}
	}
}

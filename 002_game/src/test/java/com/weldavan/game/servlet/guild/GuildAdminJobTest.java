/*
 * Drives guild administration over HTTP for a guild made by one client, with a second client as
 * the member moved in and out. Each step is checked against the member provider, the guild
 * provider or the member's push. The steps must run in order: the rename push goes to the member,
 * so the member must still be in the guild when the rename happens.
 */
package com.weldavan.game.servlet.guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.protobuf.s2c.S2CGuildMsg;

import org.junit.jupiter.api.Test;

/** Guild administration. */
class GuildAdminJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void joinListRenameRemove() throws Throwable {
		// Join_guild.do puts a player in a guild, get_guild_members.do lists it, change_name.do renames, remove_guild_member.do takes it out.
		try (Client president = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			// GuildJobTest's helper makes the guild with president as its creator.
			int guildId = GuildJobTest.createGuild(president);
			assertEquals(OK, GameServerSupport.http("game/guild/join_guild.do?guildId=" + guildId + "&playerId=" + member.playerId));
			assertEquals(guildId, GuildMemberProvider.getDefault().get(member.playerId).getGuildId());
			assertTrue(GameServerSupport.http("game/guild/get_guild_members.do?guildId=" + guildId).contains("\\\"playerId\\\":" + member.playerId));
			// A second join of the same player is refused with code 1, naming the player.
			assertEquals("{\"code\":1,\"msg\":\"has guild : " + member.playerId + "\"}",
					GameServerSupport.http("game/guild/join_guild.do?guildId=" + guildId + "&playerId=" + member.playerId));
			// The president's id keeps the name distinct between runs, and % 1000000 bounds its
			// length: id 12345678 gives "R345678".
			String name = "R" + president.playerId % 1000000;
			assertEquals(OK, GameServerSupport.http("game/guild/change_name.do?guildId=" + guildId + "&name=" + name));
			// The member gets the rename as push 2320.
			assertEquals(name, S2CGuildMsg.RenameGuildResponse.parseFrom(member.reply(2320)).getName());
			assertEquals(name, GuildProvider.getDefault().get(guildId).getName());
			assertEquals(OK, GameServerSupport.http("game/guild/remove_guild_member.do?playerId=" + member.playerId));
			// After the removal the member record is still there, but its guild id is 0.
			assertEquals(0, GuildMemberProvider.getDefault().get(member.playerId).getGuildId());
		}
	}
}

package com.weldavan.game.cmd.guild.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;

import org.junit.jupiter.api.Test;

/** Job 56: the guild siege, on the local siege engine (no cross server). */
class GuildSiegeJobTest {

	@Test
	void siegeMapOfTheGuild() throws Throwable {
		// Job 56: the siege map of group 1 is laid out from fortresses 956001 and 956002; a new guild starts on the birth fortress.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (149, '')",
				"REPLACE INTO t_s_guild_siege_base (id, quality, npc_num, max_occupy) VALUES (95, 95, 0, 5)",
				"REPLACE INTO t_s_guild_siege (id, type, number, quality) VALUES (956001, 1, 1, 95), (956002, 2, 1, 95)");
		GameServerSupport.openSwitches(104);
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			S2CGuildSiegeMsg.GetGuildSiegeResponse siege = S2CGuildSiegeMsg.GetGuildSiegeResponse.parseFrom(client.request(9473, null));
			System.out.println("SIEGE " + siege);
		}
	}
}

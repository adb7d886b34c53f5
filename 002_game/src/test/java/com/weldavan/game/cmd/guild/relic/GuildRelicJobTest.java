package com.weldavan.game.cmd.guild.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg;
import com.weldavan.game.user.helper.PlayerRecoveryHelper;

import org.junit.jupiter.api.Test;

/** Job 55: guild relics, on the local relic engine (no cross server). */
class GuildRelicJobTest {

	@Test
	void challengeRelicNpc() throws Throwable {
		// Job 55: after the weekly reset lays out relic 955001 (one NPC city), a guild member sees it and fights its guards on the
		// server: a win takes a guard and scores the city's points, any fight costs a challenge.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			GameServerSupport.hero(client, 955001);
			// the guards are heroes of the same role, whose skill costs anger here (at no cost it would be cast without end)
			GameServerSupport.designData("REPLACE INTO t_s_constant (id, value, `values`) VALUES ('guild.relic.open.cycle', 0, '1_0|1_0')",
					"REPLACE INTO t_s_recover_resource (id, init, max) VALUES (10, 5, 5)",
					"REPLACE INTO t_s_guild_relic_npc_data (id, outline, level, quality, spell_level, attribute) VALUES (955001, 0, 1, 1, 1, '1_1')",
					"UPDATE t_s_spell SET trigger_anger = 100 WHERE id = 955001",
					"REPLACE INTO t_s_guild_relic_npc (id, formations, level) VALUES (955001, '955001', 1)",
					"REPLACE INTO t_s_guild_relic_city (id, type, level, score, npc_ids, npc_max_num, garrison_num)"
							+ " VALUES (955001, 2, 1, '3_0_10', '955001', 1, 1)",
					"REPLACE INTO t_s_guild_relic (id, datas) VALUES (955001, '955001')",
					"REPLACE INTO t_s_guild_relic_star (id, type, star, die_num, addition) VALUES (955000, 2, 0, 9, 0), (955003, 2, 3, 0, 10000)");
			GameServerSupport.openSwitches(107);
			GameServerSupport.runJob("GuildRelicHelper.reset");
			S2CGuildRelicMsg.GetGuildRelicResponse relic = S2CGuildRelicMsg.GetGuildRelicResponse.parseFrom(client.request(14081, null));
			assertEquals(955001, relic.getRelicId());
			assertEquals(1, relic.getInfos(0).getNpcNum());
			client.request(14088, C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest.newBuilder().setPosX(0).setPosY(0).build());
			boolean win = S2CFightMsg.BattleResultMsg.parseFrom(client.reply(1288)).getWin();
			relic = S2CGuildRelicMsg.GetGuildRelicResponse.parseFrom(client.request(14081, null));
			assertEquals(win ? 0 : 1, relic.getInfos(0).getNpcNum());
			assertEquals(win ? 10 : 0, relic.getScore());
			assertEquals(1, PlayerRecoveryHelper.getDefault().getPlayerRecovery(client.user(), 10).getTodayNum());
		}
	}
}

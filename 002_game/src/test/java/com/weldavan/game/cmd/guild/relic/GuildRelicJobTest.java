package com.weldavan.game.cmd.guild.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		// Job 55: after the weekly reset lays out relic 515001 (one NPC city), a guild member sees it and fights its guards on the
		// server: a win takes a guard and scores the city's points, any fight costs a challenge.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			GameServerSupport.hero(client, 515001);
			GameServerSupport.runJob("GuildRelicHelper.reset");
			S2CGuildRelicMsg.GetGuildRelicResponse relic = S2CGuildRelicMsg.GetGuildRelicResponse.parseFrom(client.request(14081, null));
			assertEquals(515001, relic.getRelicId());
			assertEquals(1, relic.getInfos(0).getNpcNum());
			client.request(14088, C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest.newBuilder().setPosX(0).setPosY(0).build());
			boolean win = S2CFightMsg.BattleResultMsg.parseFrom(client.reply(1288)).getWin();
			assertTrue(win, "the hero's hits take the guard");
			relic = S2CGuildRelicMsg.GetGuildRelicResponse.parseFrom(client.request(14081, null));
			assertEquals(win ? 0 : 1, relic.getInfos(0).getNpcNum());
			assertEquals(win ? 10 : 0, relic.getScore());
			assertEquals(1, PlayerRecoveryHelper.getDefault().getPlayerRecovery(client.user(), 10).getTodayNum());
			// the challenge of a city fulfils relic mission 515001, whose reward is claimed once
			C2SGuildRelicMsg.ReceiveGuildRelicMissionRequest mission = C2SGuildRelicMsg.ReceiveGuildRelicMissionRequest.newBuilder()
					.setMissionId(515001).build();
			client.request(14105, mission);
			assertEquals(1539, client.refused(14105, mission), "claimed");
		}
	}

	@Test
	void praiseRankedGuild() throws Throwable {
		// Job 55: a guild that scored by a won fight is in the ranking; a player praises it once.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			GameServerSupport.hero(client, 515001);
			GameServerSupport.runJob("GuildRelicHelper.reset");
			client.request(14088, C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest.newBuilder().setPosX(0).setPosY(0).build());
			client.reply(1288);
			C2SGuildRelicMsg.PraiseGuildRelicRankRequest praise = C2SGuildRelicMsg.PraiseGuildRelicRankRequest.newBuilder()
					.setGuildId(guildId).build();
			assertEquals(1, S2CGuildRelicMsg.PraiseGuildRelicRankResponse.parseFrom(client.request(14093, praise)).getPraise());
			assertEquals(14098, client.refused(14093, praise), "praised already");
		}
	}
}

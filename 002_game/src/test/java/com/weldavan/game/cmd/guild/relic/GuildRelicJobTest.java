package com.weldavan.game.cmd.guild.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.relic.GameRelicDiesDBQueue;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg;
import com.weldavan.game.user.helper.PlayerRecoveryHelper;
import com.weldavan.game.user.util.DropUtil;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Guild relics, on the local relic engine (no cross server). */
class GuildRelicJobTest {

	@Test
	void challengeRelicNpc() throws Throwable {
		// After the weekly reset lays out relic 515001 (one NPC city), a guild member sees it and fights its guards on the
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
		// A guild that scored by a won fight is in the ranking; a player praises it once.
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

	@Test
	void lostOccupyFallsAndRevives() throws Throwable {
		// A player takes city 515002 from its guard; one of another guild loses the fight for it and may not fight
		// again before the cooldown (14104); his formation falls (14095) for the city's revive time (600 s), which a revive goods (515001, 60 s) brings nearer (14096), also in its stored row.
		try (Client holder = GameServerSupport.login(); Client loser = GameServerSupport.login()) {
			GameServerSupport.runJob("GuildRelicHelper.reset");
			C2SGuildRelicMsg.OccupyGuildRelicRequest occupy = C2SGuildRelicMsg.OccupyGuildRelicRequest.newBuilder().setPosX(0)
					.setPosY(1).addFormationTypes(32).build();
			for (Client client : new Client[] { holder, loser }) {
				GuildJobTest.createGuild(client);
				C2SRoleMsg.FormationRequest.Builder formation = C2SRoleMsg.FormationRequest.newBuilder().setType(32);
				for (int roleId : new int[] { 10001, 10002, 213001, 513001, 530001 }) {
					DropUtil.give(client.user(), new DropItem((byte) 2, roleId, 1), 0, (byte) 0);
					formation.addRoleId(PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(roleId).getInstanceId());
				}
				client.send(533, formation.addAllRoleId(Collections.nCopies(4, 0L)).build());
				client.reply(532);
				client.send(14087, occupy);
				assertEquals(client == holder, S2CGuildRelicMsg.GuildRelicResultMsg.parseFrom(client.reply(14107)).getWin());
			}
			assertEquals(14104, loser.refused(14087, occupy), "fight cooldown (1 s)");
			S2CGuildRelicMsg.GuildRelicDiesInfo dies = S2CGuildRelicMsg.GetGuildRelicByDiesResponse.parseFrom(loser.request(14095, null))
					.getInfos(0);
			assertEquals(PlayerRoleUnitProvider.getDefault().get(loser.playerId).getRoleByRoleId(10001).getInstanceId(), dies.getInstanceId());
			assertTrue(Math.abs(dies.getEndTime() - System.currentTimeMillis() - 600000) < 60000, "falls for 600 s");
			GameRelicDiesDBQueue.getDefault().flush(); // the fall is stored before the revive
			DropUtil.give(loser.user(), new DropItem((byte) 1, 515001, 1), 0, (byte) 0);
			C2SGuildRelicMsg.UseGuildRelicGoodsRequest revive = C2SGuildRelicMsg.UseGuildRelicGoodsRequest.newBuilder()
					.setInstanceId(dies.getInstanceId()).addMsgs(C2SGeneralMsg.GoodsMsg.newBuilder().setId(515001).setNum(1)).build();
			assertEquals(dies.getEndTime() - 60000,
					S2CGuildRelicMsg.UseGuildRelicGoodsResponse.parseFrom(loser.request(14096, revive)).getEndTime());
			GameRelicDiesDBQueue.getDefault().flush();
			assertEquals((dies.getEndTime() - 60000) / 1000, GameRelicDiesDBQueue.getDefault().getDao().queryListByKeys(loser.playerId).get(0)
					.getEndTime().getTime() / 1000, "the shorter end is stored (in whole seconds), as a restart reads it");
		}
	}
}

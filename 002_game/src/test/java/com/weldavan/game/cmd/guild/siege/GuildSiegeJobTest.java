package com.weldavan.game.cmd.guild.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.guild.siege.GameSiegeBeat;
import com.weldavan.game.db.user.guild.siege.GameSiegeBeatDBQueue;
import com.weldavan.game.db.user.guild.siege.GameSiegeBeatProvider;
import com.weldavan.game.db.user.guild.siege.GameSiegeScore;
import com.weldavan.game.db.user.guild.siege.GameSiegeScoreDBQueue;
import com.weldavan.game.db.user.guild.siege.GameSiegeScoreProvider;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.rank.SiegeBeatRank;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The guild siege, on the local siege engine (no cross server). */
class GuildSiegeJobTest {

	@Test
	void siegeMapOfTheGuild() throws Throwable {
		// The siege map of group 1 is laid out from fortresses 516001 to 516003; a new guild starts on a birth fortress (516001 or 516003).
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			S2CGuildSiegeMsg.GetGuildSiegeResponse siege = S2CGuildSiegeMsg.GetGuildSiegeResponse.parseFrom(client.request(9473, null));
			assertTrue(siege.getEnterId() == 516001 || siege.getEnterId() == 516003, "birth fortress " + siege.getEnterId());
			assertEquals(3, siege.getInfosCount());
		}
	}

	@Test
	void aSiegeFightTiresTheTeamsHeroes() throws Throwable {
		// In the 20:00 fight a team sent against fortress 516002's guard fights it; then 9514 lists its hero's fatigue.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			long hero = GameServerSupport.hero(client, 10001);
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(1);
			client.request(9473, null);
			GameServerSupport.formation(client, 25, hero);
			GameServerSupport.runJob("GuildSiegeHelper.fightBegin");
			try {
				client.request(9507, C2SGuildSiegeMsg.ChangeGuildSiegeFightTeamRequest.newBuilder().setSiegeId(516002).addFormationTypes(25)
						.setDispatch(true).build());
				S2CGuildSiegeMsg.GetSiegeAllRoleFatigueResponse fatigue;
				int tries = 0;
				do {
					Thread.sleep(500);
					fatigue = S2CGuildSiegeMsg.GetSiegeAllRoleFatigueResponse.parseFrom(client.request(9514, null));
				} while (fatigue.getInfosCount() == 0 && ++tries < 60);
				assertEquals(1, fatigue.getInfosCount(), "the hero of the team that fought");
				assertEquals(hero, fatigue.getInfos(0).getRoleId());
				assertEquals(100, fatigue.getInfos(0).getFatigue());
			} finally {
				GameServerSupport.runJob("GuildSiegeHelper.fightEnd");
			}
		}
	}

	@Test
	void theFightEndRanksTheWeeksBeats() throws Throwable {
		// The 20:30 fightEnd closes the fight with its end work, which ranks the week's beats (9520) as the fight left them.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			client.request(9473, null);
			GameServerSupport.runJob("GuildSiegeHelper.fightBegin");
			// a won fight's beat, as SiegeBattleUnit.execResult ranks it
			SiegeManager.groupUnit.get(1).getBeatRankList().update(new SiegeBeatRank(client.playerId, 20, new Date()));
			GameServerSupport.runJob("GuildSiegeHelper.fightEnd");
			S2CGuildSiegeMsg.GetGuildSiegeWeekBeatResponse beats = S2CGuildSiegeMsg.GetGuildSiegeWeekBeatResponse.parseFrom(client.request(9520,
					C2SGuildSiegeMsg.GetGuildSiegeWeekBeatRequest.newBuilder().setWeekNum(SiegeManager.group.get(1).getWeekNum()).setLength(10).build()));
			assertEquals(20, beats.getMyBeatNum());
		}
	}

	@Test
	void otherPlayersTeamsNameThatPlayer() throws Throwable {
		// A player looks at another's siege teams; the reply is of the player asked for, not of the asker.
		try (Client target = GameServerSupport.login(); Client asker = GameServerSupport.login()) {
			S2CGuildSiegeMsg.GetGuildSiegeOtherTeamResponse team = S2CGuildSiegeMsg.GetGuildSiegeOtherTeamResponse.parseFrom(asker.request(9479,
					C2SGuildSiegeMsg.GetGuildSiegeOtherTeamRequest.newBuilder().setPlayerId(target.playerId).build()));
			assertEquals(target.playerId, team.getPlayerId());
		}
	}

	@Test
	void aClearedGroupKeepsNoBeatOrScoreStillQueued() throws Throwable {
		// A group's week beat and score, ranked but not yet written, are cleared with the group; once
		// the queues write, none of the group's rows is stored.
		JdbcTemplate db = GameServerSupport.gameDb();
		GameSiegeBeat beat = GameSiegeBeatProvider.getDefault().newInstance();
		beat.setGroupId(9157);
		beat.setWeek(1);
		GameSiegeBeatProvider.getDefault().insertDB(beat);
		GameSiegeScore score = GameSiegeScoreProvider.getDefault().newInstance();
		score.setGroupId(9157);
		score.setWeek(1);
		GameSiegeScoreProvider.getDefault().insertDB(score);
		GameSiegeBeatProvider.getDefault().clear(9157);
		GameSiegeScoreProvider.getDefault().clear(9157);
		GameSiegeBeatDBQueue.getDefault().flush();
		GameSiegeScoreDBQueue.getDefault().flush();
		assertEquals(0, db.queryForObject("select count(*) from t_u_game_siege_beat where group_id = 9157", Integer.class));
		assertEquals(0, db.queryForObject("select count(*) from t_u_game_siege_score where group_id = 9157", Integer.class));
	}
}

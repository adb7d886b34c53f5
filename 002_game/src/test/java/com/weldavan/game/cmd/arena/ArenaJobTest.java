package com.weldavan.game.cmd.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.db.user.arena.PlayerArenaProvider;
import com.weldavan.game.db.user.rank.RankProvider;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg;

import org.junit.jupiter.api.Test;

/** Job 42: the arena, against the robots of design row 942001 (generated once, kept in t_u_arena_robot). */
class ArenaJobTest {

	/** Arena rows, switch 1001 and the rank lists built anew (the arena list with its robots); the first opponent listed. */
	private static int arena(Client client) throws Throwable {
		GameServerSupport.designData("REPLACE INTO t_s_rank (id, type, max_num) VALUES (203, 2, 100)",
				"REPLACE INTO t_s_constant (id, `values`) VALUES ('arena.match.add.score', '50|100|150'), ('arena.match.reduce.score', '50|100')",
				"REPLACE INTO t_s_arena_score_rule (id, type, interval_begin, interval_end, win_score, lose_score)"
						+ " VALUES (942001, 1, 0, 100000, 20, 10), (942002, 2, 0, 100000, 20, 10), (942003, 3, 0, 100000, 20, 10)",
				"REPLACE INTO t_s_functionopen (id, conditions) VALUES (122, '')",
				"REPLACE INTO t_s_recover_resource (id, init, max) VALUES (4, 5, 5)",
				"REPLACE INTO t_s_role (id, quality, quality_max, attribute, level_up) VALUES (942001, 1, 5, '1_100|2_1|3_1', '1_1')",
				"REPLACE INTO t_s_arena_robot (id, num, min_level, max_level, min_score, max_score, min_power, max_power, role_num, role_ids, attribute)"
						+ " VALUES (942001, 3, 1, 1, 900, 1100, 10, 20, 1, '942001', '1_100|2_1|3_1')");
		GameServerSupport.openSwitches(1001);
		if (RankProvider.getDefault().get(203) == null) {
			GameUserManager.getDefault().clearProvider(RankProvider.class, true);
		}
		GameServerSupport.hero(client, 942002);
		return S2CArenaMsg.GetArenaResponse.parseFrom(client.request(4097, null)).getInfos(0).getPlayerId();
	}

	@Test
	void sweepArenaRobot() throws Throwable {
		// Job 42: a player sweeps an opponent of its arena list; the fight runs on the server and the score rule applies.
		try (Client client = GameServerSupport.login()) {
			int robot = arena(client);
			S2CArenaMsg.SweepArenaResponse sweep = S2CArenaMsg.SweepArenaResponse.parseFrom(
					client.request(4106, C2SArenaMsg.SweepArenaRequest.newBuilder().setPlayerId(robot).build()));
			assertEquals(robot, sweep.getPlayerId());
			assertEquals(sweep.getWin() ? 1020 + sweep.getWinScore() : 990, PlayerArenaProvider.getDefault().get(client.playerId).getScore());
		}
	}

	@Test
	void challengeLostByTheClientCostsScore() throws Throwable {
		// A client-driven challenge ends with the result the client reports (1282): a loss costs the rule's score.
		try (Client client = GameServerSupport.login()) {
			int robot = arena(client);
			client.send(4099, C2SArenaMsg.ChallengeArenaRequest.newBuilder().setPlayerId(robot).build());
			client.reply(1281);
			client.request(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(false).build());
			assertEquals(990, PlayerArenaProvider.getDefault().get(client.playerId).getScore());
		}
	}
}

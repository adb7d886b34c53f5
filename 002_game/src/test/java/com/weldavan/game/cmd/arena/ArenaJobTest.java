package com.weldavan.game.cmd.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.arena.PlayerArenaProvider;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CArenaMsg;

import org.junit.jupiter.api.Test;

/** The arena, against the shipped robots (generated once, kept in t_u_arena_robot). */
class ArenaJobTest {

	/** The shipped arena rows and hero 10001 on the default formation; the first opponent listed. */
	private static int arena(Client client) throws Throwable {
		GameServerSupport.hero(client, 10001);
		return S2CArenaMsg.GetArenaResponse.parseFrom(client.request(4097, null)).getInfos(0).getPlayerId();
	}

	@Test
	void sweepArenaRobot() throws Throwable {
		// A player sweeps an opponent of its arena list; the fight runs on the server and the score rule applies.
		try (Client client = GameServerSupport.login()) {
			int robot = arena(client);
			S2CArenaMsg.SweepArenaResponse sweep = S2CArenaMsg.SweepArenaResponse.parseFrom(
					client.request(4106, C2SArenaMsg.SweepArenaRequest.newBuilder().setPlayerId(robot).build()));
			assertEquals(robot, sweep.getPlayerId());
			assertEquals(sweep.getWin() ? 1020 + sweep.getWinScore() : 990, PlayerArenaProvider.getDefault().get(client.playerId).getScore());
			// An opponent not on the list is refused with the arena's own error.
			assertEquals(4097, client.refused(4106, C2SArenaMsg.SweepArenaRequest.newBuilder().setPlayerId(12345).build()));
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

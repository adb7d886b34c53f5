package com.weldavan.game.cmd.battle.climb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CClimbMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;


import org.junit.jupiter.api.Test;

/** The tower climb. */
class ClimbJobTest {

	/** A new player with hero 10001 alone on the climb formation (31). */
	private static Client climber() throws Throwable {
		Client client = GameServerSupport.login();
		long hero = GameServerSupport.hero(client, 10001);
		GameServerSupport.formation(client, 31, hero);
		return client;
	}

	/** Challenges the layer and wins it as the client does: three stars, the layer's 30 coins and its drop pool's coin. */
	private static void win(Client client, int climbId, int type) throws Throwable {
		long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
		client.send(3333, C2SClimbMsg.ChallengeClimbRequest.newBuilder().setClimbId(climbId).build());
		assertEquals(2, S2CFightMsg.FightBeginMsg.parseFrom(client.reply(1281)).getFighttype());
		client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
		assertEquals(3, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getResult(), "stars");
		assertEquals(coins + 31, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		assertEquals(type, S2CClimbMsg.ChallengeClimbResponse.parseFrom(client.reply(3333)).getInfo().getType());
		assertEquals(climbId, PlayerClimbProvider.getDefault().get(client.playerId).get((byte) type).getClimbId());
	}

	@Test
	void towerClimb() throws Throwable {
		// The player's climb formation beats layer 1 of tower 2: three stars, its 31 coins, the tower's progress.
		try (Client client = climber()) {
			win(client, 300021, 2);
			assertEquals(1289, client.refused(3333, C2SClimbMsg.ChallengeClimbRequest.newBuilder().setClimbId(300021).build()), "a layer beaten");
		}
	}

	@Test
	void aWonClimbOfTowerOneIsRecordedAndRanked() throws Throwable {
		// Tower 1 (function 116) has its rank list too: the won layer keeps the player's record and ranks it.
		GameServerSupport.gameDb().update("DELETE FROM t_u_battle_climb_record WHERE climb_id = ?", 300011);
		try (Client client = climber()) {
			win(client, 300011, 1);
			S2CClimbMsg.GetClimbRecordMsg records = S2CClimbMsg.GetClimbRecordMsg.parseFrom(
					client.request(3330, C2SClimbMsg.GetClimbRecordRequest.newBuilder().setClimbId(300011).build()));
			assertEquals(client.playerId, records.getInfos(0).getPlayerId(), "the layer's record");
			S2CClimbMsg.GetClimbRankMsg rank = S2CClimbMsg.GetClimbRankMsg.parseFrom(client.request(3332,
					C2SClimbMsg.GetClimbRankRequest.newBuilder().setType(1).setBeginIndex(0).setLength(100).build()));
			assertEquals(1, rank.getMyLayer());
			assertTrue(rank.getMyRank() > 0, "ranked");
		}
	}
}

package com.weldavan.game.cmd.dragoncave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.protobuf.UnknownFieldSet;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveDBQueue;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg;
import com.weldavan.game.protobuf.s2c.S2CDragonCaveMsg;

import org.junit.jupiter.api.Test;

/** The dragon cave (the cross server's: the game forwards to it). */
class DragonCaveJobTest {

	@Test
	void teamsAreTheCrossServers() throws Throwable {
		// The teams a player may join come from the cross server; a player creates a team
		// of chapter 1 there, finds it in the list (5889), reads its state (5900) and invites to it
		// (5903 reads the team back); a chapter without rows is refused (3).
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			S2CDragonCaveMsg.TeamInfo team = S2CDragonCaveMsg.TeamInfo.parseFrom(client.request(5890,
					C2SDragonCaveMsg.CreateTeamRequest.newBuilder().setChapter(1).setMaxLevel(100).setMinLevel(1).setType(0).build()));
			assertEquals(client.playerId, team.getLeader());
			assertEquals(client.playerId, team.getMember(0).getPlayerId());
			client.send(5889, null);
			cross.await("CrossDragonCaveAction.getAllTeamMsg [1, " + client.playerId);
			assertEquals(team.getTeamId(), S2CDragonCaveMsg.TeamInfo.parseFrom(
					UnknownFieldSet.parseFrom(client.reply(5889)).getField(1).getLengthDelimitedList().get(0)).getTeamId());
			assertEquals(0, S2CDragonCaveMsg.DragonCaveMsgResponse.parseFrom(client.request(5900, null)).getBattleStatus());
			client.send(5903, C2SDragonCaveMsg.InviteRequest.newBuilder().setType(C2SDragonCaveMsg.InviteType.TEAM).build());
			cross.await("CrossDragonCaveAction.getTeamInfo [1, " + client.playerId);
			assertEquals(C2SDragonCaveMsg.InviteType.TEAM_VALUE,
					S2CDragonCaveMsg.InviteResponse.parseFrom(client.reply(5903)).getType());
			assertEquals(3, client.refused(5890,
					C2SDragonCaveMsg.CreateTeamRequest.newBuilder().setChapter(9).setMaxLevel(100).setMinLevel(1).setType(0).build()));
		}
	}

	@Test
	void assistFormationAloneIsLoaded() throws Throwable {
		// A stored row with an assist formation (role_formation2) and no own formation loads the assist one.
		try (Client client = GameServerSupport.login()) {
			PlayerDragonCaveProvider.getDefault().get(client.playerId);
			PlayerDragonCaveDBQueue.getDefault().flush();
			GameServerSupport.gameDb().update("UPDATE t_u_player_dragoncave SET role_formation = '', role_formation2 = ? WHERE player_id = ?",
					new RoleNpcFormation().format(), client.playerId);
			PlayerDragonCaveProvider.getDefault().remove(client.playerId); // as a restart leaves it
			assertNotNull(PlayerDragonCaveProvider.getDefault().get(client.playerId).getRoleForMationByType(1));
		}
	}

	@Test
	void everyDrawnCardIsShown() throws Throwable {
		// Two cards drawn (5901) at positions 1 and 2 of chapter 1 both show in the cave's state (5900).
		try (Client client = GameServerSupport.login()) {
			PlayerDragonCave cave = PlayerDragonCaveProvider.getDefault().get(client.playerId);
			cave.setLotteryChapter(1);
			cave.setLotteryNum(2);
			client.request(5901, C2SDragonCaveMsg.LotteryRequest.newBuilder().setPos(1).build());
			client.request(5901, C2SDragonCaveMsg.LotteryRequest.newBuilder().setPos(2).build());
			assertEquals(2, S2CDragonCaveMsg.DragonCaveMsgResponse.parseFrom(client.request(5900, null)).getCardPosCount());
		}
	}
}

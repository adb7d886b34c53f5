package com.weldavan.game.cmd.topfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.game.user.util.DropUtil;


import org.junit.jupiter.api.Test;

/** The top fight ladder (the cross server's: the game forwards to it). */
class TopFightJobTest {

	@Test
	void infoAsksTheCrossLadder() throws Throwable {
		// A player's ladder view draws its challengers from the cross server; a refresh gets
		// three of the other players registered there, and a flower sent to one spends the player's only flower.
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login();
				Client a = GameServerSupport.login(); Client b = GameServerSupport.login(); Client c = GameServerSupport.login()) {
			client.send(9217, null);
			cross.await("CrossTopFightAction.initRandom [" + client.playerId);
			client.await(9217);
			S2CTopFightMsg.TopFightMatchUpdateMsg match = S2CTopFightMsg.TopFightMatchUpdateMsg.parseFrom(client.request(9234, null));
			assertEquals(3, match.getInfosCount());
			int target = match.getInfos(0).getPlayerId();
			assertTrue(target != client.playerId);
			C2STopFightMsg.TopFightSendFlowerRequest flower = C2STopFightMsg.TopFightSendFlowerRequest.newBuilder().setPlayerId(target)
					.build();
			assertEquals(target, S2CTopFightMsg.TopFightSendFlowerResponse.parseFrom(client.request(9240, flower)).getPlayerId());
			assertEquals(9224, client.refused(9240, flower));
		}
	}

	@Test
	void challengeFightsThreeTeamsAgainstTheChallengers() throws Throwable {
		// The server's road mission opens the challenges (function type 131): the player's three ladder teams
		// (formations 22-24) fight the challenger's, a player of this server, and the result goes to the cross ladder.
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login();
				Client target = GameServerSupport.login()) {
			team(target, 22, 10001);
			team(client, 22, 10001);
			team(client, 23, 10002);
			team(client, 24, 400001);
			client.send(9217, null);
			client.await(9217);
			C2STopFightMsg.TopFightChallengeRequest.Builder challenge = C2STopFightMsg.TopFightChallengeRequest.newBuilder()
					.setPlayerId(target.playerId).addIndex(22);
			assertEquals(9219, client.refused(9226, challenge.build()), "three teams");
			client.send(9226, challenge.addIndex(23).addIndex(24).build());
			S2CTopFightMsg.TopFightResultMsg result = S2CTopFightMsg.TopFightResultMsg.parseFrom(client.reply(9229));
			assertEquals(target.playerId, result.getUnitInfos(1).getPlayerId());
			cross.await("CrossTopFightAction.updateRankInfo [");
		}
	}

	/** Gives the player a shipped hero and sets it alone on the formation. */
	private static void team(Client client, int type, int roleId) throws Throwable {
		DropUtil.give(client.user(), new DropItem((byte) 2, roleId, 1), 0, (byte) 0);
		long hero = PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(roleId).getInstanceId();
		GameServerSupport.formation(client, type, hero);
	}
}

package com.weldavan.game.cmd.topfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;

import org.junit.jupiter.api.Test;

/** Job 43: the top fight ladder (the cross server's: the game forwards to it). */
class TopFightJobTest {

	@Test
	void infoAsksTheCrossLadder() throws Throwable {
		// Job 43: a player's ladder view draws its challengers from the cross server; a refresh gets
		// three of the other players registered there, and a flower sent to one counts once.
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
			assertEquals(9225, client.refused(9240, flower));
		}
	}
}

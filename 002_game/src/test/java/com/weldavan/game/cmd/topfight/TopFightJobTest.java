package com.weldavan.game.cmd.topfight;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;

import org.junit.jupiter.api.Test;

/** Job 43: the top fight ladder (the cross server's: the game forwards to it). */
class TopFightJobTest {

	@Test
	void infoAsksTheCrossLadder() throws Throwable {
		// Job 43: a player's ladder view draws its challengers from the cross server.
		GameServerSupport.openSwitches(701);
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(9217, null);
			cross.await("CrossTopFightAction.initRandom [" + client.playerId);
			client.await(9217);
		}
	}
}

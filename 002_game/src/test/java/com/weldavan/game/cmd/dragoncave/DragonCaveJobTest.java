package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;

import org.junit.jupiter.api.Test;

/** Job 45: the dragon cave (the cross server's: the game forwards to it). */
class DragonCaveJobTest {

	@Test
	void teamListComesFromTheCross() throws Throwable {
		// Job 45: the teams a player may join come from the cross server.
		GameServerSupport.openSwitches(1201);
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(5889, null);
			cross.await("CrossDragonCaveAction.getAllTeamMsg [1, " + client.playerId);
			client.await(5889);
		}
	}
}

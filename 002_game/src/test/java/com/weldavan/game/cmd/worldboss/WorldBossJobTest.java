package com.weldavan.game.cmd.worldboss;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;

import org.junit.jupiter.api.Test;

/** Job 47: the world boss (the cross server's: the game forwards to it). */
class WorldBossJobTest {

	@Test
	void bossViewComesFromTheCross() throws Throwable {
		// Job 47: the world boss and a player's part in it come from the cross server.
		GameServerSupport.openSwitches(2412);
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(17153, null);
			cross.await("CrossWorldBossAction.getAllMsg [" + client.playerId);
			client.await(17153);
		}
	}
}

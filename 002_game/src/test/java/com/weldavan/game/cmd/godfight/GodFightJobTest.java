package com.weldavan.game.cmd.godfight;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;

import org.junit.jupiter.api.Test;

/** Job 44: god fight (the cross server's: the game forwards to it). */
class GodFightJobTest {

	@Test
	void signUpReachesTheCross() throws Throwable {
		// Job 44: signing up goes to the cross server, which accepts (0): the player is answered.
		GameServerSupport.openSwitches(601);
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.request(8962, null);
			cross.await("CrossGodFightAction.participate [" + client.playerId);
		}
	}
}

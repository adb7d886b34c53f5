package com.weldavan.game.cmd.haotian;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;

import org.junit.jupiter.api.Test;

/** Job 46: the Haotian tower (the cross server's: the game forwards to it). */
class HaotianTowerJobTest {

	@Test
	void towerViewComesFromTheCross() throws Throwable {
		// Job 46: the tower (open every day here) is the cross server's: the view asks it.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (139, '')",
				"REPLACE INTO t_s_constant (id, value, `values`) VALUES ('tower.opentime', 0, '0_24'), ('tower.openday', 0, '1|2|3|4|5|6|7'),"
						+ " ('tower.server.open.day', 1, '')");
		GameServerSupport.openSwitches(1101);
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(7937, null);
			cross.await("CrossHaotianTowerAction.getHaotianTowerMsg [1, " + client.playerId);
			client.await(7937);
		}
	}
}

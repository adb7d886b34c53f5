package com.weldavan.game.cmd.haotian;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.protobuf.s2c.S2CHaotianTowerMsg;

import org.junit.jupiter.api.Test;

/** The Haotian tower (the cross server's: the game forwards to it). */
class HaotianTowerJobTest {

	@Test
	void towerViewComesFromTheCross() throws Throwable {
		// The tower (open every day) is the cross server's: the view asks it, and its score
		// (0) reaches the first score mission, which is claimed once.
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(7937, null);
			cross.await("CrossHaotianTowerAction.getHaotianTowerMsg [1, " + client.playerId);
			client.await(7937);
			assertEquals(1, S2CHaotianTowerMsg.HaotianMissionReponse.parseFrom(client.reply(7957)).getState());
			C2SHaotianTowerMsg.HaotianReceiveMissionRequest claim = C2SHaotianTowerMsg.HaotianReceiveMissionRequest.newBuilder()
					.setId(400001).build();
			client.send(7958, claim);
			assertEquals(400002, S2CHaotianTowerMsg.HaotianMissionReponse.parseFrom(client.reply(7957)).getId());
			assertEquals(7944, client.refused(7958, claim));
		}
	}
}

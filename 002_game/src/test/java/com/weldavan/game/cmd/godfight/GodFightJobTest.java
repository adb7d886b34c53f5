package com.weldavan.game.cmd.godfight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGodFightMsg;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** God fight (the cross server's: the game forwards to it). */
class GodFightJobTest {

	@Test
	void signUpReachesTheCross() throws Throwable {
		// Signing up goes to the cross server, which accepts (0): the player is answered. A
		// fight the cross server has no video of has no hurt count (26).
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.request(8962, null);
			cross.await("CrossGodFightAction.participate [" + client.playerId);
			assertEquals(26, client.refused(8970, C2SGodFightMsg.ChampionsHurtRequest.newBuilder().setRecordId(1).build()));
		}
	}

	@Test
	void changeSequenceReachesTheCross() throws Throwable {
		// The order of the three fights (the request's own list) goes to the cross server,
		// which accepts (0): the player gets the order back.
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			byte[] body = client.request(8987, C2SGodFightMsg.GodFightSqeUpdateRequest.newBuilder()
					.addSequence(20).addSequence(21).addSequence(44).build());
			cross.await("CrossGodFightAction.changeSequence [" + client.playerId + ", [20, 21, 44]]");
			assertEquals(Arrays.asList(20, 21, 44), S2CGodFightMsg.GodFightSqeUpdateResponse.parseFrom(body).getSequenceList());
		}
	}
}

package com.weldavan.game.cmd.era;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;

import org.junit.jupiter.api.Test;

/** Job 31: the era expedition. */
class EraJobTest {

	@Test
	void job31EraExpedition() throws Throwable {
		// Job 31: the player, owning the hero its condition names, takes a side plot mission and enters its era map.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			S2CEraMsg.ChangePlotMissionReponse taken = S2CEraMsg.ChangePlotMissionReponse.parseFrom(client.request(3845,
					C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(300032).setType(1).build()));
			assertEquals(1, taken.getStatus(), "taken");
			S2CEraMsg.EnterEraMapResponse map = S2CEraMsg.EnterEraMapResponse.parseFrom(client.request(3848,
					C2SEraMsg.EnterEraMapRequest.newBuilder().setType(2).setId(300032).build()));
			assertEquals(300031, map.getMapId());
			assertEquals(300032, map.getEraMissionId());
			assertEquals(3858, client.refused(3845, C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(300032).setType(1).build()),
					"a mission is running on the map");
			// Submitting the map ends the plot with its 20 coins.
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(300032, S2CEraMsg.EndEraMapResponse.parseFrom(client.request(3849,
					C2SEraMsg.EndEraMapRequest.newBuilder().setSubmit(true).build())).getMissionId());
			assertEquals(coins + 20, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		}
	}
}

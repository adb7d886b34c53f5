package com.weldavan.game.cmd.era;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;

import org.junit.jupiter.api.Test;

/** Job 31: the era expedition. */
class EraJobTest {

	@Test
	void job31EraExpedition() throws Throwable {
		// Job 31: the player, owning the hero its condition names, takes a side plot mission and enters its era map.
		GameServerSupport.openSwitches(504);
		GameServerSupport.designData("REPLACE INTO t_s_era_plot_mission (id, type, before_id, target_id, conditions, map_id, open)"
				+ " VALUES (931001, 2, 0, 0, '2_931001', 931001, 1)");
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 931001);
			S2CEraMsg.ChangePlotMissionReponse taken = S2CEraMsg.ChangePlotMissionReponse.parseFrom(client.request(3845,
					C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(931001).setType(1).build()));
			assertEquals(1, taken.getStatus(), "taken");
			S2CEraMsg.EnterEraMapResponse map = S2CEraMsg.EnterEraMapResponse.parseFrom(client.request(3848,
					C2SEraMsg.EnterEraMapRequest.newBuilder().setType(2).setId(931001).build()));
			assertEquals(931001, map.getMapId());
			assertEquals(931001, map.getEraMissionId());
			assertEquals(3858, client.refused(3845, C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(931001).setType(1).build()),
					"a mission is running on the map");
		}
	}
}

package com.weldavan.game.cmd.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.protobuf.s2c.S2CArtifactMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class ArtifactsJobTest {

	@Test
	void artifacts() throws Throwable {
		// Job 18: a hero's artifact is activated and upgraded for coin; its reborn, paid in ingots, gives the coin back.
		GameServerSupport.designData("REPLACE INTO t_s_artifact_v2 (id, role_id, attr_type, `unlock`) VALUES (918001, 918001, 918001, 1)",
				"REPLACE INTO t_s_artifact_attr_v2 (id, type, level, base_attr, upgrade_consume, quality_least)"
						+ " VALUES (918001, 918001, 0, '1_100', '3_0_10', 0), (918002, 918001, 1, '1_200', '3_0_20', 0)",
				"REPLACE INTO t_s_constant (id, value, `values`) VALUES ('artifact.reborn.sycee', 0, '4_0_1')");
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 918001);
			DropUtil.giveRes(client.user(), (byte) 3, 30, 0, (byte) 0);
			DropUtil.giveRes(client.user(), (byte) 4, 1, 0, (byte) 0);

			S2CArtifactMsg.ActiveArtifactResponse active = S2CArtifactMsg.ActiveArtifactResponse.parseFrom(client.request(7426,
					C2SArtifactMsg.ActiveArtifactRequest.newBuilder().setInstanceId(hero).build()));
			assertEquals(918001, active.getArtifactId());
			assertEquals(0, active.getLevel());
			assertEquals(7425, client.refused(7426, C2SArtifactMsg.ActiveArtifactRequest.newBuilder().setInstanceId(hero).build()),
					"active already");
			assertEquals(1, S2CArtifactMsg.ArtifactUpgradeResponse.parseFrom(client.request(7443,
					C2SArtifactMsg.ArtifactUpgradeRequest.newBuilder().setInstanceId(hero).build())).getLevel());
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(7427, client.refused(7443, C2SArtifactMsg.ArtifactUpgradeRequest.newBuilder().setInstanceId(hero).build()),
					"highest level");

			client.request(7444, C2SArtifactMsg.ArtifactRebornRequest.newBuilder().setInstanceId(hero).build());
			assertEquals(0, PlayerRoleUnitProvider.getDefault().get(client.playerId).get(hero).getArtifactId());
			assertEquals(30, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 4));
		}
	}
}

package com.weldavan.game.cmd.mission;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.protobuf.c2s.C2SMissionMsg;
import com.weldavan.game.protobuf.s2c.S2CMissionMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.PlayerMissionHelper;

import org.junit.jupiter.api.Test;

/** Job 38: missions and activity-point chests. */
class MissionJobTest {

	@Test
	void job38Missions() throws Throwable {
		// Job 38: a daily mission reached (one idle settlement) gives 5 coins and 10 activity points; the chest of 10 points gives 7 coins.
		GameServerSupport.designData("REPLACE INTO t_s_mission (id, type, target_type, target_value, before_id, rewards, open)"
				+ " VALUES (938001, 3, 1204, 1, 0, '16_0_10|3_0_5', 1)",
				"REPLACE INTO t_s_mission_active (id, type, active, rewards) VALUES (938001, 3, 10, '3_0_7')");
		try (Client client = GameServerSupport.login()) {
			C2SMissionMsg.ReceiveMissionRewardRequest claim = C2SMissionMsg.ReceiveMissionRewardRequest.newBuilder().setId(938001).build();
			assertEquals(1538, client.refused(1539, claim), "not reached");
			PlayerMissionHelper.getDefault().updateProgress(client.user(), new MissionParams(1204, 1));
			client.reply(1538);
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(1539, claim);
			client.reply(1538);
			assertEquals(coins + 5, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(10, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 16), "activity points");
			assertEquals(938001, S2CMissionMsg.ReceiveMissionActiveResponse.parseFrom(client.request(1540,
					C2SMissionMsg.ReceiveMissionActiveRequest.newBuilder().setType(3).build())).getIds(0));
			assertEquals(coins + 5 + 7, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(22, client.refused(1540, C2SMissionMsg.ReceiveMissionActiveRequest.newBuilder().setType(3).build()), "nothing left");
		}
	}
}

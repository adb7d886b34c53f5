package com.weldavan.game.cmd.road;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.protobuf.s2c.S2CRoadMsg;

import org.junit.jupiter.api.Test;

/** Job 37: road (hub) missions. */
class RoadJobTest {

	@Test
	void job37RoadMissions() throws Throwable {
		// Job 37: the first road mission of type 2 (a condition met at once) is shown reached; its 30 coins are claimed once.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (155, '')",
				"REPLACE INTO t_s_road_mission (id, type, conditions, before_id, time, rewards, func_ids, gift_time, need_guild)"
						+ " VALUES (937001, 2, '108_1', 0, 0, '3_0_30', '', 0, 0)");
		try (Client client = GameServerSupport.login()) {
			S2CRoadMsg.GetRoadResponse road = S2CRoadMsg.GetRoadResponse.parseFrom(client.request(11521,
					C2SRoadMsg.GetRoadRequest.newBuilder().setType(2).build()));
			assertEquals(937001, road.getCurInfo().getMissionId());
			assertEquals(1, road.getCurInfo().getRewardStatus(), "reached");
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			C2SRoadMsg.ReceiveRoadRewardRequest receive = C2SRoadMsg.ReceiveRoadRewardRequest.newBuilder().setMissionId(937001).build();
			assertEquals(2, S2CRoadMsg.ReceiveRoadRewardResponse.parseFrom(client.request(11528, receive)).getRewardStatus());
			assertEquals(coins + 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(11529, client.refused(11528, receive), "claimed already");
		}
	}
}

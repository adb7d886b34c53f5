package com.weldavan.game.cmd.road;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.protobuf.s2c.S2CRoadMsg;

import org.junit.jupiter.api.Test;

/** Road (hub) missions. */
class RoadJobTest {

	@Test
	void roadMissions() throws Throwable {
		// The first road mission of type 2 (a condition met at once) is shown reached, the next one (pass stage 1) is
		// the current one; the first one's 30 coins are claimed once, the next one's not before its stage.
		try (Client client = GameServerSupport.login()) {
			S2CRoadMsg.GetRoadResponse road = S2CRoadMsg.GetRoadResponse.parseFrom(client.request(11521,
					C2SRoadMsg.GetRoadRequest.newBuilder().setType(2).build()));
			assertEquals(300092, road.getOtherInfos(0).getMissionId());
			assertEquals(1, road.getOtherInfos(0).getRewardStatus(), "reached");
			assertEquals(300093, road.getCurInfo().getMissionId());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			C2SRoadMsg.ReceiveRoadRewardRequest receive = C2SRoadMsg.ReceiveRoadRewardRequest.newBuilder().setMissionId(300092).build();
			assertEquals(2, S2CRoadMsg.ReceiveRoadRewardResponse.parseFrom(client.request(11528, receive)).getRewardStatus());
			assertEquals(coins + 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(11529, client.refused(11528, receive), "claimed already");
			assertEquals(11528, client.refused(11528, C2SRoadMsg.ReceiveRoadRewardRequest.newBuilder().setMissionId(300093).build()),
					"not reached");
		}
	}

	@Test
	void theServerMissionIsReachedAtTheStartAndClaimedByEachPlayer() throws Throwable {
		// The server's road mission (type 1), opened and reached by the start, gives each player its 30 coins once.
		try (Client client = GameServerSupport.login()) {
			S2CRoadMsg.GetRoadResponse road = S2CRoadMsg.GetRoadResponse.parseFrom(client.request(11521,
					C2SRoadMsg.GetRoadRequest.newBuilder().setType(1).build()));
			assertEquals(300091, road.getCurInfo().getMissionId());
			assertEquals(1, road.getCurInfo().getRewardStatus(), "reached");
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			C2SRoadMsg.ReceiveRoadRewardRequest receive = C2SRoadMsg.ReceiveRoadRewardRequest.newBuilder().setMissionId(300091).build();
			client.request(11528, receive);
			assertEquals(coins + 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(11529, client.refused(11528, receive), "claimed already");
		}
	}
}

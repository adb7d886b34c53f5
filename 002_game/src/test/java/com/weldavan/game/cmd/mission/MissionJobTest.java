/*
 * Checks daily mission 300101 and the activity chest. The reward claim is refused until progress
 * is recorded, then pays 5 coins and 10 points of resource 16. The chest request of type 3 names
 * 300101 in its answer, pays 7 more coins and is refused afterwards.
 */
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

/** Missions and activity-point chests. */
class MissionJobTest {

	@Test
	void missions() throws Throwable {
		// A daily mission reached (one stage fight) gives 5 coins and 10 activity points; the chest of 10 points gives 7 coins.
		try (Client client = GameServerSupport.login()) {
			C2SMissionMsg.ReceiveMissionRewardRequest claim = C2SMissionMsg.ReceiveMissionRewardRequest.newBuilder().setId(300101).build();
			// Before any progress is recorded, the claim is refused with 1538.
			assertEquals(1538, client.refused(1539, claim), "not reached");
			// MissionParams(1201, 1) records one unit of progress; the push with command 1538 that
			// follows is read on the next line.
			PlayerMissionHelper.getDefault().updateProgress(client.user(), new MissionParams(1201, 1));
			client.reply(1538);
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(1539, claim);
			client.reply(1538);
			// Worked number: the coins read after the progress, plus the mission's 5.
			assertEquals(coins + 5, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(10, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 16), "activity points");
			assertEquals(300101, S2CMissionMsg.ReceiveMissionActiveResponse.parseFrom(client.request(1540,
					C2SMissionMsg.ReceiveMissionActiveRequest.newBuilder().setType(3).build())).getIds(0));
			// The chest adds 7 on top of the mission's reward, so the total is coins + 5 + 7.
			assertEquals(coins + 5 + 7, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// A second chest request of type 3 is refused with 22 once nothing is left to open.
			assertEquals(22, client.refused(1540, C2SMissionMsg.ReceiveMissionActiveRequest.newBuilder().setType(3).build()), "nothing left");
		}
	}
}

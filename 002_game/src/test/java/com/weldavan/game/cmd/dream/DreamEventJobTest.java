/*
 * Opens dream activity 300081 through the game's HTTP endpoint update_comm_act. A logged-in client
 * then starts a life and follows the pushed updates: identity choice on 17666, status on 17674 and
 * life events on 17668. A second start while the life runs is refused.
 */
package com.weldavan.game.cmd.dream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.C2SDreamEventMsg;
import com.weldavan.game.protobuf.s2c.S2CDreamEventMsg;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;

import org.junit.jupiter.api.Test;

/** The dream story event. */
class DreamEventJobTest {

	@Test
	void dreamEvents() throws Throwable {
		// In the open dream activity the player starts a life (one of its 3 tries), picks the identity offered and lives its first events.
		long now = System.currentTimeMillis();
		// Activity type 12 is opened from an hour ago to a day ahead, with 3 tries and one info
		// row for ages 0 to 100.
		String opened = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:12, id:300081, timeType:0, beginTime:"
				+ (now - 3600000) + ", endTime:" + (now + 86400000) + ", number:3, infoList:[{id:1, minAge:0, maxAge:100, reward:'3_0_10'}]}");
		// A code of 0 means the activity opened; if it did not, the answer is shown.
		assertTrue(opened.contains("\"code\":0"), opened);
		try (Client client = GameServerSupport.login()) {
			PlayerDreamEventHelper.getDefault().dailyAction(client.user(), now);
			client.send(17672, C2SDreamEventMsg.DreamEventStartRequest.getDefaultInstance());
			S2CDreamEventMsg.DreamEventMsg started;
			// Replies on 17665 are skipped until one has status 1, the started life.
			do {
				started = S2CDreamEventMsg.DreamEventMsg.parseFrom(client.reply(17665));
			} while (started.getStatus() != 1);
			// 3 tries − 1 = 2.
			assertEquals(2, started.getNumber(), "one try spent");
			assertEquals(300081, started.getRandoms(0).getId());
			client.send(17666, C2SDreamEventMsg.SelectDreamIdentityRequest.newBuilder().setId(300081).build());
			assertEquals(2, S2CDreamEventMsg.DreamEventStatusUpdateMsg.parseFrom(client.reply(17674)).getStatus(), "living");
			assertEquals(1, S2CDreamEventMsg.DreamEventLifeUpdateMsg.parseFrom(client.reply(17668)).getLifeInfosCount(), "the life's first event");
			// Two life updates follow the choice, each with one event.
			assertEquals(1, S2CDreamEventMsg.DreamEventLifeUpdateMsg.parseFrom(client.reply(17668)).getLifeInfosCount(), "the stage's closing one");
			assertEquals(17666, client.refused(17672, C2SDreamEventMsg.DreamEventStartRequest.getDefaultInstance()), "a life is on");
		}
	}
}

/*
 * Creates a hero fight activity over the operator endpoint, then plays its single chapter as a
 * logged-in client and checks the coin paid. The fight runs as a sequence of messages: the
 * challenge request, the fight start (1281), the client's win report (1282), then two updates
 * (14570 for the chapter, 14571 for the reward). Each must be awaited in that order.
 */
package com.weldavan.game.cmd.rolefight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleFightMsg;

import org.junit.jupiter.api.Test;

class RoleFightJobTest {

	@Test
	void heroFightEvent() throws Throwable {
		// The operator's hero fight event (type 16) lends hero 10001 (put on its formation when viewed); won against chapter 1, it pays the chapter and the pass rewards.
		long now = System.currentTimeMillis();
		// The activity opened an hour ago and runs a day. Its infoList is one object whose role
		// and chapter lists are JSON strings inside the JSON. The chapter reward (3_0_17) and the
		// pass reward (3_0_19) are the 17 and 19 coins checked at the end.
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:16, id:700907, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:{topicRoles:'[{roleId:10001, level:1}]',"
				+ " roles:'[{roleId:10001, level:1, sort:1}]', chapterInfos:\"[{chapter:1, npcs:[{roleId:10002, level:1, index:0}],"
				+ " rewards:'3_0_17'}]\", chapterRewards:'3_0_19'}}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CRoleFightMsg.RoleFightMsg event = S2CRoleFightMsg.RoleFightMsg.parseFrom(client.request(14569,
					C2SRoleFightMsg.GetRoleFightMsg.getDefaultInstance()));
			assertEquals(1, event.getChaptersCount());
			// No chapter is passed yet, so the current chapter is 0 while the single chapter 1 is
			// listed.
			assertEquals(0, event.getChapter());
			C2SRoleFightMsg.RoleFightChallengeRequest challenge = C2SRoleFightMsg.RoleFightChallengeRequest.newBuilder().setChapter(1).build();
			long coin = info.getCoin();
			// The challenge is answered first by the fight start on 1281, not by 14570, so it is
			// sent and the fight start awaited.
			client.send(14570, challenge);
			client.reply(1281);
			// Reports the fight as won; only after this does the server send the chapter and
			// reward updates.
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			assertEquals(1, S2CRoleFightMsg.RoleFightChapterUpdate.parseFrom(client.reply(14570)).getChapter());
			assertTrue(S2CRoleFightMsg.RoleFightReceiveUpdate.parseFrom(client.reply(14571)).getReceive());
			// Both rewards are paid on the win: 17 for chapter 1 plus 19 for the pass reward.
			assertEquals(coin + 17 + 19, info.getCoin());
		}
	}
}

/*
 * Creates a grab-the-turf score activity with one tier that needs 10 points and pays 37 coin. It
 * checks that the tier is refused at zero points and that a trophy compass draw pushes a score
 * update of 10. It then checks that the tier pays once and that a second claim is refused with a
 * different code.
 */
package com.weldavan.game.cmd.activity.qdtg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SCastorMsg;
import com.weldavan.game.protobuf.c2s.C2SQdtgScoreMsg;
import com.weldavan.game.protobuf.s2c.S2CQdtgScoreMsg;

import org.junit.jupiter.api.Test;

class QdtgScoreJobTest {

	@Test
	void grabTheTurfScore() throws Throwable {
		// The tier of 10 points of the operator's grab-the-turf score activity (type 35) is refused at 0 points, paid at 10, once.
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:35, id:700908, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000) + ", infoList:[{id:700981, desc:'', needScore:10,"
				+ " resources:'3_0_37'}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SQdtgScoreMsg.QdtgScoreRewardsRequest tier = C2SQdtgScoreMsg.QdtgScoreRewardsRequest.newBuilder().setId(700981).build();
			// A fresh player has no points yet, so the 10-point tier cannot be claimed.
			assertEquals(14722, client.refused(14722, tier));
			// The trophy compass's draw (the day's free one) scores 10 points.
			client.request(12290, C2SCastorMsg.CastorRequest.newBuilder().setCastorId(226001).build());
			// The score arrives as a separate push (14723) after the draw, so it is read here
			// rather than from the draw's own answer.
			assertEquals(10, S2CQdtgScoreMsg.QdtgScoreUpdateMag.parseFrom(client.reply(14723)).getScore());
			long coin = info.getCoin();
			assertEquals(700981, S2CQdtgScoreMsg.QdtgScoreRewardsResponse.parseFrom(client.request(14722, tier)).getId());
			assertEquals(coin + 37, info.getCoin());
			assertEquals(14721, client.refused(14722, tier));
		}
	}
}

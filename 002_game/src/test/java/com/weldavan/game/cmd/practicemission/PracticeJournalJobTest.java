package com.weldavan.game.cmd.practicemission;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPracticeMissionMsg;
import com.weldavan.game.protobuf.s2c.S2CPracticeMissionMsg;

import org.junit.jupiter.api.Test;

/** Job 39: the practice journal. */
class PracticeJournalJobTest {

	@Test
	void job39PracticeJournal() throws Throwable {
		// Job 39: the player takes a journal mission (reach stage 939001) already met, then claims its 9 coins once.
		GameServerSupport.designData("REPLACE INTO t_s_practice_journal_mission (id, type, open_id, before_id, targets, rewards, receive)"
				+ " VALUES (939001, 1, 0, 0, '1001_939001', '3_0_9', 0)");
		try (Client client = GameServerSupport.login()) {
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(939001);
			C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest claim = C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest
					.newBuilder().setId(939001).build();
			assertEquals(14413, client.refused(14408, claim), "not taken");
			assertEquals(1, S2CPracticeMissionMsg.ReceivePracticeJournalMissionResponse.parseFrom(client.request(14415,
					C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest.newBuilder().setId(939001).build())).getStatus());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(3, S2CPracticeMissionMsg.ReceivePracticeJournalRewardsResponse.parseFrom(client.request(14408, claim)).getStatus());
			assertEquals(coins + 9, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(14413, client.refused(14408, claim), "claimed already");
		}
	}
}

/*
 * Tests the practice journal. Mission 300111 has its target met by setting the stage id to 1; it
 * is refused until taken, then taken and claimed once for 9 coins. The second test inserts mission
 * 300112 into the design data after it, runs the open check and sends the take request again. The
 * inserted row is deleted in the finally block, so later tests see the design table without it.
 */
package com.weldavan.game.cmd.practicemission;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPracticeMissionMsg;
import com.weldavan.game.protobuf.s2c.S2CPracticeMissionMsg;
import com.weldavan.game.user.helper.PlayerPracticeMissionHelper;

import org.junit.jupiter.api.Test;

/** The practice journal. */
class PracticeJournalJobTest {

	@Test
	void practiceJournal() throws Throwable {
		// The player takes a journal mission (reach stage 1) already met, then claims its 9 coins once.
		try (Client client = GameServerSupport.login()) {
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(1);
			C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest claim = C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest
					.newBuilder().setId(300111).build();
			// Claiming before the mission is taken is refused with 14413; the same code answers
			// the repeated claim below.
			assertEquals(14413, client.refused(14408, claim), "not taken");
			// Taking the mission answers status 1.
			assertEquals(1, S2CPracticeMissionMsg.ReceivePracticeJournalMissionResponse.parseFrom(client.request(14415,
					C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest.newBuilder().setId(300111).build())).getStatus());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			// The claim answers status 3 and adds 9 coins.
			assertEquals(3, S2CPracticeMissionMsg.ReceivePracticeJournalRewardsResponse.parseFrom(client.request(14408, claim)).getStatus());
			assertEquals(coins + 9, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(14413, client.refused(14408, claim), "claimed already");
		}
	}

	@Test
	void missionAddedAfterTheClaimOpens() throws Throwable {
		// The player claimed the last mission of the journal; the mission added after it opens on the next check and
		// can be taken.
		try (Client client = GameServerSupport.login()) {
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(1);
			C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest take = C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest
					.newBuilder().setId(300111).build();
			// Takes and claims 300111 first, so the mission it chains to is added after the claim.
			client.request(14415, take);
			client.request(14408, C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest.newBuilder().setId(300111).build());
			// before_id 300111 places the new mission after the one just claimed.
			GameServerSupport.designData("INSERT INTO t_s_practice_journal_mission (id, type, open_id, before_id, targets, rewards, receive)"
					+ " VALUES (300112, 1, 0, 300111, '1001_1', '3_0_9', 0)");
			// checkOpen runs directly after the insert, so the open check sees the new row.
			PlayerPracticeMissionHelper.getDefault().checkOpen(client.user());
			assertEquals(1, S2CPracticeMissionMsg.ReceivePracticeJournalMissionResponse.parseFrom(client.request(14415, take)).getStatus());
		} finally {
			// Runs even when an assertion fails, so the inserted row does not stay in the shared
			// design table.
			GameServerSupport.designData("DELETE FROM t_s_practice_journal_mission WHERE id = 300112");
		}
	}
}

/*
 * Sends a report, a cheat text, a client error and a feedback. It then checks what reached the
 * game database and what the platform stub recorded. The texts carry the player id, so rows and
 * uploads from other tests can be told apart.
 */
package com.weldavan.game.cmd.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class ReportsJobTest {

	@Test
	void reportsAndFeedback() throws Throwable {
		// A report, a cheat and a feedback are stored; feedback and client errors reach the platform.
		try (Client client = GameServerSupport.login(); Client target = GameServerSupport.login()) {
			client.request(275, C2SUserMsg.ReportPlayerRequest.newBuilder().setPlayerId(target.playerId).setType(3).build());
			client.send(293, C2SUserMsg.CheatRequest.newBuilder().setText("speed x" + client.playerId).build());
			client.send(32517, C2SGeneralMsg.ErrorReport.newBuilder().setErrorMessage("crash of " + client.playerId).build());
			client.request(301, C2SUserMsg.SubmitFeedbackRequest.newBuilder().setContent(" slow " + client.playerId + " ").build());
			// Reporting oneself is refused with 1; this answer comes after those of the commands
			// before it, so they have all run.
			assertEquals(1, client.refused(275, C2SUserMsg.ReportPlayerRequest.newBuilder().setPlayerId(client.playerId).build()),
					"no report of oneself");

			// Database writes go through a queue, and flushing it before the queries is what makes
			// the rows visible.
			DBQueueProvider.getDefault().flush();
			JdbcTemplate db = GameServerSupport.gameDb();
			// The type-3 report is counted per target, so one report gives 1.
			assertEquals(1, db.queryForObject("select number from t_u_player_report_target where player_id = ? and type = 3",
					Integer.class, target.playerId));
			assertEquals("speed x" + client.playerId, db.queryForObject("select context from t_u_player_cheat where player_id = ?",
					String.class, client.playerId));
			// The feedback was sent with surrounding spaces and is stored trimmed.
			assertEquals("slow " + client.playerId, db.queryForObject("select content from t_u_game_feedback where player_id = ?",
					String.class, client.playerId));
			// Feedback and client errors are checked by what the platform stub recorded for each
			// upload path.
			assertTrue(GameServerSupport.platform().uploads("/user/feedback.do").stream().anyMatch(s -> s.contains("slow " + client.playerId)));
			assertTrue(GameServerSupport.platform().uploads("/user/report_collect.do").stream()
					.anyMatch(s -> s.contains("crash of " + client.playerId)));
		}
	}
}

/*
 * Checks questionnaire 520001, which a new player's first login gives. It is listed with status 0,
 * and submitting it answers status 1. The rewards arrive as a mail of type 18 whose first resource
 * number is 50, and a second submit is refused with 11010.
 */
package com.weldavan.game.cmd.questionnaire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.protobuf.c2s.C2SQuestionnaireMsg;
import com.weldavan.game.protobuf.s2c.S2CQuestionnaireMsg;

import org.junit.jupiter.api.Test;

/** Questionnaire. */
class QuestionnaireJobTest {

	@Test
	void fetchAndSubmitQuestionnaire() throws Throwable {
		// The questionnaire a new player's first login gives is listed; submitting it mails its rewards, once.
		try (Client client = GameServerSupport.login()) {
			client.send(11009, C2SQuestionnaireMsg.GetQuestionnaireRequest.getDefaultInstance());
			// Reads 11009 replies until one lists 520001 with status 0, since a push from the
			// login's trigger can arrive before the answer to this request.
			while (S2CQuestionnaireMsg.GetQuestionnaireResponse.parseFrom(client.reply(11009)).getInfosList().stream()
					.noneMatch(q -> q.getQuestId() == 520001 && q.getStatus() == 0)) {
				// the push of the login's trigger first
			}
			C2SQuestionnaireMsg.SubmitQuestionnaireRequest submit = C2SQuestionnaireMsg.SubmitQuestionnaireRequest.newBuilder()
					.setQuestId(520001).build();
			assertEquals(1, S2CQuestionnaireMsg.SubmitQuestionnaireResponse.parseFrom(client.request(11010, submit)).getStatus());
			// The rewards arrive by mail, not directly, so the player's mail set is searched for
			// them.
			assertTrue(PlayerMailProvider.getDefault().get(client.playerId).values().stream()
					.anyMatch(m -> m.getType() == 18 && m.getResources()[0].number == 50));
			assertEquals(11010, client.refused(11010, submit), "submitted already");
		}
	}
}

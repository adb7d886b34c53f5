package com.weldavan.game.servlet.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;

import org.junit.jupiter.api.Test;

/** Job 100: operator mail. */
class MailJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void job100MailToPlayerThenDelete() throws Throwable {
		// Job 100: to_player.do mails an online player (sent, stored with its attachment); delete.do takes it back.
		try (Client client = GameServerSupport.login()) {
			assertEquals(OK, GameServerSupport.http("game/mail/to_player.do", "{target:'" + client.playerId
					+ "', mailInfo:{title:'m100', outline:'o', content:'c', attach:'3,0,100'}}"));
			S2CMailMsg.MailInfo mail;
			do {
				mail = S2CMailMsg.GetMailMsg.parseFrom(client.reply(3585)).getInfos(0);
			} while (!"m100".equals(mail.getTitle()));
			assertEquals("3_0_100", PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()).getAttachment());
			assertEquals(1, GameServerSupport.gameDb().queryForObject("SELECT COUNT(*) FROM t_u_player_mail WHERE id = ?",
					Integer.class, mail.getId()));
			assertEquals(OK, GameServerSupport.http("game/mail/delete.do", "[{playerId:" + client.playerId + ", mailId:" + mail.getId() + "}]"));
			assertEquals(mail.getId(), S2CMailMsg.DeleteMailResponse.parseFrom(client.reply(3589)).getId(0));
			assertNull(PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()));
		}
	}
}

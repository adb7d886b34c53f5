/*
 * Sends operator mail over HTTP and follows it to the client, the player's mail cache and the
 * database. A player mail is checked in the table and then deleted, which the client is told
 * about. A server mail reaches both an online player and one who logs in later. It survives being
 * loaded by a fresh provider once the write queue is flushed, and it leaves the list once deleted.
 */
package com.weldavan.game.servlet.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.db.user.server.ServerMailProvider;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;

import org.junit.jupiter.api.Test;

/** Operator mail. */
class MailJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void mailToPlayerThenDelete() throws Throwable {
		// To_player.do mails an online player (sent, stored with its attachment); delete.do takes it back.
		try (Client client = GameServerSupport.login()) {
			// The attachment is given as "3,0,100", and the check below finds it stored as
			// "3_0_100".
			assertEquals(OK, GameServerSupport.http("game/mail/to_player.do", "{target:'" + client.playerId
					+ "', mailInfo:{title:'m100', outline:'o', content:'c', attach:'3,0,100'}}"));
			S2CMailMsg.MailInfo mail;
			// Pushes of type 3585 are read until the one for this mail, skipping earlier pushes.
			do {
				mail = S2CMailMsg.GetMailMsg.parseFrom(client.reply(3585)).getInfos(0);
			} while (!"m100".equals(mail.getTitle()));
			assertEquals("3_0_100", PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()).getAttachment());
			// The direct query shows the row reached the table, not only the cache.
			assertEquals(1, GameServerSupport.gameDb().queryForObject("SELECT COUNT(*) FROM t_u_player_mail WHERE id = ?",
					Integer.class, mail.getId()));
			assertEquals(OK, GameServerSupport.http("game/mail/delete.do", "[{playerId:" + client.playerId + ", mailId:" + mail.getId() + "}]"));
			// The client is told the id of the deleted mail.
			assertEquals(mail.getId(), S2CMailMsg.DeleteMailResponse.parseFrom(client.reply(3589)).getId(0));
			assertNull(PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()));
		}
	}

	@Test
	void serverMailToAllListedThenDeleted() throws Throwable {
		// To_all.do makes a server mail that an online and a later player get; it is listed, kept over a restart, then deleted.
		try (Client online = GameServerSupport.login()) {
			assertEquals(OK, GameServerSupport.http("game/mail/to_all.do", "{mailInfo:{title:'all100', outline:'o', content:'c', attach:'3,0,7'}}"));
			// mailTitled searches every entry of each push, since the server mail need not come
			// first.
			S2CMailMsg.MailInfo mail = mailTitled(online, "all100");
			assertEquals("3_0_7", PlayerMailProvider.getDefault().get(online.playerId).get(mail.getId()).getAttachment());
			try (Client later = GameServerSupport.login()) {
				// A player who logs in after the send still gets the mail.
				mailTitled(later, "all100");
			}
			// The list is JSON with title and id; get() throws if no entry has the title.
			int id = JSON.parseArray(GameServerSupport.http("game/mail/get_smail_list.do")).stream().map(o -> (JSONObject) o)
					.filter(o -> "all100".equals(o.getString("title"))).findFirst().get().getIntValue("id");
			// Queued changes are written to the database so a fresh provider can load the mail.
			DBQueueProvider.getDefault().syncFlush();
			// A new provider with its own init loads from the database, as it would after a
			// restart.
			ServerMailProvider restarted = new ServerMailProvider();
			restarted.init();
			assertEquals("all100", restarted.get(id).getTitle());
			assertEquals(OK, GameServerSupport.http("game/mail/smail_del.do?id=" + id));
			assertFalse(GameServerSupport.http("game/mail/get_smail_list.do").contains("all100"));
		}
	}

	/** The mail of the title among the mails the server sends the client (3585). */
	private static S2CMailMsg.MailInfo mailTitled(Client client, String title) throws Throwable {
		// There is no limit here: the loop ends only when the title arrives or reading a reply
		// throws.
		while (true) {
			for (S2CMailMsg.MailInfo mail : S2CMailMsg.GetMailMsg.parseFrom(client.reply(3585)).getInfosList()) {
				if (title.equals(mail.getTitle())) {
					return mail;
				}
			}
		}
	}
}

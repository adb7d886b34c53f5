/*
 * Exercises player mail through client commands and the mail provider. A mail carrying 100 coins
 * goes through read, receive and delete; a deleted text mail is written to the backup table with
 * its sender's name; and a mail past its end time is dropped when the player's mails load again.
 * Each test logs in a new client, creates mail with PlayerMailHelper and takes the first mail in
 * the player's set. It therefore relies on that mail being the only one the new player has.
 */
package com.weldavan.game.cmd.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.mail.PlayerMailBakDBQueue;
import com.weldavan.game.db.user.mail.PlayerMailDBQueue;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.protobuf.c2s.C2SMailMsg;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;
import com.weldavan.game.user.helper.PlayerMailHelper;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Mail. */
class MailJobTest {

	@Test
	void readReceiveAndDeleteMail() throws Throwable {
		// A mail with 100 coins is read, its attachment received (once), then deleted.
		try (Client client = GameServerSupport.login()) {
			// The resource string 3_0_100 is the attachment that yields the 100 coins checked
			// later. The last argument is the end time, left null here.
			PlayerMailHelper.getDefault().sendAttachMail((short) 1, client.playerId, "t", "s", "x", "3_0_100", new Date(), null);
			PlayerMail mail = PlayerMailProvider.getDefault().get(client.playerId).values().iterator().next();
			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			// Deleting before the attachment is received is refused with 3590, so the order must
			// be read, then receive, then delete.
			assertEquals(3590, client.refused(3589, C2SMailMsg.DeleteMailRequest.newBuilder().setId(mail.getId()).build()),
					"attachment not received");

			client.send(3587, C2SMailMsg.ReadMailRequest.newBuilder().setId(mail.getId()).build());
			// Status 1 in the first entry of the MailStatusNotice is the read state.
			assertEquals(1, S2CMailMsg.MailStatusNotice.parseFrom(client.reply(3586)).getStatus(0).getStatus());
			C2SMailMsg.ReceiveMailRequest receive = C2SMailMsg.ReceiveMailRequest.newBuilder().setId(mail.getId()).build();
			client.send(3588, receive);
			// After receiving, the mail's status is 2; a second receive of the same mail is then
			// refused with 3586.
			assertEquals(2, S2CMailMsg.MailStatusNotice.parseFrom(client.reply(3586)).getStatus(0).getStatus());
			assertEquals(3586, client.refused(3588, receive), "received already");
			assertEquals(coin + 100, client.user().<PlayerInfo>getPlayerInfo().getCoin()); // given after the status

			client.request(3589, C2SMailMsg.DeleteMailRequest.newBuilder().setId(mail.getId()).build());
			// After the delete, the mail's id no longer maps to a mail in the provider's set.
			assertNull(PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()));
		}
	}

	@Test
	void deletedMailIsBackedUpWithItsSender() throws Throwable {
		// A read text mail from a named sender is deleted; its backup row keeps the sender's name.
		try (Client client = GameServerSupport.login()) {
			// Text mail from sender id 7 named Bob; the backup row's name column is expected to
			// hold that name.
			PlayerMailHelper.getDefault().sendTextMail((short) 1, 7, "Bob", client.playerId, "t", "s", "x", new Date(), null);
			int id = PlayerMailProvider.getDefault().get(client.playerId).values().iterator().next().getId();
			client.send(3587, C2SMailMsg.ReadMailRequest.newBuilder().setId(id).build());
			// Reads the read notice so the mail is in the read state before it is deleted.
			client.reply(3586);
			client.request(3589, C2SMailMsg.DeleteMailRequest.newBuilder().setId(id).build());
			// The backup queue is flushed so the row is in t_u_player_mail_bak before the SQL
			// query reads it; without the flush the query might find no row.
			PlayerMailBakDBQueue.getDefault().flush();
			assertEquals("Bob", GameServerSupport.gameDb().queryForObject(
					"SELECT name FROM t_u_player_mail_bak WHERE id = ? AND player_id = ?", String.class, id, client.playerId));
		}
	}

	@Test
	void timedOutMailIsGoneWhenTheMailsLoad() throws Throwable {
		// A stored mail whose end time has passed is deleted when the player's mails load, and not kept in the set.
		try (Client client = GameServerSupport.login()) {
			// An end time one second in the past makes the mail already timed out when it is
			// stored.
			PlayerMailHelper.getDefault().sendAttachMail((short) 1, client.playerId, "t", "s", "x", "3_0_100", new Date(),
					new Date(System.currentTimeMillis() - 1000));
			int id = PlayerMailProvider.getDefault().get(client.playerId).values().iterator().next().getId();
			// Flushing writes the mail to the database first, so the reload after the removal
			// reads it from storage.
			PlayerMailDBQueue.getDefault().flush();
			PlayerMailProvider.getDefault().remove(client.playerId); // as a restart leaves it
			// The get after the removal loads the mails again, and the expired id is absent from
			// the loaded set.
			assertNull(PlayerMailProvider.getDefault().get(client.playerId).get(id));
		}
	}
}

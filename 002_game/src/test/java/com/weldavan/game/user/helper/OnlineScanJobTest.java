/*
 * Checks that the mail scan of online players purges a mail backdated 20 days. The test plants the
 * mail through the mail helper, writes the old create time to the database, runs the scanning job
 * once, and then checks three places: the client's delete notice, the player's mail cache and the
 * mail table.
 */
package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;

import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The scans of online players in quartz.xml. */
class OnlineScanJobTest {

	@Test
	void mailScanPurgesExpiredMail() throws Throwable {
		// Online-player scans (the mail scan drops mail older than 15 days).
		try (Client client = GameServerSupport.login()) {
			PlayerMail mail = PlayerMailHelper.getDefault().createTextMail((short) 1, client.playerId, "old mail", "", "", null, null);
			// an id of its own: servers of other test runs may share the database
			mail.setId(913201);
			// Any row left with this id by an earlier run is removed before the mail is sent, so
			// the send starts from no row.
			GameServerSupport.gameDb().update("delete from `t_u_player_mail` where `id` = ?", mail.getId());
			PlayerMailHelper.getDefault().sendMail(client.user(), Collections.singletonList(mail));
			// 20 days later
			mail.setCreateTime(new Date(System.currentTimeMillis() - 20 * 24 * 3600 * 1000L));
			// The backdated time goes through the provider, and 20 days is past the 15-day limit
			// the scan applies.
			PlayerMailProvider.getDefault().updateDB(mail);
			// Pending queued writes are flushed before the job runs, so the final row count
			// reflects the scan.
			DBQueueProvider.getDefault().flush();

			GameServerSupport.runJob("PlayerMailHelper.scanning");
			// The player is told of the removal by a 3589 reply whose id list holds the mail.
			assertTrue(S2CMailMsg.DeleteMailResponse.parseFrom(client.reply(3589)).getIdList().contains(mail.getId()));
			// The mail must be gone both from the player's cached map and, below, from the table.
			assertFalse(PlayerMailProvider.getDefault().get(client.playerId).containsKey(mail.getId()));
			assertEquals(0, (int) GameServerSupport.gameDb().queryForObject("select count(*) from `t_u_player_mail` where `id` = ?",
					Integer.class, mail.getId()));
		}
	}
}

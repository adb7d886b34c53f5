/*
 * Checks the two reload paths of the managers. First, a design row written straight into the data
 * database becomes visible after GameDataManager reloads that single provider by its name. Second,
 * a player's mail set is dropped from the user caches by GameUserManager.remote and then read
 * again from the database. The mail queue is flushed before the drop, so the database already
 * holds the mail sent during the session.
 */
package com.weldavan.game.db.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.data.MailTemplateConfigProvider;
import com.weldavan.game.db.user.mail.PlayerMailDBQueue;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.user.set.PlayerMailSet;
import com.weldavan.game.user.helper.PlayerMailHelper;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Static data and user data management. */
class ManagerJobTest {

	@Test
	void reloadOneTableAndReloadAPlayersData() throws Throwable {
		// One design table reloads by its provider's name; a player's cached data, dropped from the user providers, is read again from the database.
		GameServerSupport.dataDb().update("REPLACE INTO t_s_mail_template (id, title, sub_title, context) VALUES (914501, 1, 2, 3)");
		GameDataManager.getDefault().reload("MailTemplateConfigProvider");
		assertEquals("2", MailTemplateConfigProvider.getDefault().get(914501).getSubTitle());

		int playerId;
		try (Client client = GameServerSupport.login()) {
			playerId = client.playerId;
			PlayerMailHelper.getDefault().sendAttachMail((short) 1, playerId, "t", "s", "x", "3_0_145", new Date(), null);
		}
		PlayerMailSet cached = PlayerMailProvider.getDefault().get(playerId);
		PlayerMailDBQueue.getDefault().flush();
		// If the flush above did not run first, the reread could miss the mail that was queued
		// during the session.
		GameUserManager.getDefault().remote(playerId);
		PlayerMailSet read = PlayerMailProvider.getDefault().get(playerId);
		// assertNotSame proves that the provider built a new set from the database rather than
		// returning the cached one.
		assertNotSame(cached, read);
		assertEquals("3_0_145", read.values().iterator().next().getAttachment());
	}
}

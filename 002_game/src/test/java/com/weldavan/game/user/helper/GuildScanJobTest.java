/*
 * Creates a guild for a logged-in player, asks to dismiss it, and moves the guild's operate time
 * into the past. It then runs the GuildHelper.scanning job and checks that the guild is gone and
 * that the member's guild id is 0.
 */
package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.general.constants.GuildConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The guild and play-way scans of quartz.xml. */
class GuildScanJobTest {

	@Test
	void guildScanCarriesOutADueDismissal() throws Throwable {
		// Guild & play-way scans (GuildHelper.scanning runs the guild's pending operation).
		try (Client client = GameServerSupport.login()) {
			IUser user = client.user();
			// Gives the CREATE_GUILD_SYCEE amount of resource type 28 before the guild is created;
			// createGuild must then return 0.
			DropUtil.giveRes(user, (byte) 28, GuildConstants.CREATE_GUILD_SYCEE, 0, (byte) 0);
			// The guild name is g followed by the player id, distinct for each player; 0 means
			// success here, as it does for dismissGuild.
			assertEquals(0, GuildHelper.getDefault().createGuild(user, "g" + client.playerId, "1"));
			// The guild id is read from the member record, the same record checked for 0 after the
			// scan.
			int guildId = GuildMemberProvider.getDefault().get(user.getId()).getGuildId();
			assertEquals(0, GuildHelper.getDefault().dismissGuild(user));
			// the day of notice has passed
			GuildProvider.getDefault().get(guildId).setOperateTime(new Date(System.currentTimeMillis() - 1000));

			// The guild's removal is asserted as soon as runJob returns, with no polling.
			GameServerSupport.runJob("GuildHelper.scanning");
			assertNull(GuildProvider.getDefault().get(guildId));
			// The member record is still found, now with guild id 0.
			assertEquals(0, GuildMemberProvider.getDefault().get(user.getId()).getGuildId());
		}
	}
}

/*
 * Logs a player in and out, marks it as long gone, runs the UserHelper.clearCache job, and then
 * checks three things: the player has left the cache, its logout time is in the database, and a
 * later lookup builds a new user object with the same name.
 */
package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.User;

import org.junit.jupiter.api.Test;

/** UserHelper.clearCache of quartz.xml: queued writes go to the database, idle players leave the cache. */
class CacheSweepJobTest {

	@Test
	void idlePlayerIsWrittenAndEvicted() throws Throwable {
		// Cache sweepers & DB write-behind.
		IUser user;
		try (Client client = GameServerSupport.login()) {
			user = client.user();
		}
		// Closing the client doesn't make the user offline at once, so the loop waits up to 50 ×
		// 100 ms, five seconds.
		for (int i = 0; i < 50 && user.isOnline(); i++) {
			Thread.sleep(100);
		}
		// ten minutes offline
		((User) user).updateOutTime(System.currentTimeMillis());
		// The job runs right after the out time is set, so the sweep sees the player as idle.
		GameServerSupport.runJob("UserHelper.clearCache");

		assertFalse(UserHelper.getDefault().getCacheUsers().contains(user));
		// A logout_time in the player's row shows that the user's state was written to the
		// database by the time of the check.
		assertNotNull(GameServerSupport.gameDb().queryForObject("select `logout_time` from `t_u_player` where `player_id` = ?",
				java.util.Date.class, user.getId()));
		IUser loaded = UserHelper.getDefault().getUserByPlayerId(user.getId());
		// A new instance shows that the lookup built the player again instead of returning the
		// evicted object.
		assertNotSame(user, loaded);
		assertEquals(user.getName(), loaded.getName());
	}
}

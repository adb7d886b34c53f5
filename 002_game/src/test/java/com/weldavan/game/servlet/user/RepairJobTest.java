/*
 * Checks the rank repair endpoints on level ranking list 101. update_rank.do puts a player whose
 * level was raised on the list, remove_rank.do takes the player off, and an unknown list id is
 * answered with code -1.
 */
package com.weldavan.game.servlet.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.user.helper.RankHelper;

import org.junit.jupiter.api.Test;

/** Player data repair & resets. */
class RepairJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void updateThenRemoveRank() throws Throwable {
		// Update_rank.do recomputes a player's level rank (list 101); remove_rank.do takes it off the list.
		try (Client client = GameServerSupport.login()) {
			((PlayerInfo) client.user().getPlayerInfo()).setLevel((short) 30000);
			// The same list object is fetched once and queried after each endpoint call.
			AbstractRankingList<Integer, ?, ?> levels = RankHelper.getDefault().getRankList(101);
			assertEquals(OK, GameServerSupport.http("game/user/update_rank.do?taskType=1&playerId=" + client.playerId));
			// The rank update finishes after the answer arrives, so the loop polls up to 100 times
			// at 50 ms, about five seconds, before the assert.
			for (int i = 0; i < 100 && levels.getByKey(client.playerId) == null; i++) {
				Thread.sleep(50);
			}
			assertNotNull(levels.getByKey(client.playerId));
			// rtype=0 with rankType 101 addresses the level list, and the removal shows at once,
			// with no polling.
			assertEquals(OK, GameServerSupport.http("game/user/remove_rank.do?rtype=0&rankType=101&id=" + client.playerId));
			assertNull(levels.getByKey(client.playerId));
			// 9105 names no rank list, so the message repeats the id.
			assertEquals("{\"code\":-1,\"msg\":\"not found rank list : 9105\"}",
					GameServerSupport.http("game/user/remove_rank.do?rtype=0&rankType=9105&id=" + client.playerId));
		}
	}
}

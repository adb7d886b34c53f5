/*
 * Drives the account admin endpoints against one logged-in client. A rename is pushed to the
 * client as message 267 and stored on the user, the online check lists the client, and a kick
 * sends the client a login result of -114 and marks the player offline.
 */
package com.weldavan.game.servlet.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.user.helper.UserHelper;

import org.junit.jupiter.api.Test;

/** Player account administration. */
class AccountAdminJobTest {

	/**
	 * Answer of a successful call, compared as an exact string.
	 */
	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void renameCheckOnlineAndKick() throws Throwable {
		// Change_name.do renames a player (sent to the client), check_online.do sees it online, kick_user.do drops it.
		try (Client client = GameServerSupport.login()) {
			// Keeps the name short and distinct for each player: player id 1234567 gives 1234567 %
			// 100000 = 34567, so the name is n10334567.
			String name = "n103" + client.playerId % 100000;
			// The name is sent with spaces around it, and the asserts that follow expect it
			// trimmed.
			assertEquals(OK, GameServerSupport.http("game/user/change_name.do", "{playerId:" + client.playerId + ", name:' " + name + " '}"));
			assertEquals(name, S2CUserMsg.UpdateUserName.parseFrom(client.reply(267)).getName());
			assertEquals(name, client.user().getName());
			// The body lists player ids separated by commas; msg returns only the ids found
			// online, here the client's and not 7.
			assertEquals("{\"code\":0,\"msg\":\"" + client.playerId + "\"}", GameServerSupport.http("game/user/check_online.do", "7," + client.playerId));
			assertEquals(OK, GameServerSupport.http("game/user/kick_user.do?playerId=" + client.playerId));
			assertEquals(-114, S2CLoginMsg.LoginResult.parseFrom(client.reply(257)).getStatusCode());
			assertFalse(UserHelper.getDefault().isOnline(client.playerId, false));
			// Kicking a player who can't be found is answered with code 1 rather than 0.
			assertEquals("{\"code\":1,\"msg\":\"not found user!\"}", GameServerSupport.http("game/user/kick_user.do?playerId=7"));
		}
	}
}

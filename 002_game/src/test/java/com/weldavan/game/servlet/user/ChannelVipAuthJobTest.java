/*
 * Covers the add, get and delete endpoints for channel VIP auth configs while a client is online.
 * Each change shows both in the get listing and in a message pushed to that client: 3080 on add
 * and 3081 on delete.
 */
package com.weldavan.game.servlet.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;

import org.junit.jupiter.api.Test;

/** Channel VIP authentication configs. */
class ChannelVipAuthJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void addListDeleteVipAuth() throws Throwable {
		// Add_chvip_auth.do stores a config and offers it to online players; get lists it; del withdraws it.
		int id = 9106;
		try (Client client = GameServerSupport.login()) {
			// weChat is padded with spaces; the pushed message and the listing both carry the
			// trimmed wx106.
			assertEquals(OK, GameServerSupport.http("game/user/add_chvip_auth.do", "{id:" + id
					+ ", weChat:' wx106 ', rewards:'3_0_106', recharge:0, platforms:''}"));
			assertEquals("wx106", S2CRechargeMsg.GetVipAuthMsg.parseFrom(client.reply(3080)).getWeChat());
			assertTrue(GameServerSupport.http("game/user/get_chvip_auth.do?id=" + id).contains("wx106"));
			assertEquals(OK, GameServerSupport.http("game/user/del_chvip_auth.do?id=" + id));
			// Reads and discards the withdrawal push, so no message is left unread; its content
			// isn't checked.
			client.reply(3081);
			assertFalse(GameServerSupport.http("game/user/get_chvip_auth.do").contains("wx106"));
			// A weChat made of a single space is refused with code 1.
			assertEquals("{\"code\":1,\"msg\":\"\"}", GameServerSupport.http("game/user/add_chvip_auth.do", "{id:" + id + ", weChat:' ', rewards:'3_0_106'}"));
		}
	}
}

/*
 * Tests the version endpoints with one client online. With a wrong code, res_version.do leaves
 * PlayerHelper.RES_VERSION as it was; with send=1 it stores the trimmed version and pushes it to
 * the client as message 289. hot_notice.do then sends the client a login result of -114.
 */
package com.weldavan.game.servlet.version;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.user.helper.PlayerHelper;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Client version & hot update. */
class HotUpdateJobTest {

	@Test
	void publishResVersionAndHotNotice() throws Throwable {
		// Res_version.do?send=1 pushes the platform's version to online players; hot_notice.do tells them of a hot update.
		Map<String, String> old = PlayerHelper.RES_VERSION;
		try (Client client = GameServerSupport.login()) {
			String platform = client.user().getPlatform();
			assertEquals("invalidate code", GameServerSupport.http("res_version.do?code=wrong", "[{platform:'" + platform + "', version:'9.6.0'}]"));
			// Equality with the map saved earlier shows that the rejected call changed nothing.
			assertEquals(old, PlayerHelper.RES_VERSION);
			// Platform and version carry spaces; the pushed message holds the trimmed 9.6.1.
			assertEquals("ok", GameServerSupport.http("res_version.do?send=1", "[{platform:' " + platform + " ', version:' 9.6.1 '}]"));
			assertEquals("9.6.1", S2CLoginMsg.ReConnectSuccessMsg.parseFrom(client.reply(289)).getResVersion());
			assertEquals("ok", GameServerSupport.http("hot_notice.do"));
			assertEquals(-114, S2CLoginMsg.LoginResult.parseFrom(client.reply(257)).getStatusCode());
		} finally {
			// Puts the map saved before the test back into the static field that the other tests
			// read.
			PlayerHelper.RES_VERSION = old;
		}
	}
}

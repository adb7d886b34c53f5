/*
 * Checks that two operator endpoints reach a running cross server, by waiting for the call it logs
 * there. Once the cross server is closed, the same upload answers "error". A second test shows
 * reset_cross_user.do clearing the name and level of a player's cross record.
 */
package com.weldavan.game.servlet.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.db.user.noticecross.NoticePlayer;
import com.weldavan.game.db.user.noticecross.NoticePlayerProvider;

import org.junit.jupiter.api.Test;

/** Operator actions forwarded to the cross server, and the reset of a player's cross sync record. */
class CrossOperationsJobTest {

	@Test
	void forwardToTheCrossServer() throws Throwable {
		// Flush_cross_data.do and upload_serverInfo.do reach the cross server's CrossCommsAction.
		try (Cross cross = GameServerSupport.startCross()) {
			assertEquals("OK", GameServerSupport.http("flush_cross_data.do"));
			// The HTTP reply only shows the request was taken; the await checks that the cross
			// server actually got the call.
			cross.await("CrossCommsAction.flushSaveData");
			assertEquals("ok", GameServerSupport.http("game/upload_serverInfo.do", "{serverName:'S98', openTime:1700000000000}"));
			// The logged arguments are server id 1, then the open time and the name from the body.
			cross.await("CrossCommsAction.uploadServerInfo [1, 1700000000000, S98]");
		}
		// Outside the try the cross server is closed, so the same upload now fails.
		assertEquals("error", GameServerSupport.http("game/upload_serverInfo.do", "{serverName:'S98', openTime:1700000000000}"));
	}

	@Test
	void resetCrossUserClearsItsSyncRecord() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			// The test keeps the provider's own object, so changes made by the endpoint show
			// through it with no fresh lookup.
			NoticePlayer notice = NoticePlayerProvider.getDefault().get(client.playerId);
			notice.setName("old");
			notice.setLevel((short) 9);
			assertEquals("{\"code\":0,\"msg\":\"\"}", GameServerSupport.http("game/user/reset_cross_user.do?reset=1&playerId=" + client.playerId));
			assertNull(notice.getName());
			assertEquals(0, notice.getLevel());
		}
		// The id 7 has no player here, giving code 1 with the id in the message.
		assertEquals("{\"code\":1,\"msg\":\"not found user7!\"}", GameServerSupport.http("game/user/reset_cross_user.do?playerId=7"));
	}
}

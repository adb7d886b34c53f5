/*
 * Checks friends between two logged-in clients: applying, accepting, praising once, and claiming
 * the friend points a praise gives. Some refusals arrive as an error push, which the test collects
 * with await on the error command instead of through refused.
 */
package com.weldavan.game.cmd.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.friend.PlayerFriendProvider;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;

import org.junit.jupiter.api.Test;

/** Friends. */
class FriendJobTest {

	@Test
	void applyAuditPraiseAndGive() throws Throwable {
		// A applies, B accepts; A praises B, B claims the friend points of the praise.
		try (Client a = GameServerSupport.login(); Client b = GameServerSupport.login()) {
			a.request(2052, C2SFriendMsg.ApplyFriendRequest.newBuilder().addPlayerId(b.playerId).build());
			// The duplicate application is made with request, and its refusal is read from the
			// error push on the next line.
			a.request(2052, C2SFriendMsg.ApplyFriendRequest.newBuilder().addPlayerId(b.playerId).build());
			assertEquals(2052, a.await(GameServerSupport.ERROR_CMD).errorCode(), "applied already");
			b.request(2053, C2SFriendMsg.AuditFriendRequest.newBuilder().setPlayerId(a.playerId).setPass(true).build());
			// Both players' friend maps hold the other after one pass audit, so acceptance is
			// checked on both sides.
			assertTrue(PlayerFriendProvider.getDefault().get(a.playerId).containsKey(b.playerId));
			assertTrue(PlayerFriendProvider.getDefault().get(b.playerId).containsKey(a.playerId));

			C2SFriendMsg.PraiseFriendRequest praise = C2SFriendMsg.PraiseFriendRequest.newBuilder().setPlayerId(b.playerId).build();
			a.request(2059, praise);
			// Praising the same friend twice is refused with 2055.
			assertEquals(2055, a.refused(2059, praise), "praised already");
			C2SFriendMsg.GiveFriendRequest give = C2SFriendMsg.GiveFriendRequest.newBuilder().setPlayerId(a.playerId).build();
			b.send(2060, give); // answered on 2060, as the pushes of the login and of the praise
			// The second give is sent without waiting, and it is refused through the error push
			// read on the next line.
			b.send(2060, give);
			assertEquals(2056, b.await(GameServerSupport.ERROR_CMD).errorCode(), "claimed already");
			// One praise claimed once leaves the receiver with 5 friend points.
			assertEquals(5, b.user().<PlayerInfo>getPlayerInfo().getFriendPoint());
		}
	}
}

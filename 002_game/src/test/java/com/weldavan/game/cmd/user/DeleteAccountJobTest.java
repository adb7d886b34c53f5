/*
 * Runs an account deletion request (command 297) and its cancellation (298). It checks the end
 * time in the answer and the status stored by the unsubscribe provider: 1 while pending, 2 after
 * the cancel.
 */
package com.weldavan.game.cmd.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.unsubscribe.PlayerUnsubscribeProvider;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;

import org.junit.jupiter.api.Test;

class DeleteAccountJobTest {

	@Test
	void deleteAccount() throws Throwable {
		// A deletion is requested (pending until its end time), refused while pending, then cancelled.
		try (Client client = GameServerSupport.login()) {
			C2SUserMsg.UnsubscribeRequest request = C2SUserMsg.UnsubscribeRequest.newBuilder().build();
			// The end time is compared with currentTimeMillis, so a pending deletion must end
			// after now.
			long endTime = S2CUserMsg.UnsubscribeResponse.parseFrom(client.request(297, request)).getEndTime();
			assertTrue(endTime > System.currentTimeMillis());
			assertEquals(1, PlayerUnsubscribeProvider.getDefault().get(client.playerId).getStatus());
			// A second request while one is pending is refused with 509.
			assertEquals(509, client.refused(297, request), "already pending");

			// The cancel's answer is not read; only the stored status shows that it took effect.
			client.request(298, C2SUserMsg.CancelUnsubscribeRequest.newBuilder().build());
			assertEquals(2, PlayerUnsubscribeProvider.getDefault().get(client.playerId).getStatus());
		}
	}
}

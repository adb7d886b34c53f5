/*
 * Sends a batch of account commands without waiting for their answers: guide log, guide open list,
 * red-dot time, anti-addiction status, registration and the brick-to-ingot exchange. A refused
 * request, answered after all of them, shows that they have run before the stored state is read.
 * The checks read the player record, the anti-addiction row, the player flag and the balances
 * directly.
 */
package com.weldavan.game.cmd.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.record.PlayerAntiAddiction;
import com.weldavan.game.db.user.record.PlayerAntiAddictionProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class AccountStateJobTest {

	@Test
	void accountStateAndTutorial() throws Throwable {
		// Guide steps, red-dot time, anti-addiction age and the registration are stored; bricks turn into ingots.
		try (Client client = GameServerSupport.login()) {
			// Gives 29999 of resource type 4, the bricks exchanged below.
			DropUtil.giveRes(client.user(), (byte) 4, 29999, 260, (byte) 0);
			client.send(282, C2SLoginMsg.SaveGuideLoggerRequest.newBuilder().setGuideId("9051, 9052").build());
			client.send(277, C2SLoginMsg.SaveGuideRequest.newBuilder().setOpenList("9051_9052_").build());
			client.send(291, C2SUserMsg.RedTimeRequest.newBuilder().setType(1).build());
			client.send(265, C2SUserMsg.UpdateAntiStatusRequest.newBuilder().setAntiStatus(1).build());
			client.send(286, C2SUserMsg.ConfirmRegistRequest.newBuilder().build());
			// 20000 bricks exchange for 2 ingots and leave 29999 - 20000 = 9999.
			client.send(278, C2SUserMsg.ChangeOtherSyceeRequest.newBuilder().setNum(20000).build());
			// Answered in turn after the commands above: 9999 bricks make less than one ingot.
			assertEquals(3, client.refused(278, C2SUserMsg.ChangeOtherSyceeRequest.newBuilder().setNum(9999).build()));

			PlayerRecord record = PlayerRecordProvider.getDefault().get(client.playerId);
			assertTrue(record.getGuideSet().contains(9051) && record.getGuideSet().contains(9052));
			assertEquals("9051_9052_", record.getOpenList());
			assertNotNull(record.getLastIconTime());
			// Anti-addiction status 1 is stored as age 18.
			assertEquals(18, PlayerAntiAddictionProvider.getDefault().get(client.playerId).getAge());
			assertTrue(client.user().<Player>getPlayer().isRegist());
			// checkLost gives 0 when the amount can be taken: the player holds 2 of type 28, and
			// 9999 bricks pass while 10000 do not, so exactly 9999 remain.
			assertEquals(0, DropUtil.checkLost(client.user(), (byte) 28, 2), "2 ingots");
			assertEquals(0, DropUtil.checkLost(client.user(), (byte) 4, 9999));
			assertNotEquals(0, DropUtil.checkLost(client.user(), (byte) 4, 10000), "20000 bricks spent");
		}
	}
}

/*
 * Follows joint spell 222001 through its steps. Activation is refused until both heroes 10001 and
 * 10002 are owned, and compose costs exactly the 10 coin granted just before it. Reset is refused
 * at intensify level 0, and activation then succeeds once. Afterwards a second activation and a
 * second compose are both refused. Each refusal is checked by its error code through
 * client.refused, and each cost by reading the resource before and after the call.
 */
package com.weldavan.game.cmd.jointspell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.protobuf.c2s.C2SJointSpellMsg;
import com.weldavan.game.protobuf.s2c.S2CJointSpellMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class JointSpellsJobTest {

	@Test
	void jointSpells() throws Throwable {
		// A joint spell is composed for coin and activated once both its heroes are owned.
		try (Client client = GameServerSupport.login()) {
			C2SJointSpellMsg.JointSpellActiveRequest active = C2SJointSpellMsg.JointSpellActiveRequest.newBuilder().setJointId(222001).build();
			GameServerSupport.hero(client, 10001);
			// Code 539 comes back while only 10001 is owned; giving 10002 next is what lets the
			// later activation through.
			assertEquals(539, client.refused(12804, active), "one of its heroes missing");
			GameServerSupport.hero(client, 10002);

			// Coin is read before the 10 is given, so finding that same value after compose shows
			// the compose took exactly the 10 granted.
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			// Compose and activation are answered with the spell's update (12803).
			client.send(12802, C2SJointSpellMsg.JointSpellComposeRequest.newBuilder().setJointId(222001).build());
			assertEquals(1, S2CJointSpellMsg.UpdateJointSpellMsg.parseFrom(client.reply(12803)).getInfo().getStatus());
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(12801, client.refused(12802, C2SJointSpellMsg.JointSpellComposeRequest.newBuilder().setJointId(222001).build()),
					"composed already");
			// At intensify level 0 a reset has nothing to refund: it is refused and its 100 sycee are kept.
			DropUtil.giveRes(client.user(), (byte) 28, 100, 0, (byte) 0);
			long sycee = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 28);
			// Reset is refused with code 2, and the sycee read just before must stay unchanged,
			// showing the refusal charges nothing.
			assertEquals(2, client.refused(12809, C2SJointSpellMsg.JointSpellResetRequest.newBuilder().setJointId(222001).build()));
			assertEquals(sycee, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 28));

			client.send(12804, active);
			S2CJointSpellMsg.UpdateJointSpellMsg update = S2CJointSpellMsg.UpdateJointSpellMsg.parseFrom(client.reply(12803));
			// Type 3 tags this update as the activation; status goes from 1 after compose to 2,
			// matching isActive below.
			assertEquals(3, update.getType());
			assertEquals(2, update.getInfo().getStatus());
			assertEquals(true, PlayerJointSpellProvider.getDefault().get(client.playerId).get(222001).isActive());
			assertEquals(12803, client.refused(12804, active), "active already");
			assertEquals(12801, client.refused(12802, C2SJointSpellMsg.JointSpellComposeRequest.newBuilder().setJointId(222001).build()),
					"an active spell is not composed (and paid) again");
		}
	}
}

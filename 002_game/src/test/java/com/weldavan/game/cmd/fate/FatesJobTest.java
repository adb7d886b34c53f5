/*
 * Checks fates end to end: a road view opens the feature, activating a hero's fate consumes the
 * item given for it, and decomposing pieces raises resource 15. Items are put straight into the
 * bag with DropUtil, and values read before each request make the checked deltas exact.
 */
package com.weldavan.game.cmd.fate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SDestinyFateMsg;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class FatesJobTest {

	@Test
	void fates() throws Throwable {
		// Once a road mission opens fates, a hero's fate is activated with its piece; fate pieces decompose into fate.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// The road view starts the player's road missions: the two of type 3 end at once, and the second opens fates.
			client.request(11521, C2SRoadMsg.GetRoadRequest.newBuilder().setType(3).build());
			C2SDestinyFateMsg.GetDestinyFateRequest get = C2SDestinyFateMsg.GetDestinyFateRequest.newBuilder().setRoleId(hero).build();
			assertEquals(Collections.emptyList(), S2CDestinyFateMsg.GetDestinyFateResponse.parseFrom(client.request(4609, get)).getIdList());
			C2SDestinyFateMsg.ActivateFateRequest activate = C2SDestinyFateMsg.ActivateFateRequest.newBuilder().setId(221001)
					.setRoleId(hero).build();
			// Without item 221002 in the bag, activation is refused with 770.
			assertEquals(770, client.refused(4610, activate), "without its piece");

			DropUtil.give(client.user(), new DropItem((byte) 1, 221002, 1), 0, (byte) 0);
			assertEquals(221001, S2CDestinyFateMsg.ActivateFateResponse.parseFrom(client.request(4610, activate)).getId());
			// The count of 221002 falling back to 0 shows that the single item given was consumed
			// by the activation.
			assertEquals(0, DropUtil.checkGoodsAmount(client.user(), 1, 221002));
			assertEquals(Arrays.asList(221001), S2CDestinyFateMsg.GetDestinyFateResponse.parseFrom(client.request(4609, get)).getIdList());
			// Activating an already active fate is refused with 4609.
			assertEquals(4609, client.refused(4610, activate), "active already");

			DropUtil.give(client.user(), new DropItem((byte) 1, 221003, 3), 0, (byte) 0);
			long fate = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15);
			client.request(4611, C2SDestinyFateMsg.DecomposeFateRequest.newBuilder().setTemplateId(221003).setNumber(3).build());
			// Three items of 221003 give 15 of resource 15, that is 5 for each decomposed piece.
			assertEquals(fate + 15, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15));
		}
	}
}

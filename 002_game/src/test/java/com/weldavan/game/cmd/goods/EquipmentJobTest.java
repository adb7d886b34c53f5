/*
 * Exercises equipment commands end to end: a piece granted through DropUtil is worn with 8195,
 * enhanced with 8197, advanced with 8198, taken off with 8196 or swapped in with 8199. Each answer
 * is parsed and checked against PlayerEquipSet, the player's server-side equipment that the test
 * reads directly. Instance ids are looked up in that set by template id. The coin step zeroes the
 * balance before topping it up, so the enhance cost the test relies on does not depend on what the
 * player already held.
 */
package com.weldavan.game.cmd.goods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SEquipMsg;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class EquipmentJobTest {

	@Test
	void equipment() throws Throwable {
		// A piece of equipment is worn, enhanced for coin and taken off.
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 1, 216001, 1), 0, (byte) 0);
			PlayerEquipSet equips = PlayerEquipProvider.getDefault().get(client.playerId);
			// The first piece of template 216001 supplies the instance id that every later request
			// names.
			long equip = equips.values().stream().filter(e -> e.getTemplateId() == 216001).findFirst().get().getInstanceId();

			assertEquals(equip, S2CEquipMsg.EquipResponse.parseFrom(client.request(8195,
					C2SEquipMsg.EquipRequest.newBuilder().addInstanceId(equip).build())).getInstanceId(0));
			// getAllUserEquips lists the worn pieces; right after wearing, its first entry is this
			// piece, and after the unequip below it is empty.
			assertEquals(216001, equips.getAllUserEquips().get(0).getTemplateId());

			// The registration coins are spent first, so that the test's own 15 are all the player holds.
			DropUtil.lost(client.user(), (byte) 3, (int) PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3), 0);
			DropUtil.giveRes(client.user(), (byte) 3, 15, 0, (byte) 0);
			// Worked case: with the balance at 0 and 15 given, the first enhance reaches level 1
			// and leaves 5, so the second one below cannot be paid.
			S2CEquipMsg.IntensifyEquipResponse enhanced = S2CEquipMsg.IntensifyEquipResponse.parseFrom(client.request(8197,
					C2SEquipMsg.IntensifyEquipRequest.newBuilder().setEquipId(equip).build()));
			assertEquals(equip, enhanced.getEquipId());
			assertEquals(1, enhanced.getLevel());
			// Any non-zero error code passes here, not one particular code.
			assertNotEquals(0, client.refused(8197, C2SEquipMsg.IntensifyEquipRequest.newBuilder().setEquipId(equip).build()),
					"5 coins are short of 10");

			assertEquals(equip, S2CEquipMsg.UnequipResponse.parseFrom(client.request(8196,
					C2SEquipMsg.UnequipRequest.newBuilder().setInstanceId(equip).build())).getInstanceId(0));
			assertEquals(true, equips.getAllUserEquips().isEmpty());
			// Asking to take off the same instance again, once it is no longer worn, yields 1.
			assertEquals(1, client.refused(8196, C2SEquipMsg.UnequipRequest.newBuilder().setInstanceId(equip).build()),
					"not worn");
		}
	}

	@Test
	void wearingAnAdvancedPieceInPlaceOfTheWornOneKeepsItsExp() throws Throwable {
		// A piece fed beyond its last advance level (20 exp left) is worn in place of the worn one and keeps the 20.
		try (Client client = GameServerSupport.login()) {
			// Two of each template: one 216001 is worn, the other becomes the advanced piece, and
			// both 216002 pieces are fed to it.
			DropUtil.give(client.user(), new DropItem((byte) 1, 216001, 2), 0, (byte) 0);
			DropUtil.give(client.user(), new DropItem((byte) 1, 216002, 2), 0, (byte) 0);
			PlayerEquipSet equips = PlayerEquipProvider.getDefault().get(client.playerId);
			long worn = equips.values().stream().filter(e -> e.getTemplateId() == 216001).findFirst().get().getInstanceId();
			long fed = equips.values().stream().filter(e -> e.getTemplateId() == 216002).findFirst().get().getInstanceId();
			client.request(8195, C2SEquipMsg.EquipRequest.newBuilder().addInstanceId(worn).build());
			// The 216001 copy left in the bag (isUse false) after wearing worn; this is the piece
			// advanced and then swapped in.
			long kept = equips.values().stream().filter(e -> e.getTemplateId() == 216001 && !e.isUse()).findFirst().get().getInstanceId();
			S2CEquipMsg.AdvanceEquipResponse advanced = S2CEquipMsg.AdvanceEquipResponse.parseFrom(client.request(8198,
					C2SEquipMsg.AdvanceEquipRequest.newBuilder().setEquipId(kept)
							.addEquipMsgs(C2SGeneralMsg.EquipMsg.newBuilder().setInstanceId(fed).setNum(2)).build()));
			// Feeding two 216002 pieces lifts it to advance level 2 with 20 exp carried over.
			assertEquals(2, advanced.getAdvanceLevel());
			assertEquals(20, advanced.getAdvanceExp());

			// The one-key request puts kept in the place of worn; its answer arrives as an 8195
			// frame, read below before the state is checked.
			client.send(8199, C2SEquipMsg.OneKeyUpEquipRequest.newBuilder()
					.addInfos(C2SEquipMsg.ReplaceEquipInfo.newBuilder().setEquipId(kept).setReplaceId(worn)).build());
			client.reply(8195);
			// Read from the server-side object, this shows the swap left the 20 exp untouched.
			assertEquals(20, ((PlayerEquip) equips.get(kept)).getAdvanceExp());
		}
	}
}

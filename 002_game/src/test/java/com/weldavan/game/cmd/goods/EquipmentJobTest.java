package com.weldavan.game.cmd.goods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SEquipMsg;
import com.weldavan.game.protobuf.s2c.S2CEquipMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class EquipmentJobTest {

	@Test
	void equipment() throws Throwable {
		// Job 16: a piece of equipment is worn, enhanced for coin and taken off.
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 1, 216001, 1), 0, (byte) 0);
			PlayerEquipSet equips = PlayerEquipProvider.getDefault().get(client.playerId);
			long equip = equips.values().stream().filter(e -> e.getTemplateId() == 216001).findFirst().get().getInstanceId();

			assertEquals(equip, S2CEquipMsg.EquipResponse.parseFrom(client.request(8195,
					C2SEquipMsg.EquipRequest.newBuilder().addInstanceId(equip).build())).getInstanceId(0));
			assertEquals(216001, equips.getAllUserEquips().get(0).getTemplateId());

			// The registration coins are spent first, so that the test's own 15 are all the player holds.
			DropUtil.lost(client.user(), (byte) 3, (int) PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3), 0);
			DropUtil.giveRes(client.user(), (byte) 3, 15, 0, (byte) 0);
			S2CEquipMsg.IntensifyEquipResponse enhanced = S2CEquipMsg.IntensifyEquipResponse.parseFrom(client.request(8197,
					C2SEquipMsg.IntensifyEquipRequest.newBuilder().setEquipId(equip).build()));
			assertEquals(equip, enhanced.getEquipId());
			assertEquals(1, enhanced.getLevel());
			assertNotEquals(0, client.refused(8197, C2SEquipMsg.IntensifyEquipRequest.newBuilder().setEquipId(equip).build()),
					"5 coins are short of 10");

			assertEquals(equip, S2CEquipMsg.UnequipResponse.parseFrom(client.request(8196,
					C2SEquipMsg.UnequipRequest.newBuilder().setInstanceId(equip).build())).getInstanceId(0));
			assertEquals(true, equips.getAllUserEquips().isEmpty());
			assertEquals(1, client.refused(8196, C2SEquipMsg.UnequipRequest.newBuilder().setInstanceId(equip).build()),
					"not worn");
		}
	}
}

/*
 * Tests formation commands on one logged-in client holding two instances of hero 10001. It covers
 * the nine-slot battle formation, the separate main formation, joint-spell activation and the
 * formation requests the server rejects. Replies come back on other command numbers (533 answered
 * on 532, 539 on 538), so the test sends and then awaits them. Each change is checked both in the
 * reply and in server-side state. A request on 263 is made before each formation step so that
 * earlier pushes are not read as the reply.
 */
package com.weldavan.game.cmd.role;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class FormationJobTest {

	/**
	 * Builds a type-0 formation request of exactly nine slots: the given instance ids first, then
	 * zeros for empty slots. With no arguments every slot is 0. More than nine ids makes nCopies
	 * throw IllegalArgumentException, because the count goes negative.
	 */
	private static C2SRoleMsg.FormationRequest slots(Long... roles) {
		return C2SRoleMsg.FormationRequest.newBuilder().setType(0).addAllRoleId(Arrays.asList(roles))
				.addAllRoleId(Collections.nCopies(9 - roles.length, 0L)).build();
	}

	@Test
	void formation() throws Throwable {
		// Two heroes are set in the battle formation and, in the other order, in the main formation; a joint spell is
		// activated.
		try (Client client = GameServerSupport.login()) {
			long first = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 10001, 1), 0, (byte) 0);
			// Picks the instance that is not the first hero, i.e. the second copy of 10001 just
			// given.
			long second = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream()
					.filter(role -> role.getInstanceId() != first).findFirst().get().getInstanceId();
			client.request(263, null); // past the formations sent before

			client.send(533, slots(0L, second, first));
			S2CRoleMsg.FormationInfo info = S2CRoleMsg.GetFormationMsg.parseFrom(client.reply(532)).getFormationInfo(0);
			// The reply keeps slot positions, so the leading 0 stays an empty slot and the heroes
			// sit in slots 1 and 2.
			assertEquals(Arrays.asList(0L, second, first, 0L, 0L, 0L, 0L, 0L, 0L), info.getRoleIdList());
			// The stored type-0 formation must match the reply slot for slot.
			assertEquals(Arrays.asList(0L, second, first, 0L, 0L, 0L, 0L, 0L, 0L),
					PlayerFormationHelper.getDefault().getPlayerFormationUnit(client.user(), (byte) 0, false).getMemberList());

			client.request(263, null); // past the main formation it pushes while none is set (538)
			// The main formation is a plain ordered list with no nine-slot padding; the heroes go
			// in reverse of the battle order to show it is stored separately.
			client.send(539, C2SRoleMsg.UpdateUserFormationRequest.newBuilder().addRoleId(first).addRoleId(second).build());
			assertEquals(Arrays.asList(first, second), S2CRoleMsg.SendUserFormationMsg.parseFrom(client.reply(538)).getRoleIdList());
			// The main formation is persisted in the player record, not in the formation helper.
			assertEquals(Arrays.asList(first, second), PlayerRecordProvider.getDefault().get(client.playerId).getMemberList());

			// Hero 213001's joint (bondage) spell pairs it with hero 10001.
			DropUtil.give(client.user(), new DropItem((byte) 2, 213001, 1), 0, (byte) 0);
			C2SRoleMsg.ActiveRoleJointSpellRequest joint = C2SRoleMsg.ActiveRoleJointSpellRequest.newBuilder().setRoleId(213001).build();
			assertEquals(true, S2CRoleMsg.ActiveRoleJointSpellResponse.parseFrom(client.request(536, joint)).getActive());
			// Activating the same joint spell a second time is refused with 540.
			assertEquals(540, client.refused(536, joint), "active already");
			assertEquals(538, client.refused(536, C2SRoleMsg.ActiveRoleJointSpellRequest.newBuilder().setRoleId(10001).build()),
					"no joint spell");

			// The same instance in two slots is refused with code 1.
			assertEquals(1, client.refused(533, slots(first, first)), "a hero twice");
			// A single slot without padding is refused with the same code 1 as a duplicate.
			assertEquals(1, client.refused(533, C2SRoleMsg.FormationRequest.newBuilder().setType(0).addRoleId(first).build()),
					"not nine slots");
			// Nine empty slots are refused with 514.
			assertEquals(514, client.refused(533, slots()), "nobody");
		}
	}
}

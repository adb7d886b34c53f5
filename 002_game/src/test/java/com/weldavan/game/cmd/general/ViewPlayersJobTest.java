/*
 * Drives one logged-in client's look at a second one over the game protocol: the profile by
 * command 32519, the formation by 32520 and a single hero by 32524. Each reply is parsed into its
 * protobuf message and checked against the target's own state. The hero created on the target at
 * the start is what the formation and hero lookups must report. The last two steps check refusals
 * for an unknown hero and an unknown player.
 */
package com.weldavan.game.cmd.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;

import org.junit.jupiter.api.Test;

class ViewPlayersJobTest {

	@Test
	void viewOtherPlayers() throws Throwable {
		// A player sees another's info, formation and hero; unknown ones are refused (no cross server).
		try (Client viewer = GameServerSupport.login(); Client target = GameServerSupport.login()) {
			// The instance id of the target's hero of template 10001, expected below as the
			// formation's first role.
			long hero = GameServerSupport.hero(target, 10001);
			S2CGeneralMsg.GetPlayerMsg info = S2CGeneralMsg.GetPlayerMsg.parseFrom(viewer.request(32519,
					C2SGeneralMsg.GetPlayerRequest.newBuilder().setPlayerId(target.playerId).build()));
			assertEquals(target.playerId, info.getInfo().getPlayerId());
			assertEquals(target.user().getName(), info.getInfo().getName());

			S2CGeneralMsg.GetPlayerFormationMsg formation = S2CGeneralMsg.GetPlayerFormationMsg.parseFrom(viewer.request(32520,
					C2SGeneralMsg.GetPlayerFormationRequest.newBuilder().setPlayerId(target.playerId).build()));
			assertEquals(hero, formation.getRoles(0).getInstanceId());
			assertEquals(10001, formation.getRoles(0).getRoleId());

			S2CGeneralMsg.GetOtherRoleResponse role = S2CGeneralMsg.GetOtherRoleResponse.parseFrom(viewer.request(32524,
					C2SGeneralMsg.GetOtherRoleRequest.newBuilder().setPlayerId(target.playerId).setRoleId(hero).build()));
			assertEquals(10001, role.getRoleId());

			// hero + 1 is an instance id the target has no hero under, so the lookup yields 513.
			assertEquals(513, viewer.refused(32524, C2SGeneralMsg.GetOtherRoleRequest.newBuilder().setPlayerId(target.playerId)
					.setRoleId(hero + 1).build()), "no such hero");
			// Sent on 32525, but the outcome comes back as a 32519 frame, so await on 32519 is
			// used instead of refused.
			viewer.send(32525, C2SGeneralMsg.GetPlayerFromCrossRequest.newBuilder().setPlayerId(1).build());
			assertEquals(271, viewer.await(32519).errorCode(), "no such player here and no cross server");
		}
	}
}

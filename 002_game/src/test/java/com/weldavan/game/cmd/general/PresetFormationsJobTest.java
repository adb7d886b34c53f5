/*
 * Checks preset formations: saving and deleting a numbered preset, confirmed both in the database
 * table and in the provider's cache, and the refusals for bad role lists or a bad number. Preset
 * writes reach the table through the database queue, so the tests flush it before each SQL count.
 */
package com.weldavan.game.cmd.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class PresetFormationsJobTest {

	/**
	 * The request always holds 9 role ids: those passed, then zeros for the empty slots. Passing
	 * more than 9 roles makes nCopies throw.
	 */
	private static C2SGeneralMsg.ModifyPresetsFormationRequest preset(int number, Long... roles) {
		return C2SGeneralMsg.ModifyPresetsFormationRequest.newBuilder().setNumber(number).addAllRoleIds(Arrays.asList(roles))
				.addAllRoleIds(Collections.nCopies(9 - roles.length, 0L)).build();
	}

	@Test
	void presetFormations() throws Throwable {
		// A numbered preset is saved (stored in t_u_player_presets_formation) and deleted.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// The hero is placed in the second slot after an empty one, so a saved preset may
			// start with an empty slot.
			S2CGeneralMsg.ModifyPresetsFormationResponse saved = S2CGeneralMsg.ModifyPresetsFormationResponse
					.parseFrom(client.request(32532, preset(3, 0L, hero)));
			assertEquals(3, saved.getNumber());
			// Without this flush the queued write may not reach the table, and the count below
			// could read 0.
			DBQueueProvider.getDefault().flush();
			String sql = "select count(*) from t_u_player_presets_formation where player_id = ? and number = 3";
			assertEquals(1, GameServerSupport.gameDb().queryForObject(sql, Integer.class, client.playerId));

			assertEquals(3, S2CGeneralMsg.DelPresetsFormationResponse.parseFrom(client.request(32533,
					C2SGeneralMsg.DelPresetsFormationRequest.newBuilder().setNumber(3).build())).getNumber());
			DBQueueProvider.getDefault().flush();
			assertEquals(0, GameServerSupport.gameDb().queryForObject(sql, Integer.class, client.playerId));
			// After deletion the provider's cached map holds no entry for number 3 either.
			assertNull(com.weldavan.game.db.user.PlayerPresetsFormationProvider.getDefault().get(client.playerId).get(3));
		}
	}

	@Test
	void presetRefusals() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// This gives a second copy of hero 10001, so the player owns two role instances of the
			// same hero.
			DropUtil.give(client.user(), new DropItem((byte) 2, 10001, 1), 0, (byte) 0);
			// The copy's instance id is found as the first role whose id differs from the first
			// hero's.
			long twin = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream()
					.filter(role -> role.getInstanceId() != hero).findFirst().get().getInstanceId();
			// Two instances of the same hero in one preset are refused with 32515.
			assertEquals(32515, client.refused(32532, preset(1, hero, twin)), "one hero twice");
			// An instance id the player does not own is refused with 513.
			assertEquals(513, client.refused(32532, preset(1, hero + 100)), "not owned");
			assertEquals(1, client.refused(32532, preset(0, hero)), "no number");
			// A preset of only empty slots is refused with 32516.
			assertEquals(32516, client.refused(32532, preset(1)), "nothing to save");
		}
	}
}

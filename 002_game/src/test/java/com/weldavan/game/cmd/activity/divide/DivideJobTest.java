package com.weldavan.game.cmd.activity.divide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SDivideMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DivideJobTest {

	/** Heroes 925001 and 925002 (quality 15, genius 90) share the divide suites 925001; spell 925001 costs 3 of 5 points, one wearer. */
	private static void design() throws Throwable {
		String role = ", 15, 15, '1_5000|2_500|3_100|4_100', '1_10', 925001, 925001, 1, 90, 925001, 925001, 925001, 925001)";
		GameServerSupport.designData("INSERT IGNORE INTO t_s_constant (id, value, `values`) VALUES ('role.exp.level.client', 0, '1_100'),"
				+ " ('role.exp.level.server', 0, '1_100'), ('role.pack.init.num', 100, '')",
				"INSERT IGNORE INTO t_s_spell_attribute (level, effect_value, extra_hurt, power) VALUES (1, 1, 1, 1)",
				"REPLACE INTO t_s_spell (id, type, target_type, target_num, effect_value) VALUES (925001, 1, 1, '1', '1_10000')",
				"REPLACE INTO t_s_role (id, quality, quality_max, attribute, level_up, normal_attack, skill, camp, genius, divide_advance_suite,"
						+ " divide_attribute_suite, divide_comm_suite, divide_exp_suite) VALUES (925001" + role + ", (925002" + role,
				"REPLACE INTO t_s_divide_experience (id, suite, quality, hidden_experience, sun_experience) VALUES (925001, 925001, 15, 100, 100)",
				"REPLACE INTO t_s_divide_advance (id, suite, advance, hidden_experience, sun_experience)"
						+ " VALUES (925001, 925001, 1, 100, 100), (925002, 925001, 2, 100, 100)",
				"REPLACE INTO t_s_divide_comm_advance (id, suite, advance_comm, pos_valid, spell_point, spell_order)"
						+ " VALUES (925001, 925001, 1, '1,2', 5, '')",
				"REPLACE INTO t_s_artifact_soul_spell (id, order_id, level, divide_spell_point, divide_role_num)"
						+ " VALUES (925001, 925001, 1, 3, 1)");
		GameServerSupport.openSwitches(3000, 3001, 1804);
	}

	/** Gives the player count heroes of the role and sets the first alone on the default formation; their instance ids in order. */
	private static List<Long> heroes(Client client, int roleId, int count) throws Throwable {
		DropUtil.give(client.user(), new DropItem((byte) 2, roleId, count), 0, (byte) 0);
		List<Long> ids = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream().filter(r -> r.getTemplateId() == roleId)
				.map(PlayerRoleUnit::getInstanceId).sorted().collect(Collectors.toList());
		client.send(533, C2SRoleMsg.FormationRequest.newBuilder().setType(0).addRoleId(ids.get(0))
				.addAllRoleId(Collections.nCopies(8, 0L)).build());
		client.reply(532);
		return ids;
	}

	private static C2SDivideMsg.DivideLevelUpReq levelUp(int type, long hero, Long... materials) {
		return C2SDivideMsg.DivideLevelUpReq.newBuilder().setType(type).setInstanceId(hero).addAllTargetRoleIds(Arrays.asList(materials)).build();
	}

	private static C2SDivideMsg.DivideSpellUpReq spellUp(long hero, int pos, int spell) {
		return C2SDivideMsg.DivideSpellUpReq.newBuilder().setInstanceId(hero).setPos(pos).setSpellOrder(spell).build();
	}

	private static S2CDivideMsg.DivideRoleInfo level(Client client, int type, long hero, Long... materials) throws Throwable {
		return S2CDivideMsg.DivideLevelUpRes.parseFrom(client.request(18177, levelUp(type, hero, materials))).getDivideRoleInfo();
	}

	@Test
	void divide() throws Throwable {
		// Job 25: two copies fill a hero's two branches, which opens its spell slots; a held spell is worn for its points.
		design();
		try (Client client = GameServerSupport.login()) {
			List<Long> heroes = heroes(client, 925001, 3);
			long hero = heroes.get(0);
			assertEquals(0, level(client, 1, hero, heroes.get(1)).getCommAdvance());
			S2CDivideMsg.DivideRoleInfo info = level(client, 2, hero, heroes.get(2));
			assertEquals(1, info.getCommAdvance());
			assertEquals(5, info.getSpellPoint());
			assertEquals(2, info.getSpellsCount());
			assertNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(heroes.get(2)), "the copy is spent");
			DBQueueProvider.getDefault().flush();
			assertEquals(2, (int) GameServerSupport.gameDb().queryForObject("select count(*) from t_u_player_role_divide_branch"
					+ " where instance_id = ? and quality = 1", Integer.class, hero));

			// The soul spell at level 1, as activating it on the artifact soul leaves it.
			PlayerArtifactSoulProvider.getDefault().get(client.playerId).getPlayerArtifactSoul().putSpellLevel(925001, (short) 1);
			S2CDivideMsg.DivideSpellUpdateItem worn = S2CDivideMsg.DivideSpellUpRes.parseFrom(client.request(18178,
					spellUp(hero, 1, 925001))).getItem();
			assertEquals(925001, worn.getSpell().getSpellOrder());
			assertEquals(2, worn.getSpellPoint());
		}
	}

	@Test
	void divideRules() throws Throwable {
		design();
		try (Client client = GameServerSupport.login()) {
			List<Long> h = heroes(client, 925001, 7);
			DropUtil.give(client.user(), new DropItem((byte) 2, 925002, 1), 0, (byte) 0);
			long other = PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(925002).getInstanceId();
			long a = h.get(0), b = h.get(1);
			assertEquals(1, client.refused(18177, levelUp(1, a)), "no copy");
			assertEquals(18181, client.refused(18177, levelUp(2, a, other)), "the sun branch takes copies of the hero alone");
			assertEquals(2, level(client, 1, a, h.get(2), h.get(3)).getBranches(0).getQuality());
			assertEquals(18177, client.refused(18177, levelUp(1, a, h.get(4))), "top of the suite");
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(h.get(4)), "a refused copy is kept");
			level(client, 2, a, h.get(4));
			level(client, 1, b, h.get(5));
			level(client, 2, b, h.get(6));

			PlayerArtifactSoulProvider.getDefault().get(client.playerId).getPlayerArtifactSoul().putSpellLevel(925001, (short) 1);
			assertEquals(18180, client.refused(18178, spellUp(a, 1, 925002)), "spell not held");
			client.request(18178, spellUp(a, 1, 925001));
			assertEquals(18184, client.refused(18178, spellUp(b, 2, 925001)), "one wearer");

			C2SDivideMsg.DivideSpellExchangeReq swap = C2SDivideMsg.DivideSpellExchangeReq.newBuilder().setInstanceId(b).setPos(1)
					.setOtherInstanceId(a).setOtherPos(1).build();
			S2CDivideMsg.DivideSpellExchangeRes swapped = S2CDivideMsg.DivideSpellExchangeRes.parseFrom(client.request(18180, swap));
			assertEquals(925001, swapped.getItem().getSpell().getSpellOrder());
			assertEquals(2, swapped.getItem().getSpellPoint());
			assertEquals(0, swapped.getOtherItem().getSpell().getSpellOrder());
			assertEquals(5, swapped.getOtherItem().getSpellPoint());
			assertEquals(18183, client.refused(18180, swap), "nothing to swap in");

			S2CDivideMsg.DivideSpellUpdateItem down = S2CDivideMsg.DivideSpellDownRes.parseFrom(client.request(18179,
					C2SDivideMsg.DivideSpellDownReq.newBuilder().setInstanceId(b).setPos(1).build())).getItem();
			assertEquals(0, down.getSpell().getSpellOrder());
			assertEquals(5, down.getSpellPoint());
		}
	}
}

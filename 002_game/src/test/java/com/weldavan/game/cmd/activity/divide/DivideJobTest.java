/*
 * Tests hero divide. Copies of a hero are spent as material to raise its two branches (types 1 and
 * 2), which opens spell slots. A soul spell obtained through the artifact commands is then worn,
 * swapped between heroes and taken off, and the swap is checked to persist. Each test logs in a
 * fresh player, builds heroes with the helpers here and drives commands 18177 to 18180 over TCP,
 * reading refusals as error codes.
 */
package com.weldavan.game.cmd.activity.divide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.divide.PlayerRoleDivideProvider;
import com.weldavan.game.db.user.divide.PlayerRoleDivideSet;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.protobuf.c2s.C2SDivideMsg;
import com.weldavan.game.protobuf.s2c.S2CDivideMsg;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DivideJobTest {

	/**
	 * The soul spell 218101 at level 1, as the artifact commands leave it: its soul book activated (7435) and the spell
	 * activated (7437) for coin. It costs 3 of a hero's 5 divide points and has one wearer.
	 */
	private static void soulSpell(Client client) throws Throwable {
		// Gives 20 of resource type 3, the coin that the activations cost. The soul book (7435)
		// must be active before its spell (7437), and an error reply to either request fails the
		// test.
		DropUtil.giveRes(client.user(), (byte) 3, 20, 0, (byte) 0);
		client.request(7435, C2SArtifactMsg.ActiveArtifactSoulRequest.newBuilder().setArtifactId(218101).build());
		client.request(7437, C2SArtifactMsg.ActiveArtifactSoulSpellRequest.newBuilder().setOrderId(218101).build());
	}

	/** Gives the player count heroes of the role and sets the first alone on the default formation; their instance ids in order. */
	private static List<Long> heroes(Client client, int roleId, int count) throws Throwable {
		DropUtil.give(client.user(), new DropItem((byte) 2, roleId, count), 0, (byte) 0);
		// The ids are sorted ascending; the first goes alone on the formation and the rest serve
		// as material.
		List<Long> ids = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream().filter(r -> r.getTemplateId() == roleId)
				.map(PlayerRoleUnit::getInstanceId).sorted().collect(Collectors.toList());
		GameServerSupport.formation(client, 0, ids.get(0));
		return ids;
	}

	private static C2SDivideMsg.DivideLevelUpReq levelUp(int type, long hero, Long... materials) {
		return C2SDivideMsg.DivideLevelUpReq.newBuilder().setType(type).setInstanceId(hero).addAllTargetRoleIds(Arrays.asList(materials)).build();
	}

	private static C2SDivideMsg.DivideSpellUpReq spellUp(long hero, int pos, int spell) {
		return C2SDivideMsg.DivideSpellUpReq.newBuilder().setInstanceId(hero).setPos(pos).setSpellOrder(spell).build();
	}

	/**
	 * Levels one branch and returns the hero's divide info from the reply; an error reply fails
	 * the test.
	 */
	private static S2CDivideMsg.DivideRoleInfo level(Client client, int type, long hero, Long... materials) throws Throwable {
		return S2CDivideMsg.DivideLevelUpRes.parseFrom(client.request(18177, levelUp(type, hero, materials))).getDivideRoleInfo();
	}

	@Test
	void divide() throws Throwable {
		// Two copies fill a hero's two branches, which opens its spell slots; a held spell is worn for its points.
		try (Client client = GameServerSupport.login()) {
			List<Long> heroes = heroes(client, 201, 3);
			long hero = heroes.get(0);
			// Filling branch 1 alone leaves commAdvance at 0. Filling branch 2 as well raises it
			// to 1, with 5 spell points and 2 spell slots.
			assertEquals(0, level(client, 1, hero, heroes.get(1)).getCommAdvance());
			S2CDivideMsg.DivideRoleInfo info = level(client, 2, hero, heroes.get(2));
			assertEquals(1, info.getCommAdvance());
			assertEquals(5, info.getSpellPoint());
			assertEquals(2, info.getSpellsCount());
			assertNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(heroes.get(2)), "the copy is spent");
			// Flushing the DB queue writes the pending rows, so the SQL below sees both branches
			// at quality 1.
			DBQueueProvider.getDefault().flush();
			assertEquals(2, (int) GameServerSupport.gameDb().queryForObject("select count(*) from t_u_player_role_divide_branch"
					+ " where instance_id = ? and quality = 1", Integer.class, hero));

			soulSpell(client);
			S2CDivideMsg.DivideSpellUpdateItem worn = S2CDivideMsg.DivideSpellUpRes.parseFrom(client.request(18178,
					spellUp(hero, 1, 218101))).getItem();
			assertEquals(218101, worn.getSpell().getSpellOrder());
			// Wearing the spell leaves 2 of the 5 points, since it costs 3.
			assertEquals(2, worn.getSpellPoint());
		}
	}

	@Test
	void divideRules() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			List<Long> h = heroes(client, 201, 7);
			DropUtil.give(client.user(), new DropItem((byte) 2, 202, 1), 0, (byte) 0);
			long other = PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(202).getInstanceId();
			long a = h.get(0), b = h.get(1);
			// A branch-1 level with no material is refused with code 1. Branch 2 refuses a copy of
			// another role (202) with 18181.
			assertEquals(1, client.refused(18177, levelUp(1, a)), "no copy");
			assertEquals(18181, client.refused(18177, levelUp(2, a, other)), "the sun branch takes copies of the hero alone");
			// Two copies at once take branch 1 to quality 2. One more copy is then refused with
			// 18177, and that copy stays with the player.
			assertEquals(2, level(client, 1, a, h.get(2), h.get(3)).getBranches(0).getQuality());
			assertEquals(18177, client.refused(18177, levelUp(1, a, h.get(4))), "top of the suite");
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(h.get(4)), "a refused copy is kept");
			// Both heroes get both branches filled, so that a and b each have slots for the spell
			// checks below.
			level(client, 2, a, h.get(4));
			level(client, 1, b, h.get(5));
			level(client, 2, b, h.get(6));

			soulSpell(client);
			// A spell the player does not hold is refused with 18180. Once a wears it, b cannot
			// wear it too (18184).
			assertEquals(18180, client.refused(18178, spellUp(a, 1, 999)), "spell not held");
			client.request(18178, spellUp(a, 1, 218101));
			assertEquals(18184, client.refused(18178, spellUp(b, 2, 218101)), "one wearer");

			// Exchanges b's slot 1 with a's slot 1. The spell moves to b (2 points left) and a's
			// slot empties (5 points). Repeating the swap is refused with 18183, since a's slot
			// now holds nothing.
			C2SDivideMsg.DivideSpellExchangeReq swap = C2SDivideMsg.DivideSpellExchangeReq.newBuilder().setInstanceId(b).setPos(1)
					.setOtherInstanceId(a).setOtherPos(1).build();
			S2CDivideMsg.DivideSpellExchangeRes swapped = S2CDivideMsg.DivideSpellExchangeRes.parseFrom(client.request(18180, swap));
			assertEquals(218101, swapped.getItem().getSpell().getSpellOrder());
			assertEquals(2, swapped.getItem().getSpellPoint());
			assertEquals(0, swapped.getOtherItem().getSpell().getSpellOrder());
			assertEquals(5, swapped.getOtherItem().getSpellPoint());
			assertEquals(18183, client.refused(18180, swap), "nothing to swap in");

			// Taking b's spell down empties slot 1 and returns its points to 5.
			S2CDivideMsg.DivideSpellUpdateItem down = S2CDivideMsg.DivideSpellDownRes.parseFrom(client.request(18179,
					C2SDivideMsg.DivideSpellDownReq.newBuilder().setInstanceId(b).setPos(1).build())).getItem();
			assertEquals(0, down.getSpell().getSpellOrder());
			assertEquals(5, down.getSpellPoint());
		}
	}

	@Test
	void spellSwapIsSaved() throws Throwable {
		// The swap (18180) is saved for both heroes: the spell maps read back once the divide cache is dropped (as
		// after a restart) are the swapped ones.
		try (Client client = GameServerSupport.login()) {
			List<Long> h = heroes(client, 201, 6);
			long a = h.get(0), b = h.get(1);
			level(client, 1, a, h.get(2));
			level(client, 2, a, h.get(3));
			level(client, 1, b, h.get(4));
			level(client, 2, b, h.get(5));
			soulSpell(client);
			client.request(18178, spellUp(a, 1, 218101));
			client.request(18180, C2SDivideMsg.DivideSpellExchangeReq.newBuilder().setInstanceId(b).setPos(1).setOtherInstanceId(a)
					.setOtherPos(1).build());

			// Dropping the divide provider's cache (init false) through the operator endpoint
			// makes the get below read the sets back from storage.
			GameServerSupport.http("clear_provider.do", "[{className:'" + PlayerRoleDivideProvider.class.getName() + "', init:false}]");
			PlayerRoleDivideSet saved = PlayerRoleDivideProvider.getDefault().get(client.playerId);
			// After the reload, b holds the spell in slot 1 and a's slot 1 holds 0.
			assertEquals(218101, (int) saved.get(b).getBase().getSpellMap().get(1));
			assertEquals(0, (int) saved.get(a).getBase().getSpellMap().get(1));
		}
	}
}

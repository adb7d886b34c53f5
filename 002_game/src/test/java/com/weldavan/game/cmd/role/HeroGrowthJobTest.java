/*
 * Covers hero growth on freshly logged-in clients: lock, level-up paid in resource 3 (coin),
 * decomposition, quality raise, washing and reborn. Each test sets the coin balance it needs with
 * DropUtil before levelling, then checks level and balance together. The worked figure is 100
 * coins per level, so 200 buys the two levels from 1 to 3. Some replies arrive on other command
 * numbers (525 answered on 514, reborn followed by 513), so those steps use send and reply. The
 * player's role set is a live object, so spent and returned copies show up in it directly.
 */
package com.weldavan.game.cmd.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class HeroGrowthJobTest {

	@Test
	void heroGrowth() throws Throwable {
		// A locked hero is levelled for coin and kept; decomposing takes the unlocked one of quality 1 for fate.
		try (Client client = GameServerSupport.login()) {
			long kept = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 10001, 1), 0, (byte) 0);
			// The unlocked second copy of 10001; decomposition is expected to take exactly this
			// one.
			long spare = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream()
					.filter(role -> role.getInstanceId() != kept).findFirst().get().getInstanceId();
			// Locking must come before decomposition so that the levelled hero is kept.
			assertTrue(S2CRoleMsg.LockRoleResponse.parseFrom(client.request(516,
					C2SRoleMsg.LockRoleRequest.newBuilder().setInstanceId(kept).build())).getLock());

			// The registration coins are spent first, so that the test's own 250 are all the player holds.
			DropUtil.lost(client.user(), (byte) 3, (int) PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3), 0);
			// With the balance at 0, giving 250 makes the test's arithmetic exact.
			DropUtil.giveRes(client.user(), (byte) 3, 250, 0, (byte) 0);
			// Two single levels take the hero from 1 to 3; at 100 each, 250 - 200 leaves the 50
			// checked below.
			client.request(517, C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build());
			S2CRoleMsg.UpRoleLevelResponse level = S2CRoleMsg.UpRoleLevelResponse.parseFrom(client.request(517,
					C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build()));
			assertEquals(kept, level.getRoleId());
			assertEquals(3, level.getLevel());
			PlayerRoleUnit role = PlayerRoleUnitProvider.getDefault().get(client.playerId).get(kept);
			assertEquals(3, role.getLevel());
			assertEquals(50, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			// A fourth level costs 100, more than the 50 left, so any non-zero error code passes.
			assertNotEquals(0, client.refused(517, C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build()),
					"50 coins are short of 100");

			long fate = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15);
			// The decomposition is answered with the deleted heroes (514).
			client.send(525, C2SRoleMsg.DecomposeRoleRequest.newBuilder().build());
			// The deleted-hero message is the only reply to decomposition, so it is awaited on
			// 514.
			S2CRoleMsg.DelRoleMsg deleted = S2CRoleMsg.DelRoleMsg.parseFrom(client.reply(514));
			assertEquals(spare, deleted.getInstanceId(0));
			assertEquals(1, deleted.getInstanceIdCount());
			// The locked hero survives decomposition; only the spare copy is listed as deleted.
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(kept));
			// Decomposing the one quality-1 spare yields 7 of resource 15.
			assertEquals(fate + 7, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15));
		}
	}

	@Test
	void batchLevelUp() throws Throwable {
		// Two levels asked for at once are both paid for (100 coins each) and gained.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// Consumes the level message pushed for the new hero so that the next request reads
			// its own reply.
			client.reply(517); // the level the preach area sends for the new hero
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 200, 0, (byte) 0);
			// Count 2 asks for both levels in one request; 200 coins pay 100 per level, 1 to 3.
			assertEquals(3, S2CRoleMsg.UpRoleLevelResponse.parseFrom(client.request(517,
					C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(hero).setCount(2).build())).getLevel());
			// The balance is back to its value before the 200 were given, so both levels were paid
			// in full.
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
		}
	}

	@Test
	void qualityWashReborn() throws Throwable {
		// A copy of hero 10001 raises it to quality 2; washing (for sycee) gives its level's coin back, and reborn (a free one
		// or for sycee) brings it back to quality 1 and returns the copy.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 10001, 1), 0, (byte) 0);
			DropUtil.give(client.user(), new DropItem((byte) 2, 10002, 1), 0, (byte) 0);
			PlayerRoleUnitSet roles = PlayerRoleUnitProvider.getDefault().get(client.playerId);
			long copy = roles.values().stream().filter(r -> r.getTemplateId() == 10001 && r.getInstanceId() != hero).findFirst().get()
					.getInstanceId();
			long other = roles.getRoleByRoleId(10002).getInstanceId();
			// The material must be a copy of the same hero; 10002 is refused with 520.
			assertEquals(520, client.refused(518, C2SRoleMsg.UpRoleQualityRequest.newBuilder().setRoleId(hero).addTargetRoleIds(other)
					.build()), "a copy of another hero");
			assertEquals(2, S2CRoleMsg.UpRoleQualityResponse.parseFrom(client.request(518,
					C2SRoleMsg.UpRoleQualityRequest.newBuilder().setRoleId(hero).addTargetRoleIds(copy).build())).getQuality());
			// Reads the same live set fetched before the upgrade: the consumed copy is gone from
			// it.
			assertNull(roles.get(copy), "the copy is spent");

			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 100, 0, (byte) 0);
			client.request(517, C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(hero).setCount(1).build());
			// One level took exactly the 100 just given.
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			// Gives 200 of resource 28, which washing is paid from here.
			DropUtil.giveRes(client.user(), (byte) 28, 200, 0, (byte) 0);
			assertEquals(1, S2CRoleMsg.WashingRoleResponse.parseFrom(client.request(524,
					C2SRoleMsg.WashingRoleRequest.newBuilder().setRoleId(hero).build())).getLevel());
			// Washing returns the hero to level 1 and refunds the 100 coins its level cost.
			assertEquals(coin + 100, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));

			// The reborn preview lists one item, the copy used for quality 2.
			assertEquals(1, S2CRoleMsg.GetRebornRolesResponse.parseFrom(client.request(548,
					C2SRoleMsg.GetRebornRolesRequest.newBuilder().setInstanceId(hero).build())).getItemsCount());
			assertEquals(1, S2CRoleMsg.RebornRoleResponse.parseFrom(client.request(526,
					C2SRoleMsg.RebornRoleRequest.newBuilder().setRoleId(hero).build())).getQuality());
			client.reply(513); // the copy given back
			// Counted in the same live set: the original and the returned copy, two heroes of
			// template 10001.
			assertEquals(2, roles.values().stream().filter(r -> r.getTemplateId() == 10001).count(), "the copy is back");
			// At quality 1 reborn has nothing to undo and is refused with 532.
			assertEquals(532, client.refused(526, C2SRoleMsg.RebornRoleRequest.newBuilder().setRoleId(hero).build()), "quality 1");
		}
	}
}

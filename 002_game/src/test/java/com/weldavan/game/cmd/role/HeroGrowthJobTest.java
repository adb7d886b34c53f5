package com.weldavan.game.cmd.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class HeroGrowthJobTest {

	@Test
	void heroGrowth() throws Throwable {
		// Job 11: a locked hero is levelled for coin and kept; decomposing takes the unlocked one of quality 1 for fate.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (102, '')",
				"DELETE FROM t_s_unit_exp WHERE lv IN (2, 3)",
				"INSERT INTO t_s_unit_exp (lv, player_exp, consume) VALUES (2, 100, '3_0_100'), (3, 200, '3_0_100')",
				"REPLACE INTO t_s_constant (id, value, `values`) VALUES ('role.resolve.fate.number', 7, ''), ('preacher.number', 5, '')");
		try (Client client = GameServerSupport.login()) {
			long kept = GameServerSupport.hero(client, 911001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 911001, 1), 0, (byte) 0);
			long spare = PlayerRoleUnitProvider.getDefault().get(client.playerId).values().stream()
					.filter(role -> role.getInstanceId() != kept).findFirst().get().getInstanceId();
			assertTrue(S2CRoleMsg.LockRoleResponse.parseFrom(client.request(516,
					C2SRoleMsg.LockRoleRequest.newBuilder().setInstanceId(kept).build())).getLock());

			DropUtil.giveRes(client.user(), (byte) 3, 250, 0, (byte) 0);
			client.request(517, C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build());
			S2CRoleMsg.UpRoleLevelResponse level = S2CRoleMsg.UpRoleLevelResponse.parseFrom(client.request(517,
					C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build()));
			assertEquals(kept, level.getRoleId());
			assertEquals(3, level.getLevel());
			PlayerRoleUnit role = PlayerRoleUnitProvider.getDefault().get(client.playerId).get(kept);
			assertEquals(3, role.getLevel());
			assertEquals(50, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertNotEquals(0, client.refused(517, C2SRoleMsg.UpRoleLevelRequest.newBuilder().setRoleId(kept).setCount(1).build()),
					"50 coins are short of 100");

			long fate = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15);
			// The decomposition is answered with the deleted heroes (514).
			client.send(525, C2SRoleMsg.DecomposeRoleRequest.newBuilder().build());
			S2CRoleMsg.DelRoleMsg deleted = S2CRoleMsg.DelRoleMsg.parseFrom(client.reply(514));
			assertEquals(spare, deleted.getInstanceId(0));
			assertEquals(1, deleted.getInstanceIdCount());
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).get(kept));
			assertEquals(fate + 7, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 15));
		}
	}
}

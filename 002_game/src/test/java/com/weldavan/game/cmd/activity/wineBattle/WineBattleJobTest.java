package com.weldavan.game.cmd.activity.wineBattle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.protobuf.s2c.S2CWineBattleMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class WineBattleJobTest {

	@Test
	void job89WineBattle() throws Throwable {
		// Job 89: in the wine battle of design row 989001 a hero of the shop is bought for 5 wine and sent away for a full refund.
		GameServerSupport.designData("REPLACE INTO t_s_activity_time (id, time_type, begin_time, end_time, type)"
				+ " VALUES (989001, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 23)",
				"REPLACE INTO t_s_constant (id, value, `values`) VALUES ('guoqing.xianlin.shangxian', 0, '100_100_100'),"
						+ " ('guoqing.xianlin.zhaomu', 0, '1_100'), ('guoqing.xianlin.qingli', 10000, '')",
				"REPLACE INTO t_s_role (id, quality, quality_max, attribute, level_up) VALUES (989001, 1, 5, '1_100|2_1|3_1', '1_1')",
				"DELETE FROM t_s_wine_battle WHERE role_id = 989001",
				"INSERT INTO t_s_wine_battle (role_id, type, consume, rate) VALUES (989001, 1, 5, 1)");
		GameServerSupport.openSwitches(2802);
		try (Client client = GameServerSupport.login()) {
			S2CWineBattleMsg.GetWineBattleMsg battle = S2CWineBattleMsg.GetWineBattleMsg.parseFrom(client.request(14633,
					C2SWineBattleMsg.GetWineBattleRequest.getDefaultInstance()));
			assertEquals(989001, battle.getInfos(0).getRoleId());
			DropUtil.giveRes(client.user(), (byte) 54, 5, 0, (byte) 0);
			long wine = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54);
			S2CWineBattleMsg.WineBattleBuyRoleResponse bought = S2CWineBattleMsg.WineBattleBuyRoleResponse.parseFrom(client.request(14636,
					C2SWineBattleMsg.WineBattleBuyRoleRequest.newBuilder().setPos(1).build()));
			assertEquals(989001, bought.getAddRole().getRoleId());
			assertEquals(1, bought.getInfoCount());
			assertEquals(wine - 5, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54));
			assertEquals(0, S2CWineBattleMsg.WineBattleQuitRoleResponse.parseFrom(client.request(14637,
					C2SWineBattleMsg.WineBattleQuitRoleRequest.newBuilder().setPos(1).build())).getInfoCount());
			assertEquals(wine, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54));
		}
	}
}

/*
 * Checks the shipped wine battle shop. The list shows hero 10001 first, and buying it at position
 * 1 spends 5 wine (resource 54). A second buy at the same position is refused, and quitting the
 * hero refunds the full 5.
 */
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
	void wineBattle() throws Throwable {
		// In the shipped wine battle a hero of the shop (10001) is bought for 5 wine, once only, and sent away for a full refund.
		try (Client client = GameServerSupport.login()) {
			S2CWineBattleMsg.GetWineBattleMsg battle = S2CWineBattleMsg.GetWineBattleMsg.parseFrom(client.request(14633,
					C2SWineBattleMsg.GetWineBattleRequest.getDefaultInstance()));
			assertEquals(10001, battle.getInfos(0).getRoleId());
			// Ten wine are given first so the buy can be paid; the baseline is read afterwards, so
			// only the buy's cost shows.
			DropUtil.giveRes(client.user(), (byte) 54, 10, 0, (byte) 0);
			long wine = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54);
			S2CWineBattleMsg.WineBattleBuyRoleResponse bought = S2CWineBattleMsg.WineBattleBuyRoleResponse.parseFrom(client.request(14636,
					C2SWineBattleMsg.WineBattleBuyRoleRequest.newBuilder().setPos(1).build()));
			assertEquals(10001, bought.getAddRole().getRoleId());
			assertEquals(1, bought.getInfoCount());
			assertEquals(1, client.refused(14636, C2SWineBattleMsg.WineBattleBuyRoleRequest.newBuilder().setPos(1).build()));
			assertEquals(wine - 5, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54));
			// Quitting empties the position's list, and the wine check against the baseline
			// confirms the refund equals the cost.
			assertEquals(0, S2CWineBattleMsg.WineBattleQuitRoleResponse.parseFrom(client.request(14637,
					C2SWineBattleMsg.WineBattleQuitRoleRequest.newBuilder().setPos(1).build())).getInfoCount());
			assertEquals(wine, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 54));
		}
	}
}

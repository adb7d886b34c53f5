/*
 * Checks idle rewards on stage 1. Idling is started, its begin time is moved ten minutes back, and
 * the expected coins are derived from BattleConstants.HANG_UP_MONEY_TIME. The preview on 1292 must
 * show that amount, settling on 1293 must add it and restart idling, and an immediate second
 * settlement must be refused.
 */
package com.weldavan.game.cmd.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.helper.PlayerHangUpHelper;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Idle (hang-up) rewards of the player's stage. */
class HangUpJobTest {

	@Test
	void idleRewards() throws Throwable {
		// Ten minutes idle on stage 1, of 7 coins a minute: the preview shows them, settling gives them.
		try (Client client = GameServerSupport.login()) {
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(1);
			PlayerHangUpHelper.getDefault().updateStageHangUp(client.user(), 1);
			// 600,000 ms is the ten minutes that the coin count below is based on.
			PlayerHangUpHelper.getDefault().getPlayerHangUp(client.playerId, (byte) 1).setBeginTime(new Date(System.currentTimeMillis() - 600_000));
			// Only whole periods count, because of integer division. At the 7 coins a minute of
			// the comment above, a 60-second period gives 7 × 10 = 70.
			int coins = 7 * (600 / BattleConstants.HANG_UP_MONEY_TIME);
			client.send(1292, C2SFightMsg.GetHangUpDropRequest.getDefaultInstance());
			S2CFightMsg.GetHangUpDropMsg preview;
			// 1292 replies without resources are skipped until one carries the gathered coins.
			do {
				preview = S2CFightMsg.GetHangUpDropMsg.parseFrom(client.reply(1292));
			} while (preview.getResourcesCount() == 0);
			assertEquals(1, preview.getStageId());
			assertEquals(3, preview.getResources(0).getType(), "coins");
			assertEquals(coins, preview.getResources(0).getNum());
			long before = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(1293, C2SFightMsg.SettlementHangUpRequest.getDefaultInstance());
			assertEquals(1, S2CFightMsg.GetHangUpMsg.parseFrom(client.reply(1291)).getStageId(), "idle restarted");
			assertEquals(before + coins, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// Idling restarted just now, so there is nothing to settle and the request fails with
			// error 1286.
			assertEquals(1286, client.refused(1293, C2SFightMsg.SettlementHangUpRequest.getDefaultInstance()), "nothing gathered yet");
		}
	}
}

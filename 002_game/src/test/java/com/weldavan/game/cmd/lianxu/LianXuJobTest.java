/*
 * Puts one hero each into formations 37 and 38, triggers the continuous stages, and plays stages 1
 * and 2 as two fights each. The client ends every fight as won, then claims the pass box. Coin is
 * read after the trigger and compared once at the end, covering both first-clear rewards and the
 * box.
 */
package com.weldavan.game.cmd.lianxu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.protobuf.s2c.S2CLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;


import org.junit.jupiter.api.Test;

/** Continuous stages. */
class LianXuJobTest {

	@Test
	void continuousStages() throws Throwable {
		// The yang and yin formations win both fights of stages 1 and 2 in a row: a star each, 50 coins each first
		// time, then the pass box's 20.
		try (Client client = GameServerSupport.login()) {
			for (int i = 0; i < 2; i++) {
				// Hero 10001 goes into formation 37 and 10002 into 38.
				long hero = GameServerSupport.hero(client, 10001 + i);
				GameServerSupport.formation(client, 37 + i, hero);
			}
			// The stages are opened through the helper at the current time, not by a request; the
			// coin baseline is taken only after this.
			PlayerLianXuHelper.getDefault().trigger(client.user(), System.currentTimeMillis());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			for (int stage = 1; stage <= 2; stage++) {
				client.send(16898, C2SLianXuMsg.LianxuBattleRequest.newBuilder().setStage(stage).build());
				for (int fight = 0; fight < 2; fight++) {
					// Each fight starts with a 1281 push. The client ends it as won with one
					// action, and 16903 reports that fight before the next begins.
					client.reply(1281);
					client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
							.addActionlist(C2SFightMsg.FightAction.newBuilder().setAttackerpos(0).setRoundIndex(1)).build());
					assertEquals(true, S2CLianXuMsg.LianxuSingleBattleMsg.parseFrom(client.reply(16903)).getResult());
				}
				S2CLianXuMsg.LianxuBattleMsg result = S2CLianXuMsg.LianxuBattleMsg.parseFrom(client.reply(16899));
				assertEquals(1, result.getResult(), "one star: both won");
			}
			// The box is claimed only after both stages, so the final check sums 50 + 50 + 20 =
			// 120 coins over the baseline.
			client.request(16902, C2SLianXuMsg.LianxuReceiveBoxRequest.getDefaultInstance());
			assertEquals(coins + 50 + 50 + 20, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(16899, client.refused(16902, C2SLianXuMsg.LianxuReceiveBoxRequest.getDefaultInstance()), "claimed already");
		}
	}
}

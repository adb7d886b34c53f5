/*
 * Claims a target reward through command 14339. The claim is refused first and then accepted after
 * the player's stage is set directly on its PlayerInfo. The test checks the pushed update and the
 * coin balance.
 */
package com.weldavan.game.cmd.target.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2STargetRewardMsg;
import com.weldavan.game.protobuf.s2c.S2CTargetRewardMsg;

import org.junit.jupiter.api.Test;

/** Target rewards. */
class TargetRewardJobTest {

	@Test
	void targetRewards() throws Throwable {
		// The reward of reaching stage 1 is refused below it, then claimed once for its 11 coins.
		try (Client client = GameServerSupport.login()) {
			C2STargetRewardMsg.GetTargetRewardRequest claim = C2STargetRewardMsg.GetTargetRewardRequest.newBuilder().setId(300121).build();
			// While the player is below stage 1 the claim is refused with 1538.
			assertEquals(1538, client.refused(14339, claim), "stage not reached");
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(1);
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			// The claim is answered by the update message 14338 rather than on its own number, so
			// it is sent and that message is awaited.
			client.send(14339, claim);
			S2CTargetRewardMsg.TargetRewardInfo claimed = S2CTargetRewardMsg.UpdateTargetRewardMsg.parseFrom(client.reply(14338)).getInfo(0);
			assertEquals(300121, claimed.getId());
			assertEquals(2, claimed.getStatus(), "claimed");
			assertEquals(coins + 11, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// A second claim of the same id is refused with 1539.
			assertEquals(1539, client.refused(14339, claim), "claimed already");
		}
	}
}

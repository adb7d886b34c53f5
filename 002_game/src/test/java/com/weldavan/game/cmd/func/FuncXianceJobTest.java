/*
 * Checks a function preview mission: a claim is refused until the mission is reached, a trigger
 * with matching mission parameters reaches it, and one claim pays 13 coins. Status changes are
 * read from the pushes on 10499.
 */
package com.weldavan.game.cmd.func;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.protobuf.c2s.C2SFunctionOpenMsg;
import com.weldavan.game.protobuf.s2c.S2CFunctionOpenMsg;
import com.weldavan.game.user.helper.PlayerFuncXianceHelper;

import org.junit.jupiter.api.Test;

/** Function preview (xiance) missions. */
class FuncXianceJobTest {

	@Test
	void functionPreview() throws Throwable {
		// The preview mission of function 300131 (claim one road reward) is reached, then its 13 coins are claimed once.
		try (Client client = GameServerSupport.login()) {
			C2SFunctionOpenMsg.FuncXianceMissionRequest claim = C2SFunctionOpenMsg.FuncXianceMissionRequest.newBuilder().setFuncId(300131).build();
			// Before any trigger, the claim is refused with 1538.
			assertEquals(1538, client.refused(10498, claim), "not reached");
			// The trigger a claimed road reward sends (RoadHelper.receiveMissionReward).
			PlayerFuncXianceHelper.getDefault().triggerByParams(client.user(), new MissionParams(120, 1));
			// Status 1 in the pushed update means reached, after MissionParams(120, 1) is fed in.
			assertEquals(1, S2CFunctionOpenMsg.XianceInfoUpdateMsg.parseFrom(client.reply(10499)).getMissionInfo(0).getStatus(), "reached");
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(10498, claim);
			// Status 2 in the push sent after the claim means claimed.
			assertEquals(2, S2CFunctionOpenMsg.XianceInfoUpdateMsg.parseFrom(client.reply(10499)).getMissionInfo(0).getStatus(), "claimed");
			assertEquals(coins + 13, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// Once claimed, a further claim is refused with the same 1538 as before it was
			// reached.
			assertEquals(1538, client.refused(10498, claim), "claimed already");
		}
	}
}

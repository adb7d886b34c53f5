/*
 * Refreshes the adventure news for a player holding hero 10001 and checks that the first event
 * cannot be claimed before a hero is sent. It then dispatches the hero on that event and claims
 * it, expecting 40 coins between readings taken before and after the claim.
 */
package com.weldavan.game.cmd.adventurenews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg;

import org.junit.jupiter.api.Test;

/** Adventure news. */
class AdventureNewsJobTest {

	@Test
	void adventureNews() throws Throwable {
		// The first refresh brings the default event; the hero dispatched on it (level 1: done at once) brings its 40 coins.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// The first listed event's instance id identifies it in both the dispatch and the
			// claim requests.
			int event = S2CAdventureNewsMsg.FlushAdventureNewsResponse.parseFrom(client.request(7684,
					C2SAdventureNewsMsg.FlushAdventureNewsRequest.getDefaultInstance())).getInfos(0).getInstanceId();
			C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest receive = C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest.newBuilder()
					.addInstanceIds(event).build();
			assertEquals(7689, client.refused(7683, receive), "not dispatched");
			client.request(7682, C2SAdventureNewsMsg.DispatchAdventureNewsRequest.newBuilder()
					.addTargets(C2SAdventureNewsMsg.DispatchAdventureNewsTarget.newBuilder().setInstanceId(event).addRoleIds(hero)).build());
			// Coins are read after the dispatch, so only the claim's reward is counted; the test
			// expects a level-1 dispatch to be finished at once.
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(event, S2CAdventureNewsMsg.ReceiveAdventureNewsRewardResponse.parseFrom(client.request(7683, receive)).getInstanceIds(0));
			assertEquals(coins + 40, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		}
	}
}

/*
 * Drives one logged-in client through the first chapter of the Xuanyuan dungeon over the game
 * protocol, and checks the server's stored state after the steps. A hero is created and put in a
 * formation, and the dungeon is fetched. The fight of layer 1 is triggered and ended with the hero
 * at 3000 hp, and the saved hp is then read straight from PlayerXuanYuanProvider. The chapter
 * reward is refused at that point. Layers 2 to 9 are then cleared in order, the reward is claimed
 * for 50 coins, and a second claim is refused.
 */
package com.weldavan.game.cmd.xuanyuan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanProvider;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CXuanYuanMsg;


import org.junit.jupiter.api.Test;

/** The Xuanyuan dungeon. */
class XuanYuanJobTest {

	@Test
	void xuanyuanDungeon() throws Throwable {
		// The dungeon's first layer holds a fight; won with the hero at 3000 hp, the hero keeps that hp.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			GameServerSupport.formation(client, 12, hero);
			// getInfos(0).getInfos(0) is the first event of the first layer; it must be a fight,
			// because the next steps answer it with a fight end.
			S2CXuanYuanMsg.GetXuanYuanResponse dungeon = S2CXuanYuanMsg.GetXuanYuanResponse.parseFrom(
					client.request(5377, C2SXuanYuanMsg.GetXuanYuanRequest.getDefaultInstance()));
			assertEquals(1, dungeon.getInfos(0).getInfos(0).getType(), "a fight");
			client.send(5381, C2SXuanYuanMsg.TriggerXuanYuanEventRequest.newBuilder().setLayer(1).setPos(1).build());
			client.reply(1281);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addLivelist(C2SFightMsg.LiveRole.newBuilder().setPosindex(0).setCurrhp(3000)).build());
			S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282));
			client.reply(5381);
			// The map is keyed by hero id, and index 1 of its array holds the hp that the fight
			// end reported for position 0.
			assertEquals(3000, PlayerXuanYuanProvider.getDefault().get(client.playerId).getRoleHpMap().get(hero)[1]);
			// The chapter's reward waits for its ninth layer: the fight of layer 2, then the empty events of layers 3 to 9.
			assertEquals(5382, client.refused(5386, C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest.getDefaultInstance()), "layer 9 not done");
			client.send(5381, C2SXuanYuanMsg.TriggerXuanYuanEventRequest.newBuilder().setLayer(2).setPos(1).build());
			client.reply(1281);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addLivelist(C2SFightMsg.LiveRole.newBuilder().setPosindex(0).setCurrhp(3000)).build());
			client.reply(5381);
			// Per the comment above, these layers hold empty events, so each one is a single
			// request and reply, with no fight frames in between.
			for (int layer = 3; layer <= 9; layer++) {
				client.request(5381, C2SXuanYuanMsg.TriggerXuanYuanEventRequest.newBuilder().setLayer(layer).setPos(1).build());
			}
			// The balance is read just before the claim, so that the assertion isolates the
			// reward's 50 coins.
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(1, S2CXuanYuanMsg.ReceiveXuanYuanRewardResponse.parseFrom(client.request(5386,
					C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest.getDefaultInstance())).getChapter());
			assertEquals(coins + 50, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(13, client.refused(5386, C2SXuanYuanMsg.ReceiveXuanYuanRewardRequest.getDefaultInstance()), "once");
		}
	}
}

package com.weldavan.game.cmd.adventurenews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg;

import org.junit.jupiter.api.Test;

/** Job 33: adventure news. */
class AdventureNewsJobTest {

	@Test
	void job33AdventureNews() throws Throwable {
		// Job 33: the first refresh brings the default event; the hero dispatched on it (level 1: done at once) brings its 40 coins.
		GameServerSupport.openSwitches(901);
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 933001);
			GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (127, '')",
					"REPLACE INTO t_s_adventure_news (id, level, quality, number, total_number, qualitys, rates) VALUES (933001, 1, 1, 99, 99, '', '')",
					"REPLACE INTO t_s_adventure_news_event (id, type, name, quality, rate, time, role_quality, role_quality_num, role_camps, items)"
							+ " VALUES (933001, 1, 'n', 1, 0, 0, 0, 0, '0', '3_0_40')");
			int event = S2CAdventureNewsMsg.FlushAdventureNewsResponse.parseFrom(client.request(7684,
					C2SAdventureNewsMsg.FlushAdventureNewsRequest.getDefaultInstance())).getInfos(0).getInstanceId();
			C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest receive = C2SAdventureNewsMsg.ReceiveAdventureNewsRewardRequest.newBuilder()
					.addInstanceIds(event).build();
			assertEquals(7689, client.refused(7683, receive), "not dispatched");
			client.request(7682, C2SAdventureNewsMsg.DispatchAdventureNewsRequest.newBuilder()
					.addTargets(C2SAdventureNewsMsg.DispatchAdventureNewsTarget.newBuilder().setInstanceId(event).addRoleIds(hero)).build());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(event, S2CAdventureNewsMsg.ReceiveAdventureNewsRewardResponse.parseFrom(client.request(7683, receive)).getInstanceIds(0));
			assertEquals(coins + 40, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		}
	}
}

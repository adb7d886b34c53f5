/*
 * Exercises trophy compass 226001 over a logged-in client: draws on 12290, draw records on 12295,
 * ticket purchases on 12293, the achievement claim on 12292 and the hotspot switch on 12294. Items
 * and currency are given directly through DropUtil, and each rule is checked by the error code of
 * a refused request.
 */
package com.weldavan.game.cmd.castor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SCastorMsg;
import com.weldavan.game.protobuf.s2c.S2CCastorMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class TrophyCompassJobTest {

	/* Compass 226001 (three draws a day, ticket 226001, sold for 20 sycee once a day) draws the purple trophy 226002; achievements
	 * 226001-2. */

	private static C2SCastorMsg.CastorRequest draw() {
		return C2SCastorMsg.CastorRequest.newBuilder().setCastorId(226001).build();
	}

	@Test
	void trophyCompass() throws Throwable {
		// The day's free draw and a ticket's draw give the pool's goods (listed in the draw records), the day's cap holds, and
		// the draws claim the achievement.
		try (Client client = GameServerSupport.login()) {
			S2CCastorMsg.CastorResponse free = S2CCastorMsg.CastorResponse.parseFrom(client.request(12290, draw()));
			assertEquals(226002, free.getItems(0).getItemId());
			// A purple trophy drawn joins the server's draw records.
			S2CCastorMsg.GetCastorAllListResponse records = S2CCastorMsg.GetCastorAllListResponse.parseFrom(client.request(12295,
					C2SCastorMsg.GetCastorAllListRequest.newBuilder().build()));
			// The newest record is the last in the list, so it must be the trophy just drawn.
			assertEquals(226002, records.getInfos(records.getInfosCount() - 1).getArtifactId());
			// The free draw is used up and no ticket is held.
			assertEquals(12293, client.refused(12290, draw()), "no ticket");
			// Type 1 with id 226001 is one draw ticket; the next draw consumes it.
			DropUtil.give(client.user(), new DropItem((byte) 1, 226001, 1), 0, (byte) 0);
			client.request(12290, draw());
			assertEquals(0, DropUtil.checkGoodsAmount(client.user(), 1, 226001));
			assertEquals(2, DropUtil.checkGoodsAmount(client.user(), 1, 226002));
			// The refusal expected is the day's cap, 12294, not the missing ticket's 12293, even
			// though no ticket is left.
			assertEquals(12294, client.refused(12290, draw()), "three draws a day");

			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			// The achievement 226001 is claimed after the draws. The update on 12291 moves to
			// 226002 with no progress, and the reward is 10 coins.
			client.send(12292, C2SCastorMsg.CastorAchievemntRequest.newBuilder().setId(226001).build());
			S2CCastorMsg.GetCastorAchievementMsg next = S2CCastorMsg.GetCastorAchievementMsg.parseFrom(client.reply(12291));
			assertEquals(226002, next.getAchievementId());
			assertEquals(0, next.getProgress());
			assertEquals(coin + 10, client.user().<PlayerInfo>getPlayerInfo().getCoin());
		}
	}

	@Test
	void trophyCompassRules() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			// With no draw yet, the claim is refused with the achievement update's code 12291.
			assertEquals(12291, client.refused(12292, C2SCastorMsg.CastorAchievemntRequest.newBuilder().setId(226001).build()),
					"no progress yet");

			// The half-price ticket (castor.half.price.everyday, 100 sycee) once a day, and the paid one up to exchange_num.
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 120), 0, (byte) 0);
			C2SCastorMsg.BuyCastorHalfRequest half = C2SCastorMsg.BuyCastorHalfRequest.newBuilder().setId(226001).setIsHalf(true).build();
			assertEquals(2, S2CCastorMsg.BuyCastorResponse.parseFrom(client.request(12293, half)).getSimpleStatus());
			assertEquals(12289, client.refused(12293, half), "half price once");
			C2SCastorMsg.BuyCastorHalfRequest paid = C2SCastorMsg.BuyCastorHalfRequest.newBuilder().setId(226001).build();
			assertEquals(1, S2CCastorMsg.BuyCastorResponse.parseFrom(client.request(12293, paid)).getTodayBuyNum());
			assertEquals(12289, client.refused(12293, paid), "one paid a day");
			// 120 − 100 for the half-price ticket − 20 for the paid one = 0, and both bought
			// tickets are held.
			assertEquals(0, client.user().<PlayerInfo>getPlayerInfo().getSycee());
			assertEquals(2, DropUtil.checkGoodsAmount(client.user(), 1, 226001));

			// Id 0 switches the hotspot off; a second switch-off is refused with 12292.
			C2SCastorMsg.OpenOrCloseRequest close = C2SCastorMsg.OpenOrCloseRequest.newBuilder().setId(0).build();
			assertEquals(0, S2CCastorMsg.OpenOrCloseResponse.parseFrom(client.request(12294, close)).getHotspotStatus());
			assertEquals(12292, client.refused(12294, close), "closed already");
		}
	}
}

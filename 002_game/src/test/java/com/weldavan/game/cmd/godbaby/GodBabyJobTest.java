package com.weldavan.game.cmd.godbaby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyMissionProvider;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodBabyBookMsg;
import com.weldavan.game.protobuf.s2c.S2CGodBabyBookMsg;
import com.weldavan.game.user.helper.PlayerGodBabyHelper;
import com.weldavan.game.user.set.PlayerGodBabyMissionSet;

import java.util.Date;

import org.junit.jupiter.api.Test;

class GodBabyJobTest {

	@Test
	void godBabyBook() throws Throwable {
		// A finished day-1 mission pays its reward and score; the score then buys a score reward, once.
		try (Client client = GameServerSupport.login()) {
			IUser user = client.user();
			// The online scan opens the book: the mission of stage 0 is finished at once.
			PlayerGodBabyHelper.getDefault().trigger(user, System.currentTimeMillis());
			long coin = ((PlayerInfo) user.getPlayerInfo()).getCoin();
			client.send(10755, C2SGodBabyBookMsg.BabyBookMissionRewardRequest.newBuilder().setDay(1).setMissionId(700201).build());
			S2CGodBabyBookMsg.UpdateBabyBookMissionMsg mission = S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.parseFrom(client.reply(10754));
			assertEquals(10, mission.getScore());
			assertEquals(2, mission.getInfo(0).getStatus());
			assertEquals(coin + 50, ((PlayerInfo) user.getPlayerInfo()).getCoin());

			assertEquals(700201, S2CGodBabyBookMsg.BabyBookScoreRewardResponse.parseFrom(
					client.request(10756, C2SGodBabyBookMsg.BabyBookScoreRewardRequest.newBuilder().setId(700201).build())).getId());
			assertEquals(coin + 120, ((PlayerInfo) user.getPlayerInfo()).getCoin());
			assertTrue(PlayerGodBabyMissionProvider.getDefault().get(user.getId()).getPlayerGodBabyScore().getFinishList().contains(700201));
			assertEquals(1539, client.refused(10756, C2SGodBabyBookMsg.BabyBookScoreRewardRequest.newBuilder().setId(700201).build()));
		}
	}

	@Test
	void firstPhaseSettledAfterMissedDay9() throws Throwable {
		// A player away on day 9 of the book gets the first phase settled at the next login (day 10): the finished, unclaimed day-1 mission is marked claimed for the mail.
		try (Client client = GameServerSupport.login()) {
			IUser user = client.user();
			PlayerGodBabyHelper.getDefault().trigger(user, System.currentTimeMillis());
			PlayerGodBabyMissionSet set = PlayerGodBabyMissionProvider.getDefault().get(user.getId());
			assertEquals(1, set.getMission(1, 700201).getStatus());
			set.getPlayerGodBabyScore().setStartTime(new Date(System.currentTimeMillis() - 9 * 86400000L));
			PlayerGodBabyHelper.getDefault().loginMsg(user);
			assertEquals(2, set.getMission(1, 700201).getStatus());
			assertEquals(1, set.getPlayerGodBabyScore().getStage());
			// The settled mission's 10 points reach the first score reward, mailed with it.
			assertEquals(10, set.getPlayerGodBabyScore().getScore());
			assertTrue(set.getPlayerGodBabyScore().getFinishList().contains(700201));
			assertTrue(PlayerMailProvider.getDefault().get(client.playerId).values().stream()
					.anyMatch(mail -> mail.getAttachment() != null && mail.getAttachment().contains("3_0_50")), "mailed");
		}
	}
}

package com.weldavan.game.cmd.firstactivity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SCastorMsg;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.protobuf.s2c.S2CWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.util.TimeUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

class FirstActivityJobTest {

	@Test
	void serverWidePractice() throws Throwable {
		// In the server-wide practice the operator opens, today's finished mission pays and adds 10 to the server score, which pays the score reward of 10.
		long now = System.currentTimeMillis();
		assertEquals("ok", GameServerSupport.http("game/activity/update_first_time.do?startTime=" + (now - 3600000) + "&endTime=" + (now + 86400000)));
		int day = TimeUtil.betweenDay4Clock(PlayerFirstActivityHelper.getDefault().getServerOpenTime(), new Date()) + 1;
		// The server opened long ago (platform.json): the first day's mission is set on today for the test, and put back.
		GameServerSupport.designData("UPDATE t_s_whole_practice_mission SET day = " + day + " WHERE id = 700701");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CWholePracticeMsg.GetWholePracticeMsg practice = S2CWholePracticeMsg.GetWholePracticeMsg.parseFrom(client.request(17409,
					C2SWholePracticeMsg.GetWholePracticeRequest.getDefaultInstance()));
			assertEquals(0, practice.getScore());
			assertEquals(700701, practice.getInfos(0).getId());
			C2SWholePracticeMsg.WholeMissionRewardRequest mission = C2SWholePracticeMsg.WholeMissionRewardRequest.newBuilder().setId(700701).build();
			assertEquals(1538, client.refused(17412, mission));
			// A trophy compass draw (the day's free one) counts for missions of type 1091.
			client.request(12290, C2SCastorMsg.CastorRequest.newBuilder().setCastorId(226001).build());
			long coin = info.getCoin();
			assertEquals(700701, S2CWholePracticeMsg.WholeMissionRewardResponse.parseFrom(client.request(17412, mission)).getId());
			assertEquals(700701, S2CWholePracticeMsg.WholeScoreRewardResponse.parseFrom(client.request(17413,
					C2SWholePracticeMsg.WholeScoreRewardRequest.newBuilder().setId(700701).build())).getId());
			assertEquals(coin + 41 + 43, info.getCoin());
		} finally {
			GameServerSupport.designData("UPDATE t_s_whole_practice_mission SET day = 1 WHERE id = 700701");
		}
	}
}

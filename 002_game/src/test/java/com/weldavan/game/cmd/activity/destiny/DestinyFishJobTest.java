package com.weldavan.game.cmd.activity.destiny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SDestinyFishMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyFishMsg;
import com.weldavan.game.user.helper.PlayerDestinyFishHelper;

import org.junit.jupiter.api.Test;

class DestinyFishJobTest {

	@Test
	void job87WheelOfDestiny() throws Throwable {
		// Job 87: the week's wheel (join and claim windows set to the whole week): a code is drawn, the weekly lottery runs, the prize of 0 matches is paid.
		GameServerSupport.runJob("PlayerDestinyFishHelper.acrossDay");
		int week = PlayerDestinyFishHelper.getDefault().getWeek();
		GameServerSupport.designData("REPLACE INTO t_s_constant (id, `values`) VALUES ('destiny.fish.join.in.time', '1_0|8_0'),"
				+ " ('destiny.fish.reward.time', '1_0'), ('destiny.fish.continued.time', '1_0|8_0')",
				"REPLACE INTO t_s_destiny_fish (id, stage, type, same_num, reward) VALUES (987001, " + week + ", 4, 0, '3_0_23')");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			assertEquals(3, S2CDestinyFishMsg.DestinyFishCodeResponse.parseFrom(client.request(14618,
					C2SDestinyFishMsg.DestinyFishCodeRequest.getDefaultInstance())).getMyCodeCount());
			C2SDestinyFishMsg.DestinyFishRewardRequest claim = C2SDestinyFishMsg.DestinyFishRewardRequest.getDefaultInstance();
			assertEquals(14619, client.refused(14620, claim));
			GameServerSupport.runJob("PlayerDestinyFishHelper.lottery");
			long coin = info.getCoin();
			assertTrue(S2CDestinyFishMsg.DestinyFishRewardResponse.parseFrom(client.request(14620, claim)).getReceive());
			assertEquals(coin + 23, info.getCoin());
			assertEquals(14618, client.refused(14620, claim));
		}
	}
}

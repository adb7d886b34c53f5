package com.weldavan.game.cmd.activity.gala;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SGalaExchangeMsg;
import com.weldavan.game.protobuf.c2s.C2SGalaLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaExchangeMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaLoginMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class GalaJobTest {

	@Test
	void job88GalaLoginAndExchange() throws Throwable {
		// Job 88: the operator's gala login (type 25) pays day 1 once; the gala exchange (type 27) trades an ingot for coin.
		long now = System.currentTimeMillis();
		String time = ", timeType:0, beginTime:" + (now - 3600000) + ", endTime:" + (now + 86400000);
		String login = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:25, id:988001" + time
				+ ", infoList:[{logins:[{day:1, rewards:'3_0_29'}, {day:2, rewards:'3_0_1'}]}]}");
		assertTrue(login.contains("\"code\":0"), login);
		String exchange = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:27, id:988002" + time
				+ ", infoList:[{exchanges:[{id:1, consume:'4_0_1', rewards:'3_0_31', number:1}]}]}");
		assertTrue(exchange.contains("\"code\":0"), exchange);
		GameServerSupport.openSwitches(2702, 2704);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest day1 = C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest.newBuilder().setDay(1).build();
			assertEquals(1, S2CGalaLoginMsg.ReceiveGalaLoginRewardResponse.parseFrom(client.request(14650, day1)).getDay());
			assertEquals(13, client.refused(14650, day1));
			DropUtil.giveRes(client.user(), (byte) 4, 1, 0, (byte) 0);
			int sycee = info.getSycee();
			assertEquals(1, S2CGalaExchangeMsg.GalaExchangeGiftResponse.parseFrom(client.request(14666,
					C2SGalaExchangeMsg.GalaExchangeGiftRequest.newBuilder().setId(1).build())).getUseNum());
			assertEquals(sycee - 1, info.getSycee());
			assertEquals(coin + 29 + 31, info.getCoin());
		}
	}
}

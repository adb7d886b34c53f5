package com.weldavan.game.cmd.gift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerDayGiftHelper;

import org.junit.jupiter.api.Test;

/** Daily and weekly/monthly gifts. */
class DayGiftJobTest {

	@Test
	void freeDailyGiftClaimedOncePaidOneOnlyBought() throws Throwable {
		// The week's free daily gift is claimed once a day; the paid one is not claimed but bought, and pays
		// when bought.
		assertEquals(1, PlayerDayGiftHelper.getDefault().getWeekMsg()[0], "the shipped gifts' week");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SPrivilegeMsg.ReceiveDayGiftRequest free = C2SPrivilegeMsg.ReceiveDayGiftRequest.newBuilder().setId(600001).build();
			client.send(14377, free); // answered on 14376, as the login's push
			assertEquals(7, client.refused(14377, free), "claimed today");
			assertEquals(coin + 16, info.getCoin());

			C2SPrivilegeMsg.ReceiveDayGiftRequest paid = C2SPrivilegeMsg.ReceiveDayGiftRequest.newBuilder().setId(600002).build();
			assertEquals(7, client.refused(14377, paid), "not bought");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 5, 600002));
			assertEquals(coin + 20, info.getCoin());
			assertEquals(7, client.refused(14377, paid), "paid out when bought");
			assertEquals(3, client.refused(14377, C2SPrivilegeMsg.ReceiveDayGiftRequest.newBuilder().setId(1).build()), "no such gift");
		}
	}

	@Test
	void weekAndMonthGiftsAreListedAndBoughtUpToTheirCount() throws Throwable {
		// The panel lists the weekly and the monthly gift; the free weekly one is taken once, the monthly one is
		// paid through the callback.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			client.reply(14378); // the login's panel
			S2CPrivilegeMsg.GetWeekMonthGiftMsg panel = S2CPrivilegeMsg.GetWeekMonthGiftMsg.parseFrom(client.request(14378,
					C2SPrivilegeMsg.GetWeekMonthGiftRequest.getDefaultInstance()));
			assertEquals(600001, panel.getConfigList().stream().filter(c -> c.getType() == 1).findFirst().get().getConfigInfo(0).getId());
			assertEquals(600002, panel.getConfigList().stream().filter(c -> c.getType() == 2).findFirst().get().getConfigInfo(0).getId());

			long coin = info.getCoin();
			C2SRechargeMsg.GetRechargeOtherRequest weekly = C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setType(6).setId(600001)
					.build();
			client.send(3079, weekly);
			assertEquals(1, S2CPrivilegeMsg.BuyWeekMonthGiftMsg.parseFrom(client.reply(14379)).getBuyNum());
			assertEquals(coin + 2, info.getCoin());
			assertEquals(14377, client.refused(3079, weekly), "taken");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 6, 600002));
			assertEquals(coin + 10, info.getCoin());
		}
	}
}

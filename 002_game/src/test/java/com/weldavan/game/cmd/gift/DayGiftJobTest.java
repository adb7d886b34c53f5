package com.weldavan.game.cmd.gift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerDayGiftHelper;

import org.junit.jupiter.api.Test;

/** Job 73: daily and weekly/monthly gifts. */
class DayGiftJobTest {

	@Test
	void job73FreeDailyGiftClaimedOncePaidOneOnlyBought() throws Throwable {
		// Job 73: the week's free daily gift is claimed once a day; the paid one is not claimed but bought, and pays
		// when bought.
		GameServerSupport.designData("REPLACE INTO t_s_day_gift (id, week, stage_id, type, rewards, recharge_id) VALUES"
				+ " (973001, 1, 1, 973, '3_0_16', 0), (973002, 1, 1, 9732, '3_0_4', 973)");
		int week = PlayerDayGiftHelper.getDefault().getWeekMsg()[0];
		GameServerSupport.designData("UPDATE t_s_day_gift SET week = " + week + " WHERE id IN (973001, 973002)",
				"REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (973, 4, 0, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (973001, 973, 6, 973)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SPrivilegeMsg.ReceiveDayGiftRequest free = C2SPrivilegeMsg.ReceiveDayGiftRequest.newBuilder().setId(973001).build();
			client.send(14377, free); // answered on 14376, as the login's push
			assertEquals(7, client.refused(14377, free), "claimed today");
			assertEquals(coin + 16, info.getCoin());

			C2SPrivilegeMsg.ReceiveDayGiftRequest paid = C2SPrivilegeMsg.ReceiveDayGiftRequest.newBuilder().setId(973002).build();
			assertEquals(7, client.refused(14377, paid), "not bought");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 973, 5, 973002));
			assertEquals(coin + 20, info.getCoin());
			assertEquals(7, client.refused(14377, paid), "paid out when bought");
		}
	}
}

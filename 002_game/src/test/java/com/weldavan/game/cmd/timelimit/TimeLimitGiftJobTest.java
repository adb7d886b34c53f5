package com.weldavan.game.cmd.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;

import org.junit.jupiter.api.Test;

/** Job 74: time-limited gifts. */
class TimeLimitGiftJobTest {

	@Test
	void job74CreationDayGiftIsShownItsGoodsChosenAndBought() throws Throwable {
		// Job 74: the gift of the creation day (trigger 10) is shown; its goods are chosen (a choice out of range is
		// refused); bought, it pays its fixed part and the choice.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (507, '', '', 0)",
				"INSERT INTO t_s_constant (id, value, `values`) VALUES ('limit.gift.num', 5, '') ON DUPLICATE KEY UPDATE value = 5",
				"REPLACE INTO t_s_limit_gift (id, type, kind, param_1, time_existence, triggerable) VALUES (974001, 10, 1, 1, 3600, 1)",
				"REPLACE INTO t_s_limit_gift_gear (id, recharge, gears, up_gears, debase_gears) VALUES (1, 0, '1', '1', '1')",
				"REPLACE INTO t_s_limit_gift_shop (id, type, count, kind, gear, present_price, recharge_id, purchasable_times, index_1, index_2)"
						+ " VALUES (974001, 10, 1, 1, 1, 6, 974, 1, '3_0_3', '3_0_1|3_0_2')",
				"REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (974, 4, 0, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (974001, 974, 6, 974)");
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			client.send(14368, C2SPrivilegeMsg.GetTimeLimitGiftRequest.getDefaultInstance());
			S2CPrivilegeMsg.TimeLimitGiftTypeInfo gift = S2CPrivilegeMsg.GetTimeLimitGiftMsg.parseFrom(client.reply(14368)).getInfo(0);
			assertEquals(10, gift.getType());
			assertEquals(974001, gift.getInfo(0).getId());
			assertEquals(2, gift.getTriggerType(), "goods to choose");

			C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest.Builder choose = C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest.newBuilder().setType(10)
					.setGiftId(974001);
			assertEquals(14371, client.refused(14369, choose.setIndexs("3").build()), "no third good");
			S2CPrivilegeMsg.UpdateTimeGoodIndexMsg.parseFrom(client.request(14369, choose.setIndexs("2").build()));
			long coin = info.getCoin();
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 974, 4, 974001));
			assertEquals(coin + 5, info.getCoin());
			assertEquals(14368, client.refused(3079, C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(974).setType(4)
					.setId(974001).build()), "bought");
		}
	}
}

/*
 * Walks a creation-day time-limited gift from its listing, through the choice of goods, to its
 * purchase by a simulated payment. It then checks that a recharge request for the same gift is
 * refused. The choice is stored before the payment, because the payment pays out the fixed part
 * together with the chosen good.
 */
package com.weldavan.game.cmd.timelimit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;

import org.junit.jupiter.api.Test;

/** Time-limited gifts. */
class TimeLimitGiftJobTest {

	@Test
	void creationDayGiftIsShownItsGoodsChosenAndBought() throws Throwable {
		// The gift of the creation day (trigger 10) is shown; its goods are chosen (a choice out of range is
		// refused); bought, it pays its fixed part and the choice.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			client.send(14368, C2SPrivilegeMsg.GetTimeLimitGiftRequest.getDefaultInstance());
			// The list comes back as message 14368, and its first entry is the creation-day gift.
			S2CPrivilegeMsg.TimeLimitGiftTypeInfo gift = S2CPrivilegeMsg.GetTimeLimitGiftMsg.parseFrom(client.reply(14368)).getInfo(0);
			assertEquals(10, gift.getType());
			assertEquals(600001, gift.getInfo(0).getId());
			assertEquals(2, gift.getTriggerType(), "goods to choose");

			// The builder is reused; each setIndexs replaces the index before build, so the
			// refused choice and the accepted one differ only in that index.
			C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest.Builder choose = C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest.newBuilder().setType(10)
					.setGiftId(600001);
			// Index 3 is past the gift's goods and is refused with 14371; index 2 is then
			// accepted.
			assertEquals(14371, client.refused(14369, choose.setIndexs("3").build()), "no third good");
			S2CPrivilegeMsg.UpdateTimeGoodIndexMsg.parseFrom(client.request(14369, choose.setIndexs("2").build()));
			long coin = info.getCoin();
			// The payment of price type 1, type 4, for gift 600001 must answer success for the
			// coin check below to hold.
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 4, 600001));
			// The fixed part and the chosen good together add 5 coins.
			assertEquals(coin + 5, info.getCoin());
			assertEquals(14368, client.refused(3079, C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(1).setType(4)
					.setId(600001).build()), "bought");
		}
	}
}

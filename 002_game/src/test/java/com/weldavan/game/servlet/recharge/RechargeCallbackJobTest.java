package com.weldavan.game.servlet.recharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;

import org.junit.jupiter.api.Test;

/** Job 108: recharge callbacks. */
class RechargeCallbackJobTest {

	@Test
	void job108CallbackCompletesThePaidOrderOnce() throws Throwable {
		// Job 108: the platform's callback (from its own address) completes the order at its price, once; a wrong price is refused.
		GameServerSupport.designData("REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (9108, 4, 60, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (9108001, 9108, 6, 9108)");
		GameServerSupport.openSwitches(3);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			String billNo = S2CRechargeMsg.GetRechargeOtherResponse.parseFrom(client.request(3073,
					C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(9108).setId(9108).build())).getBillNo();
			String orderId = billNo.substring(0, billNo.indexOf('|'));
			String callback = "{id:'" + orderId + "', serverId:1, userId:'" + client.account + "', orderNO:'p108', status:1, payAmt:";
			assertEquals("{\"errno\":107,\"errmsg\":\"error code 107\"}", GameServerSupport.http("recharge/callback.do", callback + "5}"));
			assertEquals(0, info.getSycee(), "unpaid");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.http("recharge/callback.do", callback + "6}"));
			assertEquals(60, info.getSycee());
			assertNull(RechargeProvider.getDefault().getByOrderNumber(orderId));
			GameServerSupport.http("flush_server_data.do"); // the finished order is saved
			assertEquals("{\"errno\":3080,\"errmsg\":\"error code 3080\"}", GameServerSupport.http("recharge/callback.do", callback + "6}"));
			assertEquals(60, info.getSycee());
		}
	}
}

/*
 * Checks the platform's recharge callbacks against a real order. The test finds a shipped ingot
 * recharge, has the client ask for a bill, and posts callbacks for that order: one below the
 * price, one at the price, and a replay. The checks on sycee and error codes show the order is
 * paid once at its exact price. A second test checks a web shop callback that mails items to a
 * known player and refuses an unknown one.
 */
package com.weldavan.game.servlet.recharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;

import org.junit.jupiter.api.Test;

/** Recharge callbacks. */
class RechargeCallbackJobTest {

	@Test
	void callbackCompletesThePaidOrderOnce() throws Throwable {
		// The platform's callback (from its own address) completes the order at its price, once; a wrong price is refused.
		GameServerSupport.start();
		// a shipped recharge of ingots (the recharge rows of "Economy & purchases")
		RechargePriceConfig price = RechargePriceConfigProvider.getDefault().values().stream().filter(p -> {
			// A price is taken only if its recharge exists, has type at most 1, pays sycee type 4
			// and pays a positive amount; the first such price is used.
			RechargeConfig recharge = RechargeConfigProvider.getDefault().get(p.getRechargeId());
			return recharge != null && recharge.getType() <= 1 && recharge.getSyceeType() == 4 && recharge.getSycee() > 0;
		}).findFirst().orElseThrow(() -> new AssertionError("no shipped recharge of ingots"));
		// This is the amount the player should gain on success.
		int sycee = RechargeConfigProvider.getDefault().get(price.getRechargeId()).getSycee();
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			// Asking for a bill creates the order; its number is the text before "|".
			String billNo = S2CRechargeMsg.GetRechargeOtherResponse.parseFrom(client.request(3073, C2SRechargeMsg.GetRechargeBillRequest
					.newBuilder().setPriceType(price.getType()).setId(price.getRechargeId()).build())).getBillNo();
			// A bill "abc|xyz" gives the order id "abc".
			String orderId = billNo.substring(0, billNo.indexOf('|'));
			// The body stops before payAmt's value, so each call appends its own amount and the
			// closing brace.
			String callback = "{id:'" + orderId + "', serverId:1, userId:'" + client.account + "', orderNO:'p108', status:1, payAmt:";
			assertEquals("{\"errno\":107,\"errmsg\":\"error code 107\"}",
					GameServerSupport.http("recharge/callback.do", callback + ((int) price.getPrice() - 1) + "}"));
			// The player's record is read again after each callback; a new player has 0 sycee, so
			// 0 means nothing was paid.
			assertEquals(0, info.getSycee(), "unpaid");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.http("recharge/callback.do", callback + (int) price.getPrice() + "}"));
			assertEquals(sycee, info.getSycee());
			// Once completed, the order is no longer found by its number.
			assertNull(RechargeProvider.getDefault().getByOrderNumber(orderId));
			GameServerSupport.http("flush_server_data.do"); // the finished order is saved
			// Replaying the same order is refused with errno 3080, and the balance stays the same.
			assertEquals("{\"errno\":3080,\"errmsg\":\"error code 3080\"}",
					GameServerSupport.http("recharge/callback.do", callback + (int) price.getPrice() + "}"));
			assertEquals(sycee, info.getSycee());
		}
	}

	@Test
	void webShopPurchaseIsMailedToThePlayer() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			// The bought items arrive as a mail attachment, not straight into the player's stores.
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.http("recharge/callback_web.do",
					"{playerId:" + client.playerId + ", orderId:'w108', items:'3_0_11'}"));
			S2CMailMsg.MailInfo mail = S2CMailMsg.GetMailMsg.parseFrom(client.reply(3585)).getInfos(0);
			assertEquals("3_0_11", PlayerMailProvider.getDefault().get(client.playerId).get(mail.getId()).getAttachment());
			// The player id 7 is unknown here, giving errno 271 with the id in the message.
			assertEquals("{\"errno\":271,\"errmsg\":\"not found user : 7\"}",
					GameServerSupport.http("recharge/callback_web.do", "{playerId:7, orderId:'w108', items:'3_0_11'}"));
		}
	}
}

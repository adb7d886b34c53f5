/*
 * Tests recharge through the bill request, the pay helper and the rebate pushed at login. The
 * first test places an order for 600001, checks the bill number and the stored order, and sees the
 * VIP gift and contract refused until payment. It then pays and claims each reward once. The
 * second test stores a rebate under an account in the platform settings, logs that account in and
 * receives the rebate once.
 */
package com.weldavan.game.cmd.recharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;

import org.junit.jupiter.api.Test;

/** Recharge and VIP. */
class RechargeJobTest {

	/**
	 * The answer each pay call is expected to return.
	 */
	private static final String SUCCESS = "{\"errno\":0,\"errmsg\":\"success\"}";

	@Test
	void orderStaysUnpaidAndVipGiftIsClaimedOnce() throws Throwable {
		// An order is placed and answered with its bill, unpaid until the platform's callback; paid, it
		// gives its sycee and VIP 1, whose gift is claimed once, and starts the contract, whose reward is
		// claimed once a day.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SRechargeMsg.GetRechargeBillRequest request = C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(1)
					.setId(600001).build();
			// Price 6 is expected for 600001 at price type 1.
			S2CRechargeMsg.GetRechargeOtherResponse bill = S2CRechargeMsg.GetRechargeOtherResponse.parseFrom(client.request(3073, request));
			assertEquals(6, bill.getPrice());
			// The bill number is the order number followed by |1| and the player id. The part
			// before the first | is used to look up the stored order; for example, bill N|1|42
			// gives order number N.
			assertEquals("|1|" + client.playerId, bill.getBillNo().substring(bill.getBillNo().indexOf('|')));
			RechargeOrder order = RechargeProvider.getDefault().getByOrderNumber(bill.getBillNo().substring(0, bill.getBillNo().indexOf('|')));
			assertNotNull(order);
			assertEquals(600001, order.getShopId());
			// Sycee stays 0 because placing the order pays nothing.
			assertEquals(0, info.getSycee(), "unpaid");
			// Price type 2 is refused with 3 for 600001.
			assertEquals(3, client.refused(3073, C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(2).setId(600001).build()),
					"no such price");

			C2SRechargeMsg.ReceiveVipGiftRequest gift = C2SRechargeMsg.ReceiveVipGiftRequest.newBuilder().setVip(1).build();
			assertEquals(22, client.refused(3076, gift), "VIP 1 not reached");
			C2SRechargeMsg.ReceiveContractRewardRequest contract = C2SRechargeMsg.ReceiveContractRewardRequest.newBuilder().setId(600001)
					.build();
			// Until the contract is bought, its reward is refused with 3076.
			assertEquals(3076, client.refused(3078, contract), "contract not bought");

			// After the pay helper completes the order, 60 sycee and VIP level 1 are expected.
			assertEquals(SUCCESS, GameServerSupport.pay(client, 1, 0, 600001));
			assertEquals(60, info.getSycee());
			assertEquals(1, info.getVipLevel());
			long coin = info.getCoin();
			client.request(3076, gift);
			// The VIP 1 gift adds 9 coins.
			assertEquals(coin + 9, info.getCoin());
			assertEquals(13, client.refused(3076, gift), "claimed");
			client.request(3078, contract);
			// The contract reward adds 3 more, so the total is coin + 9 + 3 = coin + 12.
			assertEquals(coin + 12, info.getCoin());
			// A second contract claim on the same day is refused with 3076, the same code as
			// before the purchase.
			assertEquals(3076, client.refused(3078, contract), "claimed today");
		}
	}

	@Test
	void rebateOfThePlatformIsPushedAtLoginAndReceivedOnce() throws Throwable {
		// The platform's rebate of an account (platform.json's rebates: the shipped one of player2, given here to
		// an account no other test logs in with) is pushed at login and received once.
		JSONObject rebates = GameServerSupport.platformSettings().getJSONObject("rebates");
		JSONArray accounts = GameServerSupport.platformSettings().getJSONArray("accounts");
		// The last entry of the settings' accounts list supplies the account, and player2's rebate
		// string is stored under its userId in the rebates object.
		String account = accounts.getJSONObject(accounts.size() - 1).getString("userId");
		rebates.put(account, rebates.getString("player2"));
		try (Client client = new Client(account)) {
			// The login is sent by hand, so the replies that follow it are read here in order: the
			// player info on 261, then the rebate on 3082.
			client.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(account).setChannel("dev")
					.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build());
			// playerId is set from the login reply, since the Client was built from the account
			// alone.
			client.playerId = S2CLoginMsg.PlayerInfo.parseFrom(client.reply(261)).getPlayerId();
			S2CRechargeMsg.GetRechargeRebateResponse rebate = S2CRechargeMsg.GetRechargeRebateResponse.parseFrom(client.reply(3082));
			assertEquals("3_0_10", rebate.getRewards());
			// The rebate carries rewards 3_0_10 and recharge 6; receiving it adds the 10 coins
			// checked below.
			assertEquals(6, rebate.getRecharge());
			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			C2SRechargeMsg.ReceiveRechargeRebateRequest receive = C2SRechargeMsg.ReceiveRechargeRebateRequest.getDefaultInstance();
			client.request(3083, receive);
			assertEquals(coin + 10, client.user().<PlayerInfo>getPlayerInfo().getCoin());
			// A second receive is refused with 22.
			assertEquals(22, client.refused(3083, receive), "received");
		}
	}
}

package com.weldavan.game.cmd.recharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;

import org.junit.jupiter.api.Test;

/** Job 65: recharge and VIP. */
class RechargeJobTest {

	@Test
	void job65OrderStaysUnpaidAndVipGiftIsClaimedOnce() throws Throwable {
		// Job 65: an order is placed and answered with its bill, unpaid until the platform's callback; the gift
		// of the VIP level reached is claimed once.
		GameServerSupport.designData("REPLACE INTO t_s_recharge (id, sycee_type, sycee, title) VALUES (965, 4, 60, 'T')",
				"REPLACE INTO t_s_recharge_price (id, type, price, recharge_id) VALUES (965001, 965, 6, 965)",
				"INSERT INTO t_s_vip (id, recharge, reward) VALUES (0, 0, '3_0_9') ON DUPLICATE KEY UPDATE reward = '3_0_9'");
		GameServerSupport.openSwitches(3);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			S2CRechargeMsg.GetRechargeOtherResponse bill = S2CRechargeMsg.GetRechargeOtherResponse.parseFrom(client.request(3073,
					C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(965).setId(965).build()));
			assertEquals(6, bill.getPrice());
			assertEquals("|1|" + client.playerId, bill.getBillNo().substring(bill.getBillNo().indexOf('|')));
			RechargeOrder order = RechargeProvider.getDefault().getByOrderNumber(bill.getBillNo().substring(0, bill.getBillNo().indexOf('|')));
			assertNotNull(order);
			assertEquals(965, order.getShopId());
			assertEquals(0, info.getSycee(), "unpaid");
			assertEquals(3, client.refused(3073, C2SRechargeMsg.GetRechargeBillRequest.newBuilder().setPriceType(1).setId(965).build()),
					"no such price");

			long coin = info.getCoin();
			C2SRechargeMsg.ReceiveVipGiftRequest gift = C2SRechargeMsg.ReceiveVipGiftRequest.newBuilder().setVip(0).build();
			client.request(3076, gift);
			assertEquals(coin + 9, info.getCoin());
			assertEquals(13, client.refused(3076, gift), "claimed");
		}
	}
}

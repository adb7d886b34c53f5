package com.weldavan.game.cmd.privilege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Privileges, growth fund and gate pass. */
class GrowFundJobTest {

	@Test
	void boughtGrowthFundPaysItsRewardsOnce() throws Throwable {
		// A growth fund pays nothing until bought; once paid, its reward and its chosen reward are claimed once.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SPrivilegeMsg.GetGrowFundRewardsRequest claim = C2SPrivilegeMsg.GetGrowFundRewardsRequest.newBuilder().setId(600001).setType(1)
					.build();
			assertEquals(14394, client.refused(14393, claim), "not bought");
			assertEquals("{\"errno\":0,\"errmsg\":\"success\"}", GameServerSupport.pay(client, 1, 1, 600001));

			long coin = info.getCoin();
			client.request(14393, claim);
			assertEquals(coin + 20, info.getCoin());
			assertEquals(14392, client.refused(14393, claim), "claimed");
			C2SPrivilegeMsg.GetGrowFundRewardsRequest chosen = C2SPrivilegeMsg.GetGrowFundRewardsRequest.newBuilder().setId(600002).setType(1)
					.build();
			assertEquals(14396, client.refused(14393, chosen), "nothing chosen");
			assertEquals(1, client.refused(14395, C2SPrivilegeMsg.SelectGrowFundRewardsRequest.newBuilder().setId(600002).setIndex(3).build()),
					"two to choose from");
			client.request(14395, C2SPrivilegeMsg.SelectGrowFundRewardsRequest.newBuilder().setId(600002).setIndex(2).build());
			client.request(14393, chosen);
			assertEquals(coin + 22, info.getCoin());
			assertEquals(14395, client.refused(3079, C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setPriceType(1).setType(1)
					.setId(600001).build()), "bought");
		}
	}

	@Test
	void gatePassMissionsPayOnceTheirProgressIsReached() throws Throwable {
		// The gate pass opens with the online scan; its free kind is activated; a mission pays once the pass's
		// points reach its progress, once; the auto-claim pays what is left.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			GameServerSupport.runJob("UserHelper.scanningOnline");
			client.send(3079, C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setType(2).setId(600001).build());
			assertEquals(1, S2CPrivilegeMsg.GatePassActiveNotify.parseFrom(client.reply(14401)).getKind());
			C2SPrivilegeMsg.GetGatePassRewardRequest claim = C2SPrivilegeMsg.GetGatePassRewardRequest.newBuilder().setType(1)
					.setMissionId(600001).build();
			assertEquals(1538, client.refused(14403, claim), "no points");
			DropUtil.give(client.user(), new DropItem((byte) 31, 0, 20), 0, (byte) 0);
			long coin = info.getCoin();
			client.send(14403, claim);
			client.reply(14402);
			assertEquals(coin + 5, info.getCoin());
			assertEquals(14400, client.refused(14403, claim), "claimed");
			C2SPrivilegeMsg.AutoGetGatePassRewarsRequest auto = C2SPrivilegeMsg.AutoGetGatePassRewarsRequest.newBuilder().setType(1).build();
			client.send(14404, auto);
			client.reply(14402);
			assertEquals(coin + 11, info.getCoin());
			assertEquals(14400, client.refused(14404, auto), "nothing left");
		}
	}

	@Test
	void privilegeIsBoughtWithLingyuOnce() throws Throwable {
		// Privilege 1 is bought with its lingyu price and shows as active; it is not sold twice.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			client.reply(14360); // the login's list
			C2SPrivilegeMsg.PrivilegeRequest show = C2SPrivilegeMsg.PrivilegeRequest.newBuilder().setType(1).build();
			assertEquals(0, S2CPrivilegeMsg.GetPrivilegeMsg.parseFrom(client.request(14360, show)).getInfo(0).getState());
			assertEquals(1, client.refused(14360, show.toBuilder().setType(4).build()), "no privilege 4");
			DropUtil.give(client.user(), new DropItem((byte) 28, 0, 5), 0, (byte) 0);
			long coin = info.getCoin();
			C2SRechargeMsg.GetRechargeOtherRequest buy = C2SRechargeMsg.GetRechargeOtherRequest.newBuilder().setType(3).setId(600001).build();
			client.send(3079, buy);
			assertEquals(1, S2CPrivilegeMsg.ActivationResponse.parseFrom(client.reply(14361)).getType());
			// the activation is told before the price is taken and the rewards given: read after the next answer
			assertEquals(1, S2CPrivilegeMsg.GetPrivilegeMsg.parseFrom(client.request(14360, show)).getInfo(0).getState());
			assertEquals(coin + 4, info.getCoin());
			assertEquals(0, info.getOtherSycee());
			assertEquals(3073, client.refused(3079, buy), "active");
		}
	}
}

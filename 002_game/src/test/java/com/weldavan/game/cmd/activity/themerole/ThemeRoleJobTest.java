package com.weldavan.game.cmd.activity.themerole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CThemeRoleMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class ThemeRoleJobTest {

	@Test
	void job84ThemeRole() throws Throwable {
		// Job 84: in the operator's theme hero event (type 14) the day-1 login gift is claimed; an exchange finishes the exchange mission, whose reward is claimed.
		GameServerSupport.designData("REPLACE INTO t_s_role (id) VALUES (984001)");
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:14, id:984001, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 9 * 86400000L) + ", infoList:[{roleId:984001,"
				+ " exchanges:\"[{id:1, number:1, consume:'4_0_1', rewards:'3_0_7'}]\", loginGifts:\"[{id:1, rewards:'3_0_11'},"
				+ " {id:2, rewards:'3_0_1'}, {id:3, rewards:'3_0_1'}, {id:4, rewards:'3_0_1'}, {id:5, rewards:'3_0_1'},"
				+ " {id:6, rewards:'3_0_1'}, {id:7, rewards:'3_0_1|3_0_1|3_0_1'}]\", missons:\"[{num:1, type:3303, tag:1, progress:1,"
				+ " des:'', rewards:'3_0_13'}]\", recycle:\"[{from:'4_0_1', to:'3_0_1'}]\", worldBoss:'{role:984001, rankShow:1}'}]}");
		assertTrue(created.contains("\"code\":0"), created);
		GameServerSupport.openSwitches(2601, 2602, 2603);
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			assertTrue(S2CThemeRoleMsg.ThemeRoleLoginGiftInfoUpdate.parseFrom(client.request(14539,
					C2SThemeRoleMsg.ThemeRoleLoginGiftReq.newBuilder().setId(1).build())).getAlreadyReward());
			C2SThemeRoleMsg.ThemeRoleMissionRewardReq mission = C2SThemeRoleMsg.ThemeRoleMissionRewardReq.newBuilder().setId(1).build();
			assertEquals(14540, client.refused(14541, mission));
			DropUtil.giveRes(client.user(), (byte) 4, 1, 0, (byte) 0);
			assertEquals(1, S2CThemeRoleMsg.ThemeRoleExchangeInfoUpdate.parseFrom(client.request(14538,
					C2SThemeRoleMsg.ThemeRoleExchangeReq.newBuilder().setId(1).build())).getAlreadyNumber());
			assertEquals(1, S2CThemeRoleMsg.ThemeMissionItemUpdate.parseFrom(client.reply(14540)).getInfos(0).getStatus());
			client.send(14541, mission);
			assertEquals(2, S2CThemeRoleMsg.ThemeMissionItemUpdate.parseFrom(client.reply(14540)).getInfos(0).getStatus());
			assertEquals(coin + 11 + 7 + 13, info.getCoin());
		}
	}
}

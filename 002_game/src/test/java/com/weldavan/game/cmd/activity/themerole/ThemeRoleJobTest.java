package com.weldavan.game.cmd.activity.themerole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordCache;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordDBQueue;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordProvider;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildBossMsg;
import com.weldavan.game.protobuf.s2c.S2CThemeRoleMsg;
import com.weldavan.game.user.util.DropUtil;


import org.junit.jupiter.api.Test;

class ThemeRoleJobTest {

	/** The operator's theme hero event (type 14) of hero 10001, open now. */
	private static void activity() throws Throwable {
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:14, id:400001, timeType:0,"
				+ " beginTime:" + (now - 3600000) + ", endTime:" + (now + 9 * 86400000L) + ", infoList:[{roleId:10001,"
				+ " exchanges:\"[{id:1, number:1, consume:'4_0_1', rewards:'3_0_7'}]\", loginGifts:\"[{id:1, rewards:'3_0_11'},"
				+ " {id:2, rewards:'3_0_1'}, {id:3, rewards:'3_0_1'}, {id:4, rewards:'3_0_1'}, {id:5, rewards:'3_0_1'},"
				+ " {id:6, rewards:'3_0_1'}, {id:7, rewards:'3_0_1|3_0_1|3_0_1'}]\", missons:\"[{num:1, type:3303, tag:1, progress:1,"
				+ " des:'', rewards:'3_0_13'}]\", recycle:\"[{from:'4_0_1', to:'3_0_1'}]\", worldBoss:'{role:10001, rankShow:1}'}]}");
		assertTrue(created.contains("\"code\":0"), created);
	}

	@Test
	void themeRole() throws Throwable {
		// In the operator's theme hero event (type 14) the day-1 login gift is claimed; an exchange finishes the exchange mission, whose reward is claimed.
		activity();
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

	@Test
	void bossFightHurtIsRankedAndCounted() throws Throwable {
		// The event's boss (hero 10001's, shipped) is fought with formation 41; the hurt the client
		// reports is ranked on the cross server and shows in the player's rank and the rank page,
		// and the fight is kept for its hurt count.
		activity();
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			GameServerSupport.formation(client, 41, hero);
			client.send(14542, C2SThemeRoleMsg.ThemeRoleChallengeReq.newBuilder().build());
			client.reply(1281);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addHurtcountlist(C2SFightMsg.RoleHurtCount.newBuilder().setPosindex(0).setHurt1(4321)).build());
			S2CThemeRoleMsg.ThemeBossRankSelf self = S2CThemeRoleMsg.ThemeRoleRankUpdate.parseFrom(client.reply(14548)).getMyInfo();
			assertEquals(4321, self.getHurt());
			assertEquals(1, self.getRank());
			assertEquals(4321, S2CGuildBossMsg.GuildBossHurtNumRankResponse.parseFrom(client.request(14543,
					C2SThemeRoleMsg.ThemeRoleBossRankReq.newBuilder().setBeginIndex(0).setLength(10).build())).getInfo(0).getValue());
			client.send(14551, C2SThemeRoleMsg.ThemeRoleHurtCountRequest.newBuilder().setPlayerId(client.playerId).setReportId(0).build());
			client.reply(1297);
		}
	}

	@Test
	void aBetterBossFightStaysKeptWhenTheCacheLetsItGoUnwritten() throws Throwable {
		// The boss is fought twice, the first fight written; the better second one, still queued, is
		// the one kept when the player's fights are reloaded (as after the cache lets them go).
		activity();
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			GameServerSupport.formation(client, 41, GameServerSupport.hero(client, 10001));
			for (int hurt : new int[] { 4321, 5000 }) {
				PlayerThemeBattleRecordDBQueue.getDefault().flush();
				client.send(14542, C2SThemeRoleMsg.ThemeRoleChallengeReq.newBuilder().build());
				client.reply(1281);
				client.request(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
						.addHurtcountlist(C2SFightMsg.RoleHurtCount.newBuilder().setPosindex(0).setHurt1(hurt)).build());
			}
			PlayerThemeBattleRecordCache.getDefault().remove(client.playerId);
			assertEquals(5000, S2CFightMsg.FightResultMsg.parseFrom(
					PlayerThemeBattleRecordProvider.getDefault().get(400001, client.playerId).getResultData()).getHurt());
		}
	}
}

package com.weldavan.game.cmd.recruit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.recruit.RecruitPoolProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Job 63: limited-time recruit. */
class LimitTimeRecruitJobTest {

	@Test
	void job63DrawTheFeaturedHeroAndClaimDailyAndCountRewards() throws Throwable {
		// Job 63: in the operator's limited recruit (activity 5, hero on every floor) the chosen hero is drawn; the
		// day's and the draw count's rewards are claimed once.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (196, '', '', 0)",
				"REPLACE INTO t_s_role (id, quality, quality_max, attribute, level_up) VALUES (963001, 2, 5, '1_1000|2_100|3_50', '1_1')",
				"REPLACE INTO t_s_recruit (id, type, pool_type, res_type, res_price, num) VALUES (963001, 6, 63, 4, 10, 1)");
		JSONArray pools = GameServerSupport.platformSettings().getJSONArray("recruitPools");
		if (pools == null) {
			GameServerSupport.platformSettings().put("recruitPools", pools = new JSONArray());
		}
		pools.add(JSON.parseObject("{poolType:63, items:\"[{type:3, id:0, number:5, rate:100}]\"}"));
		GameServerSupport.http("recruit_pool/reload.do");
		long now = System.currentTimeMillis();
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:5, id:963001, timeType:0,"
				+ " beginTime:" + (now - 2 * 86400000L) + ", endTime:" + (now + 86400000L) + ", infoList:[{poolType:63, floorsNum:1,"
				+ " roleRates:'963001_5000', limitNums:'10_1', numRewards:[{num:1, rewards:'3_0_7'}], dailyRewards:[{day:1, rewards:'3_0_3'}]}]}");
		assertTrue(created.contains("\"code\":0"), created);
		GameServerSupport.openSwitches(2105);
		for (int i = 0; i < 100 && RecruitPoolProvider.getDefault().get(63) == null; i++) {
			Thread.sleep(50);
		}
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 10), 0, (byte) 0);
			C2SRecruitMsg.NewLimitTimeRecruitRequest draw = C2SRecruitMsg.NewLimitTimeRecruitRequest.newBuilder().setRecruitId(963001).build();
			assertEquals(1797, client.refused(1821, C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest.newBuilder().setRoleId(1).build()),
					"not featured");
			client.request(1821, C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest.newBuilder().setRoleId(963001).build());
			S2CRecruitMsg.NewLimitTimeRecruitResponse drawn = S2CRecruitMsg.NewLimitTimeRecruitResponse.parseFrom(client.request(1820, draw));
			assertEquals(963001, drawn.getItems(0).getItemId());
			assertEquals(0, info.getSycee());

			long coin = info.getCoin();
			C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest daily = C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest.getDefaultInstance();
			client.request(1822, daily);
			assertEquals(22, client.refused(1822, daily), "claimed today");
			C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest count = C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest.newBuilder().setNum(1).build();
			client.request(1823, count);
			assertEquals(13, client.refused(1823, count), "claimed");
			assertEquals(coin + 10, info.getCoin());
		}
	}
}

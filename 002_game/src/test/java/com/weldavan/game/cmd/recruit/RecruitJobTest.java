package com.weldavan.game.cmd.recruit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Job 62: recruit heroes. */
class RecruitJobTest {

	@Test
	void job62RecruitDrawsTheHeroOfThePool() throws Throwable {
		// Job 62: a normal draw costs its price in sycee and gives the pool's hero; the day's limit holds; the draw
		// counts for the recruit achievement, whose reward is then claimed.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (107, '', '', 0)",
				"INSERT IGNORE INTO t_s_constant (id, value, `values`) VALUES ('role.pack.init.num', 100, '')",
				"REPLACE INTO t_s_role (id, quality, quality_max, attribute, level_up) VALUES (962001, 2, 5, '1_1000|2_100|3_50', '1_1')",
				"REPLACE INTO t_s_recruit_pool (id, pool_type, type, item_type, item_id, item_num, item_rate) VALUES (962001, 62, 1, 2, 962001, 1, 100)",
				"REPLACE INTO t_s_recruit_achievement (id, type, kind, progress, before_id, rewards) VALUES (962001, 1, 1, 1, 0, '3_0_10')",
				"REPLACE INTO t_s_privilege_gift (id, type) VALUES (962002, 2)",
				"REPLACE INTO t_s_recruit (id, type, pool_type, res_type, res_price, num, upper_limit) VALUES (962001, 1, 62, 4, 10, 1, 1)");
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 25), 0, (byte) 0);
			C2SRecruitMsg.RecruitRoleRequest draw = C2SRecruitMsg.RecruitRoleRequest.newBuilder().setRecruitId(962001).build();
			S2CRecruitMsg.RecruitRoleResponse answer = S2CRecruitMsg.RecruitRoleResponse.parseFrom(client.request(1794, draw));
			assertEquals(962001, answer.getItems(0).getItemId());
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(962001));
			assertEquals(15, client.user().<PlayerInfo>getPlayerInfo().getSycee());
			assertEquals(523, client.refused(1794, draw), "one draw a day");

			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			client.send(1801, C2SRecruitMsg.RecruitAchievemntRequest.newBuilder().setKind(1).build());
			client.reply(1800);
			assertEquals(coin + 10, client.user().<PlayerInfo>getPlayerInfo().getCoin());
			assertEquals(7, client.refused(1801, C2SRecruitMsg.RecruitAchievemntRequest.newBuilder().setKind(1).build()), "progress spent");
		}
	}
}

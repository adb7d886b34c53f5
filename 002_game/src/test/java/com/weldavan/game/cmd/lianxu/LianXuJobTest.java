package com.weldavan.game.cmd.lianxu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Job 35: continuous stages. */
class LianXuJobTest {

	@Test
	void job35ContinuousStages() throws Throwable {
		// Job 35: the yang and yin formations win both fights of stage 1 in a row: its star, 50 coins first time, then the pass box's 20.
		// The rank of continuous stages (221) is built at start: a server started before this row lacks it.
		GameServerSupport.designData("INSERT IGNORE INTO t_s_rank (id, type, max_num) VALUES (221, 2, 100)",
				"REPLACE INTO t_s_functionopen (id, conditions) VALUES (207, '')",
				"REPLACE INTO t_s_npc_instance (id, role_id, level, quality, attribute) VALUES (935001, 935001, 1, 1, '1_10|2_1')",
				"REPLACE INTO t_s_lianxu_stage (id, difficult, pass_reward, pass_star, min_stage_id, max_stage_id) VALUES (935, 935, '3_0_20', 1, 935000, 935999)",
				"REPLACE INTO t_s_lianxu_stage_data (id, difficult, stage, yin_formation, yin_power, yang_formation, yang_power, pass_rule, reward)"
						+ " VALUES (935001, 935, 1, '935001', 10, '935001', 10, '935001', '3_0_50')",
				"REPLACE INTO t_s_lianxu_stage_limit (id, type, arg, num, compare) VALUES (935001, 1, 0, 1, 2)");
		try (Client client = GameServerSupport.login()) {
			for (int i = 0; i < 2; i++) {
				long hero = GameServerSupport.hero(client, 935001 + i);
				client.send(533, C2SRoleMsg.FormationRequest.newBuilder().setType(37 + i).addRoleId(hero).addAllRoleId(Collections.nCopies(8, 0L)).build());
				client.reply(532);
			}
			((PlayerInfo) client.user().getPlayerInfo()).setStageId(935001);
			PlayerLianXuHelper.getDefault().trigger(client.user(), System.currentTimeMillis());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(16898, C2SLianXuMsg.LianxuBattleRequest.newBuilder().setStage(1).build());
			for (int fight = 0; fight < 2; fight++) {
				client.reply(1281);
				client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
						.addActionlist(C2SFightMsg.FightAction.newBuilder().setAttackerpos(0).setRoundIndex(1)).build());
				assertEquals(true, S2CLianXuMsg.LianxuSingleBattleMsg.parseFrom(client.reply(16903)).getResult());
			}
			S2CLianXuMsg.LianxuBattleMsg result = S2CLianXuMsg.LianxuBattleMsg.parseFrom(client.reply(16899));
			assertEquals(1, result.getResult(), "one star: both won");
			client.request(16902, C2SLianXuMsg.LianxuReceiveBoxRequest.getDefaultInstance());
			assertEquals(coins + 50 + 20, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(16899, client.refused(16902, C2SLianXuMsg.LianxuReceiveBoxRequest.getDefaultInstance()), "claimed already");
		}
	}
}

package com.weldavan.game.cmd.experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CExperienceMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.util.TestUtil;

import org.junit.jupiter.api.Test;

/** Job 27: the adventure map and its stage fights. */
public class ExperienceJobTest {

	/**
	 * A player with a hero on stage id - 1 of map id, whose object 1 holds event id: the fight of
	 * stage id (type 2: pass ranks; one weak monster; 50 coins). Returns the map's answer.
	 */
	public static S2CExperienceMsg.GetExperienceMsg onStageMap(Client client, int id) throws Throwable {
		GameServerSupport.hero(client, id);
		GameServerSupport.designData(
				"REPLACE INTO t_s_privilege_gift (id, type) VALUES (" + id + ", 1)",
				"REPLACE INTO t_s_npc_instance (id, role_id, level, quality, attribute) VALUES (" + id + ", " + id + ", 1, 1, '1_10|2_1')",
				"REPLACE INTO t_s_stage_data (id, stagename, mapid, npc, money, type) VALUES (" + (id - 1) + ", 's0', " + id + ", '0', 0, 1),"
						+ " (" + id + ", 's1', " + id + ", '" + id + "', 50, 2)",
				"REPLACE INTO t_s_stage_mapinfo (id, name, map_id) VALUES (" + id + ", 'm', " + id + ")",
				"REPLACE INTO t_s_map (map_id, map_data, map_objects) VALUES (" + id + ", '', '1&3&4&" + id + "')",
				"REPLACE INTO t_s_map_event (map_id, event_id, sub_index, func_type, sub_funcs) VALUES (" + id + ", " + id + ", 1, 1, '11&" + id + "')");
		((PlayerInfo) client.user().getPlayerInfo()).setStageId(id - 1);
		return S2CExperienceMsg.GetExperienceMsg.parseFrom(client.request(1025, C2SExperienceMsg.GetExperienceRequest.getDefaultInstance()));
	}

	/** Starts the fight of event id on object 1 and returns its begin message. */
	public static S2CFightMsg.FightBeginMsg fightEvent(Client client, int id) throws Throwable {
		client.send(1026, C2SExperienceMsg.UpdateExperienceEventRequest.newBuilder().setObjectId(1).setEventId(id).setSubIndex(1)
				.setFuncIndex(1).build());
		return S2CFightMsg.FightBeginMsg.parseFrom(client.reply(1281));
	}

	@Test
	void job27AdventureMapAndStages() throws Throwable {
		// Job 27: on the map of its stage, the player wins the event fight of the next stage: stage passed, coins, pass ranks.
		GameServerSupport.gameDb().update("DELETE FROM t_u_stage_pass_rank WHERE stage_id = ?", 927001);
		try (Client client = GameServerSupport.login()) {
			assertEquals(927001, onStageMap(client, 927001).getMapId());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(2, fightEvent(client, 927001).getRolelistCount(), "the hero and the monster");
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			assertEquals(927001, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getId());
			assertTrue(S2CExperienceMsg.UpdateExperienceEventResponse.parseFrom(client.reply(1026)).getSuccess());
			assertEquals(927001, client.user().getStageId());
			assertEquals(coins + 50, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			S2CExperienceMsg.GetStagePassRankResponse ranks = S2CExperienceMsg.GetStagePassRankResponse.parseFrom(
					client.request(1039, C2SExperienceMsg.GetStagePassRankRequest.newBuilder().setStageId(927001).build()));
			assertEquals(3, ranks.getRankInfoCount(), "first pass, lowest power, fastest");
			assertTrue(ranks.getRankInfo(0).getVioId() > 0, "with its video");
		}
	}

	@Test
	void stageFightRunsOnTheServerForADebuggedPlayer() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			onStageMap(client, 927101);
			TestUtil.changeBattle(client.user(), "1");
			client.send(1026, C2SExperienceMsg.UpdateExperienceEventRequest.newBuilder().setObjectId(1).setEventId(927101).setSubIndex(1)
					.setFuncIndex(1).build());
			client.reply(1286);
			assertTrue(S2CFightMsg.RoundsBattle.parseFrom(client.reply(1287)).getWin());
			S2CFightMsg.BattleResultMsg result = S2CFightMsg.BattleResultMsg.parseFrom(client.reply(1288));
			assertTrue(result.getWin());
			assertEquals(500, result.getAtkHurt(), "the hero's 500 attack takes the monster's 10 hp");
			assertFalse(client.user().getStageId() == 927101, "a debug fight passes no stage");
		}
	}
}

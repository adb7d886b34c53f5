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

/** The adventure map and its stage fights. */
public class ExperienceJobTest {

	/** The shipped map of the first chapter: its object 1 holds the fight of stage 1, its object 2 that of stage 2. */
	public static final int MAP = 300001;

	/**
	 * A player with hero 10001 on stage - 1, on the shipped map whose object stage holds event 300000 + stage: the
	 * fight of that stage (type 2: pass ranks; one weak monster; 50 coins). Returns the map's answer.
	 */
	public static S2CExperienceMsg.GetExperienceMsg onStageMap(Client client, int stage) throws Throwable {
		GameServerSupport.hero(client, 10001);
		((PlayerInfo) client.user().getPlayerInfo()).setStageId(stage - 1);
		return S2CExperienceMsg.GetExperienceMsg.parseFrom(client.request(1025, C2SExperienceMsg.GetExperienceRequest.getDefaultInstance()));
	}

	/** Starts the fight of the stage on its map object and returns its begin message. */
	public static S2CFightMsg.FightBeginMsg fightEvent(Client client, int stage) throws Throwable {
		client.send(1026, C2SExperienceMsg.UpdateExperienceEventRequest.newBuilder().setObjectId(stage).setEventId(MAP - 1 + stage)
				.setSubIndex(1).setFuncIndex(1).build());
		return S2CFightMsg.FightBeginMsg.parseFrom(client.reply(1281));
	}

	@Test
	void adventureMapAndStages() throws Throwable {
		// On the map of its stage, the player wins the event fight of the next stage: stage passed, coins, pass ranks.
		GameServerSupport.gameDb().update("DELETE FROM t_u_stage_pass_rank WHERE stage_id = ?", 1);
		try (Client client = GameServerSupport.login()) {
			assertEquals(MAP, onStageMap(client, 1).getMapId());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(2, fightEvent(client, 1).getRolelistCount(), "the hero and the monster");
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			assertEquals(1, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getId());
			assertTrue(S2CExperienceMsg.UpdateExperienceEventResponse.parseFrom(client.reply(1026)).getSuccess());
			assertEquals(1, client.user().getStageId());
			assertEquals(coins + 50, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			S2CExperienceMsg.GetStagePassRankResponse ranks = S2CExperienceMsg.GetStagePassRankResponse.parseFrom(
					client.request(1039, C2SExperienceMsg.GetStagePassRankRequest.newBuilder().setStageId(1).build()));
			assertEquals(3, ranks.getRankInfoCount(), "first pass, lowest power, fastest");
			assertTrue(ranks.getRankInfo(0).getVioId() > 0, "with its video");
		}
	}

	@Test
	void stageFightRunsOnTheServerForADebuggedPlayer() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			onStageMap(client, 1);
			TestUtil.changeBattle(client.user(), "1");
			client.send(1026, C2SExperienceMsg.UpdateExperienceEventRequest.newBuilder().setObjectId(1).setEventId(MAP).setSubIndex(1)
					.setFuncIndex(1).build());
			client.reply(1286);
			assertTrue(S2CFightMsg.RoundsBattle.parseFrom(client.reply(1287)).getWin());
			S2CFightMsg.BattleResultMsg result = S2CFightMsg.BattleResultMsg.parseFrom(client.reply(1288));
			assertTrue(result.getWin());
			assertEquals(500, result.getAtkHurt(), "the hero's 500 attack takes the monster's 10 hp");
			assertFalse(client.user().getStageId() == 1, "a debug fight passes no stage");
		}
	}

	@Test
	void passingStageTwoBringsTheDiscount() throws Throwable {
		// The pass of stage 2 brings the discount event: one sycee for 10 coins, then for 20; then it is sold out.
		try (Client client = GameServerSupport.login()) {
			onStageMap(client, 2);
			fightEvent(client, 2);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			S2CExperienceMsg.ExperienceTriggerEvent discount = S2CExperienceMsg.GetExperienceTriggerNewEventResponse.parseFrom(client.reply(1029))
					.getInfos(0);
			assertEquals(3, discount.getType());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			for (int count = 1; count <= 2; count++) {
				assertEquals(count, S2CExperienceMsg.BuyExperienceDiscountResponse.parseFrom(client.request(1033,
						C2SExperienceMsg.BuyExperienceDiscountRequest.newBuilder().setId(discount.getId()).build())).getBuyCount());
			}
			assertEquals(coins - 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals(1035, client.refused(1033, C2SExperienceMsg.BuyExperienceDiscountRequest.newBuilder().setId(discount.getId()).build()),
					"sold out");
		}
	}
}

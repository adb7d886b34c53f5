/*
 * Plays a stage 2 fight through a logged-in client and checks the server's replies command by
 * command. A won fight is stored and read back through the stage's pass rank, its replay and its
 * hurt counts, all keyed by the rank entry's video id. A lost fight brings fail notices, leaves
 * the stage unchanged and refuses a second end.
 */
package com.weldavan.game.cmd.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.experience.ExperienceJobTest;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CExperienceMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;

import org.junit.jupiter.api.Test;

/** The end of a client-driven fight, its report and its replay. */
class BattleJobTest {

	@Test
	void battleFlow() throws Throwable {
		// The client reports its actions, ends the stage fight with its hurt counts; the stage's video replays them.
		GameServerSupport.gameDb().update("DELETE FROM t_u_stage_pass_rank WHERE stage_id = ?", 2);
		// Earlier passes of stage 2 are deleted just before this, so the first rank entry read
		// below comes from this run.
		try (Client client = GameServerSupport.login()) {
			ExperienceJobTest.onStageMap(client, 2);
			ExperienceJobTest.fightEvent(client, 2);
			// One action: the hero at position 0 uses skill 10001 on position 9 for 500. No reply
			// is awaited here; the replay later returns this single action on 1284.
			client.send(1284, C2SFightMsg.FightRerort.newBuilder().addActionlist(C2SFightMsg.FightAction.newBuilder().setAttackerpos(0)
					.setSkillid(10001).addTargetlist(C2SFightMsg.TargetInfo.newBuilder().setTargetpos(9).setHurt(500))).build());
			// The hurt1 of 500 for position 0 is the value the hurt-count query reads back at the
			// end.
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addHurtcountlist(C2SFightMsg.RoleHurtCount.newBuilder().setPosindex(0).setHurt1(500)).build());
			assertEquals(3, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getResult(), "won with three stars");
			// The 1026 reply is read and dropped; the lost case parses it as the experience event
			// update.
			client.reply(1026);
			int video = S2CExperienceMsg.GetStagePassRankResponse.parseFrom(client.request(1039,
					C2SExperienceMsg.GetStagePassRankRequest.newBuilder().setStageId(2).build())).getRankInfo(0).getVioId();

			// Battle type 1 and the rank entry's video id select the stored record. Its actions
			// come back on 1284 and the replay itself on 1285.
			client.send(1285, C2SFightMsg.FightReplayRequest.newBuilder().setBattleType(1).setRecordId(video).build());
			S2CFightMsg.FightRerort actions = S2CFightMsg.FightRerort.parseFrom(client.reply(1284));
			assertEquals(1, actions.getActionlistCount(), "the reported action");
			assertEquals(2, S2CFightMsg.FightReplayMsg.parseFrom(client.reply(1285)).getBeginInfo().getRolelistCount());
			S2CFightMsg.GetHurtCountMsg hurts = S2CFightMsg.GetHurtCountMsg.parseFrom(client.request(1297,
					C2SFightMsg.GetHurtCountRequest.newBuilder().setBattleType(1).setRecordId(video).build()));
			assertEquals(500, hurts.getHurtCountMsg1().getInfos(0).getHurt1(), "the hero's reported hurt");
		}
	}

	@Test
	void aLostStageFightCountsAFirstFailAndPassesNothing() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			ExperienceJobTest.onStageMap(client, 2);
			ExperienceJobTest.fightEvent(client, 2);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(false).build());
			assertEquals(1, S2CGeneralMsg.SendFirstFailStatusMsg.parseFrom(client.reply(32530)).getStatus());
			assertEquals(0, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getResult());
			assertEquals(1, S2CFightMsg.QuitBattleResponse.parseFrom(client.reply(1298)).getStatus(), "stage status: failed");
			assertFalse(S2CExperienceMsg.UpdateExperienceEventResponse.parseFrom(client.reply(1026)).getSuccess());
			// The stage id stays 1, so stage 2 was not passed.
			assertEquals(1, client.user().getStageId());
			// The fight is already over, so another end is refused with error 1284.
			assertEquals(1284, client.refused(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build()), "no fight left to end");
		}
	}
}

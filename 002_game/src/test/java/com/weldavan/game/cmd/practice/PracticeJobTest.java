package com.weldavan.game.cmd.practice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.protobuf.s2c.S2CRolePracticeMsg;

import org.junit.jupiter.api.Test;

class PracticeJobTest {

	private static C2SRolePracticeMsg.BreachRequest breach(int state) {
		return C2SRolePracticeMsg.BreachRequest.newBuilder().setState(state).build();
	}

	@Test
	void practice() throws Throwable {
		// Job 24: a player at the first practice step with its progress reached breaks through to the next (state 1).
		GameServerSupport.designData("REPLACE INTO t_s_role_practice (id, type, kind, level, power, success_rete, level_limit, recover_time, attr, base_attr)"
				+ " VALUES (924001, 1, 1, 1, 0, 0, 0, 0, '1_100', '1_100'), (924002, 1, 1, 2, 1000000, 0, 0, 0, '1_200', '1_200')",
				"REPLACE INTO t_s_functionopen (id, conditions) VALUES (175, '')");
		try (Client client = GameServerSupport.login()) {
			S2CRolePracticeMsg.RolePracticeInfo info = S2CRolePracticeMsg.GetProgressMsg.parseFrom(client.request(13058,
					C2SRolePracticeMsg.GetProgressRequest.newBuilder().build())).getPracticeInfo();
			assertEquals(924001, info.getPracticeId());
			assertEquals(1, info.getState(), "ready for a plain step");

			assertEquals(13060, client.refused(13059, breach(2)), "not a minor breakthrough");
			S2CRolePracticeMsg.BreachRespose done = S2CRolePracticeMsg.BreachRespose.parseFrom(client.request(13059, breach(1)));
			assertEquals(true, done.getIsSuccess());
			assertEquals(924002, done.getPracticeInfo().getPracticeId());
			assertEquals(13059, client.refused(13059, breach(1)), "the last step");
		}
	}
}

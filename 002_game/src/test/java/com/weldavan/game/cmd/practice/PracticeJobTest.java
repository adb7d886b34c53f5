package com.weldavan.game.cmd.practice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.protobuf.s2c.S2CRolePracticeMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class PracticeJobTest {

	private static C2SRolePracticeMsg.BreachRequest breach(int state) {
		return C2SRolePracticeMsg.BreachRequest.newBuilder().setState(state).build();
	}

	@Test
	void practice() throws Throwable {
		// Job 24: a player at the first practice step with its progress reached breaks through to the next (state 1), where a pill
		// adds progress.
		try (Client client = GameServerSupport.login()) {
			S2CRolePracticeMsg.RolePracticeInfo info = S2CRolePracticeMsg.GetProgressMsg.parseFrom(client.request(13058,
					C2SRolePracticeMsg.GetProgressRequest.newBuilder().build())).getPracticeInfo();
			assertEquals(224001, info.getPracticeId());
			assertEquals(1, info.getState(), "ready for a plain step");

			assertEquals(13060, client.refused(13059, breach(2)), "not a minor breakthrough");
			S2CRolePracticeMsg.BreachRespose done = S2CRolePracticeMsg.BreachRespose.parseFrom(client.request(13059, breach(1)));
			assertEquals(true, done.getIsSuccess());
			assertEquals(224002, done.getPracticeInfo().getPracticeId());
			assertEquals(13059, client.refused(13059, breach(1)), "the last step");

			// A pill adds its power to the step's progress; the practice base takes one a realm.
			DropUtil.give(client.user(), new DropItem((byte) 1, 224101, 2), 0, (byte) 0);
			C2SRolePracticeMsg.DrugRequest pill = C2SRolePracticeMsg.DrugRequest.newBuilder().setDrugId(224101).build();
			S2CRolePracticeMsg.DrugRespose eaten = S2CRolePracticeMsg.DrugRespose.parseFrom(client.request(13060, pill));
			assertEquals(1, eaten.getEatDrugNum());
			assertEquals(500, eaten.getPracticeInfo().getProgress());
			assertEquals(13069, client.refused(13060, pill), "one pill a realm");
		}
	}
}

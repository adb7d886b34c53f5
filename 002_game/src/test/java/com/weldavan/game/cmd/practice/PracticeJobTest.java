/*
 * Drives the role practice commands for a new player. The first test makes a plain breakthrough
 * from practice 224001 to 224002, eats a pill for 500 progress, fails the major breakthrough, then
 * uses a treasure item to reach 224003. The second test collects toner twice, claims the extra
 * slot, uses an arcanum and composes a pill from a herb. Each item is handed out with
 * DropUtil.give before it is used, and each refusal is checked by its code.
 */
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

	/**
	 * Builds a breakthrough request for a state: 1 for a plain step, 2 for the minor breakthrough
	 * and 3 for the major one, as the tests use them.
	 */
	private static C2SRolePracticeMsg.BreachRequest breach(int state) {
		return C2SRolePracticeMsg.BreachRequest.newBuilder().setState(state).build();
	}

	@Test
	void practice() throws Throwable {
		// A player at the first practice step with its progress reached breaks through to the next (state 1), where a pill
		// adds progress; the major breakthrough to realm 2 fails at its thunder strike, which a treasure halves to pass it.
		try (Client client = GameServerSupport.login()) {
			// Gives the player hero 10001 before the practice info is read.
			GameServerSupport.hero(client, 10001);
			S2CRolePracticeMsg.RolePracticeInfo info = S2CRolePracticeMsg.GetProgressMsg.parseFrom(client.request(13058,
					C2SRolePracticeMsg.GetProgressRequest.newBuilder().build())).getPracticeInfo();
			assertEquals(224001, info.getPracticeId());
			assertEquals(1, info.getState(), "ready for a plain step");

			// Asking for state 2 while the info shows state 1 is refused with 13060.
			assertEquals(13060, client.refused(13059, breach(2)), "not a minor breakthrough");
			// The plain breakthrough succeeds and moves the practice id on by one, from 224001 to
			// 224002.
			S2CRolePracticeMsg.BreachRespose done = S2CRolePracticeMsg.BreachRespose.parseFrom(client.request(13059, breach(1)));
			assertEquals(true, done.getIsSuccess());
			assertEquals(224002, done.getPracticeInfo().getPracticeId());

			// A pill adds its power to the step's progress; the practice base takes one a realm.
			DropUtil.give(client.user(), new DropItem((byte) 1, 224101, 2), 0, (byte) 0);
			C2SRolePracticeMsg.DrugRequest pill = C2SRolePracticeMsg.DrugRequest.newBuilder().setDrugId(224101).build();
			S2CRolePracticeMsg.DrugRespose eaten = S2CRolePracticeMsg.DrugRespose.parseFrom(client.request(13060, pill));
			assertEquals(1, eaten.getEatDrugNum());
			// One pill of item 224101 brings the step's progress to 500.
			assertEquals(500, eaten.getPracticeInfo().getProgress());
			// The second pill is refused with 13069 in the same realm, even though two were given.
			assertEquals(13069, client.refused(13060, pill), "one pill a realm");

			// The major breakthrough (state 3) fails, which is why the treasure is needed next.
			assertEquals(false, S2CRolePracticeMsg.BreachRespose.parseFrom(client.request(13059, breach(3))).getIsSuccess());
			// Two treasure items 224104 are given so that a second use can be tried.
			DropUtil.give(client.user(), new DropItem((byte) 1, 224104, 2), 0, (byte) 0);
			C2SRolePracticeMsg.BreachMakeGoodsRequest halve = C2SRolePracticeMsg.BreachMakeGoodsRequest.newBuilder().setDrugId(224104)
					.setNumId(0).build();
			// The first treasure use moves the practice on to 224003.
			assertEquals(224003, S2CRolePracticeMsg.BreachMakeGoodsRespose.parseFrom(client.request(13064, halve)).getPracticeInfo()
					.getPracticeId());
			// The second use is sent rather than requested, so both its 13064 reply and the error
			// that follows can be read.
			client.send(13064, halve);
			assertEquals(false, S2CRolePracticeMsg.BreachMakeGoodsRespose.parseFrom(client.reply(13064)).getSuccess());
			// Error code 13068 answers the second use, because a strike is lowered only once.
			assertEquals(13068, client.await(13064).errorCode(), "a strike is lowered once");
			// At 224003, a plain step is refused with 13059.
			assertEquals(13059, client.refused(13059, breach(1)), "the last step");
		}
	}

	@Test
	void practiceToner() throws Throwable {
		// Two toner collections a day add their progress and fill the one extra slot, claimed once; an arcanum adds its power;
		// a herb makes a pill.
		try (Client client = GameServerSupport.login()) {
			// Takes the first plain step, moving the practice from 224001 to 224002 as in the test
			// above, before any toner is collected.
			client.request(13059, breach(1));
			C2SRolePracticeMsg.TonerRequest toner = C2SRolePracticeMsg.TonerRequest.newBuilder().build();
			S2CRolePracticeMsg.TonerRespose collected = S2CRolePracticeMsg.TonerRespose.parseFrom(client.request(13061, toner));
			// The first collection brings progress to 100 and sets the first reward slot's state
			// to 1.
			assertEquals(100, collected.getPracticeInfo().getProgress());
			assertEquals(1, collected.getTonerRewardInfo(0).getState());
			client.request(13061, toner);
			// A third collection on the same day is refused with 13061.
			assertEquals(13061, client.refused(13061, toner), "two a day");
			C2SRolePracticeMsg.ReceiveTonerRewardRequest slot = C2SRolePracticeMsg.ReceiveTonerRewardRequest.newBuilder().setIndex(0)
					.build();
			client.request(13065, slot);
			// The slot is claimed once; a second claim is refused with 13067.
			assertEquals(13067, client.refused(13065, slot), "claimed");

			DropUtil.give(client.user(), new DropItem((byte) 1, 224103, 1), 0, (byte) 0);
			// After the two collections and the arcanum 224103, the progress reads 300.
			assertEquals(300, S2CRolePracticeMsg.ArcanumRespose.parseFrom(client.request(13062,
					C2SRolePracticeMsg.ArcanumRequest.newBuilder().setDrugId(224103).build())).getPracticeInfo().getProgress());

			DropUtil.give(client.user(), new DropItem((byte) 1, 224102, 1), 0, (byte) 0);
			// Type 2 with herb 224102 and num 1 composes a pill; the check below expects one pill
			// 224101 in the bag.
			client.request(13066, C2SRolePracticeMsg.DecomposeAndComposeGoodsRequest.newBuilder().setNum(1).setGoodsId(224102).setType(2)
					.build());
			assertEquals(1, DropUtil.checkGoodsAmount(client.user(), 1, 224101));
		}
	}
}

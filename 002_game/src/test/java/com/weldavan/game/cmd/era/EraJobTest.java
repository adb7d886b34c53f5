/*
 * Drives the era feature through a logged-in client against the running game server: plot
 * missions, bounty missions with their random maps, sweeping and its box purchase, and the mystery
 * events. Each test gives the player hero 10001 and then sends requests by command number, parsing
 * the typed answers and checking them against the player's coin or the providers' stored state.
 * The helper clear runs one whole bounty cycle, and the later tests call it for 300141 before
 * 300142 because clearing the first bounty is what puts the second in the list. Where a request is
 * made with send, its answer is read afterwards with reply, sometimes on a different command, so
 * those two calls must stay in that order.
 */
package com.weldavan.game.cmd.era;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.util.DropUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The era expedition. */
class EraJobTest {

	@Test
	void eraExpedition() throws Throwable {
		// The player, owning the hero its condition names, takes a side plot mission and enters its era map.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			// Type 1 on the change request takes the mission, and status 1 means taken. The
			// identical request is refused once the map is entered.
			S2CEraMsg.ChangePlotMissionReponse taken = S2CEraMsg.ChangePlotMissionReponse.parseFrom(client.request(3845,
					C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(300032).setType(1).build()));
			assertEquals(1, taken.getStatus(), "taken");
			// Type 2 here names a plot mission, while clear enters bounty maps with type 1. The
			// map answered (300031) differs from the mission id, which is checked separately.
			S2CEraMsg.EnterEraMapResponse map = S2CEraMsg.EnterEraMapResponse.parseFrom(client.request(3848,
					C2SEraMsg.EnterEraMapRequest.newBuilder().setType(2).setId(300032).build()));
			assertEquals(300031, map.getMapId());
			assertEquals(300032, map.getEraMissionId());
			// The repeat of the take request above now yields 3858 instead of a status.
			assertEquals(3858, client.refused(3845, C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(300032).setType(1).build()),
					"a mission is running on the map");
			// On the map, object 2 offers the three buffs and one is taken; object 1 brings hero 10001 into the party (cmd 537).
			S2CEraMsg.GetEraBuffResponse buffs = S2CEraMsg.GetEraBuffResponse.parseFrom(client.request(3855,
					C2SEraMsg.GetEraBuffRequest.newBuilder().setObjectId(2).setEventId(300035).setSubIndex(1).setFuncIndex(1).build()));
			assertEquals(3, buffs.getBuffIdsCount());
			// The selected buff must echo the first id that command 3855 offered, so the check
			// follows whatever the server drew instead of a fixed id.
			assertEquals(buffs.getBuffIds(0), S2CEraMsg.SelectEraBuffResponse.parseFrom(client.request(3856, C2SEraMsg.SelectEraBuffRequest
					.newBuilder().setObjectId(2).setEventId(300035).setSubIndex(1).setFuncIndex(1).setBuffId(buffs.getBuffIds(0)).build())).getBuffId());
			client.send(3850, C2SEraMsg.UpdateEraEventRequest.newBuilder().setObjectId(1).setEventId(300034).setSubIndex(1).setFuncIndex(1).build());
			assertTrue(S2CEraMsg.UpdateEraEventResponse.parseFrom(client.reply(3850)).getSuccess());
			// The first entry of the type 1 party list being hero 10001 confirms that the object 1
			// event added the hero.
			assertEquals(10001, S2CRoleMsg.GetCopyRoleResponse.parseFrom(client.request(537,
					C2SRoleMsg.GetCopyRoleRequest.newBuilder().setType(1).build())).getInfos(0).getId());
			// Submitting the map ends the plot with its 20 coins.
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			// Coins are read just before submitting, so the delta of 20 checked next comes from
			// ending the plot alone.
			assertEquals(300032, S2CEraMsg.EndEraMapResponse.parseFrom(client.request(3849,
					C2SEraMsg.EndEraMapRequest.newBuilder().setSubmit(true).build())).getMissionId());
			assertEquals(coins + 20, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		}
	}

	/** Takes the bounty, enters its random map, does its mission on object 3 and submits the map: answers the end. */
	private static S2CEraMsg.EndEraMapResponse clear(Client client, int bounty) throws Throwable {
		// The caller must pass a bounty that can be taken now. The request is asserted with status
		// 1, as the plot take is.
		assertEquals(1, S2CEraMsg.ChangeBountyMissionResponse.parseFrom(client.request(3843,
				C2SEraMsg.ChangeBountyMissionRequest.newBuilder().setId(bounty).setType(1).build())).getStatus(), "taken");
		assertEquals(300141, S2CEraMsg.EnterEraMapResponse.parseFrom(client.request(3848,
				C2SEraMsg.EnterEraMapRequest.newBuilder().setType(1).setId(bounty).build())).getMapId());
		// Submitting before the object 3 event is done is refused with 3844. Every caller of clear
		// therefore also checks that a map cannot be ended early.
		assertEquals(3844, client.refused(3849, C2SEraMsg.EndEraMapRequest.newBuilder().setSubmit(true).build()), "its mission not done");
		client.send(3850, C2SEraMsg.UpdateEraEventRequest.newBuilder().setObjectId(3).setEventId(300142).setSubIndex(1).setFuncIndex(1).build());
		assertTrue(S2CEraMsg.UpdateEraEventResponse.parseFrom(client.reply(3850)).getSuccess());
		client.send(3849, C2SEraMsg.EndEraMapRequest.newBuilder().setSubmit(true).build());
		// The end answer is returned unchecked, and callers compare its mission id with the bounty
		// they passed.
		return S2CEraMsg.EndEraMapResponse.parseFrom(client.reply(3849));
	}

	@Test
	void bountiesOfDifficultyOne() throws Throwable {
		// A new player's first bounty is the elite one; cleared for its 20 coins, it opens the drawn bounties.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			S2CEraMsg.GetBountyMissionResponse bounties = S2CEraMsg.GetBountyMissionResponse.parseFrom(client.request(3841,
					C2SEraMsg.GetBountyMissionRequest.newBuilder().setDifficulty(1).build()));
			// For a new player, the first entry at difficulty 1 is the elite bounty 300141.
			assertEquals(300141, bounties.getInfos(0).getId());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals(300141, clear(client, 300141).getMissionId());
			assertEquals(coins + 20, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// After 300141 is cleared, the first entry of the same list becomes 300142.
			assertEquals(300142, S2CEraMsg.GetBountyMissionResponse.parseFrom(client.request(3841,
					C2SEraMsg.GetBountyMissionRequest.newBuilder().setDifficulty(1).build())).getInfos(0).getId(), "the drawn bounty");
			// On its map the era value is bought for 100 sycee (type 28).
			DropUtil.give(client.user(), new DropItem((byte) 28, 0, 100), 0, (byte) 0);
			// The answers to taking and entering 300142 are not checked, but both requests must
			// run so that the buy below applies on this map.
			client.request(3843, C2SEraMsg.ChangeBountyMissionRequest.newBuilder().setId(300142).setType(1).build());
			client.request(3848, C2SEraMsg.EnterEraMapRequest.newBuilder().setType(1).setId(300142).build());
			client.send(3861, C2SEraMsg.BuyEraValRequest.getDefaultInstance());
			// The buy is answered on 3853 rather than 3861, with the era value reaching 200 after
			// spending the 100 sycee given above.
			assertEquals(200, S2CEraMsg.UpdateEraValMsg.parseFrom(client.reply(3853)).getEraVal());
			// Its visuals are laid out for a 10 by 10 map; a map with more cells than they can store leaves them as they are.
			client.send(3859, C2SEraMsg.EnterMapVisualsRequest.newBuilder().setWidth(10).setHeight(10).build());
			// 300 by 300 is 90000 cells. The assertion below expects the layout stored by the 10
			// by 10 request to survive this one.
			client.send(3859, C2SEraMsg.EnterMapVisualsRequest.newBuilder().setWidth(300).setHeight(300).build());
			client.request(3841, C2SEraMsg.GetBountyMissionRequest.newBuilder().setDifficulty(1).build());
			// A length of 100 equals the 10 by 10 cells of the first request, read from the random
			// map record under 300141.
			assertEquals(100, PlayerEraMapRandomProvider.getDefault().get(client.playerId).get(300141).getMapVisuals().length());
		}
	}

	@Test
	void aClearedBountyIsSweptAndItsBoxBought() throws Throwable {
		// Cleared once, the drawn bounty (quality 1) is swept with the sweep ticket that clearing gave; the sweep's box is bought.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			clear(client, 300141);
			// This call works only after the one above has cleared 300141.
			clear(client, 300142);
			DropUtil.give(client.user(), new DropItem((byte) 13, 0, 1), 0, (byte) 0);
			// Type 4 on the change request starts a sweep, and one item of type 13 is given just
			// before it.
			assertEquals(1, S2CEraMsg.ChangeBountyMissionResponse.parseFrom(client.request(3843,
					C2SEraMsg.ChangeBountyMissionRequest.newBuilder().setId(300142).setType(4).build())).getStatus(), "sweeping");
			// Type 3 collects the sweep, and it is refused with 3844 while the sweep time has not
			// run out.
			assertEquals(3844, client.refused(3843, C2SEraMsg.ChangeBountyMissionRequest.newBuilder().setId(300142).setType(3).build()),
					"before its minute");
			// Setting the stored sweep time to the epoch makes the sweep due at once, without the
			// test waiting.
			PlayerEraBountyProvider.getDefault().get(client.playerId).getPlayerEraBounty((byte) 1, 300142).setSweepTime(new Date(0));
			client.send(3843, C2SEraMsg.ChangeBountyMissionRequest.newBuilder().setId(300142).setType(3).build());
			// Collecting is answered on 3864 with the sweep boxes, the first of which carries
			// event 300143.
			assertEquals(300143, S2CEraMsg.EraBountySweepBoxMsg.parseFrom(client.reply(3864)).getSweepBoxs(0).getEventId(), "object 4's box");
			DropUtil.give(client.user(), new DropItem((byte) 28, 0, 10), 0, (byte) 0);
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			// Buying box index 1 with type 28 spends the 10 sycee given above, and the coin check
			// expects 30 more.
			client.request(3863, C2SEraMsg.BuyEraSweepBoxRequest.newBuilder().setId(300142).setIndex(1).setType(28).build());
			assertEquals(coins + 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// A second buy of the same box is refused with 4866.
			assertEquals(4866, client.refused(3863, C2SEraMsg.BuyEraSweepBoxRequest.newBuilder().setId(300142).setIndex(1).setType(28).build()),
					"bought once");
		}
	}

	@Test
	void oneMysteryEventIsWonADayAndTheRewardNeedsAllThree() throws Throwable {
		// The writing of difficulty 1 answered right pays its 10 coins; the lineup waits for the next day, the mystery's reward
		// for all three events.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			client.request(3841, C2SEraMsg.GetBountyMissionRequest.newBuilder().setDifficulty(1).build());
			S2CEraMsg.GetEraMysteryWritingResponse writing = S2CEraMsg.GetEraMysteryWritingResponse.parseFrom(client.request(3868,
					C2SEraMsg.GetEraMysteryWritingRequest.getDefaultInstance()));
			// The writing offers three answers, each submitted in turn by the loop below.
			assertEquals(3, writing.getAnswerInfosCount());
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			S2CEraMsg.SubmitEraMysteryWritingResponse answer = null;
			// Answer 300162 is submitted with result 2 and every other answer with result 1. Only
			// the status of the last submit is kept and checked.
			for (S2CEraMsg.EraMysteryAnswerInfo info : writing.getAnswerInfosList()) {
				answer = S2CEraMsg.SubmitEraMysteryWritingResponse.parseFrom(client.request(3869, C2SEraMsg.SubmitEraMysteryWritingRequest
						.newBuilder().setAnswerId(info.getAnswerId()).setResult(info.getAnswerId() == 300162 ? 2 : 1).build()));
			}
			assertEquals(1, answer.getStatus(), "won");
			assertEquals(coins + 10, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// After the writing has been won, the military event is refused with 3872.
			assertEquals(3872, client.refused(3871, C2SEraMsg.SubmitEraMysteryMilitaryRequest.getDefaultInstance()), "one win a day");
			// Claiming the mystery reward is refused with 3876, because the other two events are
			// not done.
			assertEquals(3876, client.refused(3874, C2SEraMsg.ReceiveEraMysteryRewardsRequest.getDefaultInstance()), "two events left");
		}
	}
}

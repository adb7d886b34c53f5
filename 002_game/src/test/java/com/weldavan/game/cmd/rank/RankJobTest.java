package com.weldavan.game.cmd.rank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SRankMsg;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;

import org.junit.jupiter.api.Test;

/** Rankings. */
class RankJobTest {

	/** A new player with hero 10001, on the shipped power (102) and hero power (104) rankings. */
	private static Client rankedPlayer() throws Throwable {
		Client client = GameServerSupport.login();
		GameServerSupport.hero(client, 10001);
		return client;
	}

	/** The ranking of the type (its answer's command) once it lists the player (the lists update on their own thread; field 3 is myRank in each answer). */
	private static byte[] rank(Client client, int type, int answer) throws Throwable {
		for (int i = 0; i < 50; i++) {
			client.send(6145, C2SRankMsg.GetRankRequest.newBuilder().setType(type).setLength(10).build());
			byte[] body = client.reply(answer);
			if (S2CRankMsg.GetPowerRankMsg.parseFrom(body).getMyRank() > 0) {
				return body;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not ranked on " + type);
	}

	@Test
	void powerRankListsThePlayerAndItsTopThreeArePraised() throws Throwable {
		// A player with a hero is on the power ranking; praising one of the top three counts and pays coins, once a day here.
		try (Client client = rankedPlayer()) {
			assertTrue(S2CRankMsg.GetPowerRankMsg.parseFrom(rank(client, 102, 6147)).getMyPower() > 0);
			S2CRankMsg.PowerRankTopThreeInfo top = S2CRankMsg.GetPowerRankTopThreeResponse.parseFrom(client.request(6154, null)).getInfos(0);
			long coins = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			C2SRankMsg.PraisePowerRankTopThreeRequest praise = C2SRankMsg.PraisePowerRankTopThreeRequest.newBuilder()
					.setPlayerId(top.getPlayerId()).build();
			assertEquals(top.getPraise() + 1, S2CRankMsg.PraisePowerRankTopThreeResponse.parseFrom(client.request(6155, praise)).getPraise());
			assertEquals(coins + 5, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(6147, client.refused(6155, praise));
		}
	}

	@Test
	void rolePowerRankListsTheHero() throws Throwable {
		// The hero power ranking lists the hero; its first first-place reward (reached by any hero) is
		// claimed once, the second (reached by none) not yet.
		try (Client client = rankedPlayer()) {
			assertTrue(S2CRankMsg.GetRolePowerRankMsg.parseFrom(rank(client, 104, 6149)).getMyPower() > 0);
			C2SRankMsg.ReceiveRankRewardRequest first = C2SRankMsg.ReceiveRankRewardRequest.newBuilder().setRewardId(400001).build();
			client.request(6157, first);
			assertEquals(13, client.refused(6157, first));
			assertEquals(6148, client.refused(6157, C2SRankMsg.ReceiveRankRewardRequest.newBuilder().setRewardId(400002).build()));
		}
	}

	@Test
	void heroQualityRankListsTheHero() throws Throwable {
		// The hero quality ranking (103) takes the hero's power as a long: the hero is listed.
		try (Client client = rankedPlayer()) {
			assertTrue(S2CRankMsg.GetRoleQualityRankMsg.parseFrom(rank(client, 103, 6148)).getMyRank() > 0);
		}
	}
}

/*
 * Drives the shipped gala activities through a logged-in client: the day-1 login reward, an
 * exchange that costs one ingot, and a board die throw whose landing finishes a gala mission. Each
 * test reads the player's PlayerInfo before and after the requests and checks the exact resource
 * changes. The expected coin sums are therefore the rewards the shipped data pays.
 */
package com.weldavan.game.cmd.activity.gala;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGalaExchangeMsg;
import com.weldavan.game.protobuf.c2s.C2SGalaLoginMsg;
import com.weldavan.game.protobuf.c2s.C2SGalaMissionMsg;
import com.weldavan.game.protobuf.c2s.C2SMonopoplyMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaExchangeMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaMissionMsg;
import com.weldavan.game.protobuf.s2c.S2CMonopolyMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class GalaJobTest {

	@Test
	void galaLoginAndExchange() throws Throwable {
		// The shipped gala login (type 25) pays day 1 once; the gala exchange (type 27) trades an ingot for coin.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			long coin = info.getCoin();
			C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest day1 = C2SGalaLoginMsg.ReceiveGalaLoginRewardRequest.newBuilder().setDay(1).build();
			assertEquals(1, S2CGalaLoginMsg.ReceiveGalaLoginRewardResponse.parseFrom(client.request(14650, day1)).getDay());
			assertEquals(13, client.refused(14650, day1));
			// The ingot is given before the sycee baseline is read, so the check after the
			// exchange sees exactly the one ingot spent.
			DropUtil.giveRes(client.user(), (byte) 4, 1, 0, (byte) 0);
			int sycee = info.getSycee();
			assertEquals(1, S2CGalaExchangeMsg.GalaExchangeGiftResponse.parseFrom(client.request(14666,
					C2SGalaExchangeMsg.GalaExchangeGiftRequest.newBuilder().setId(700401).build())).getUseNum());
			assertEquals(sycee - 1, info.getSycee());
			// Coin was read before the login claim, so the expected sum covers both rewards the
			// shipped data pays, 29 plus 31.
			assertEquals(coin + 29 + 31, info.getCoin());
		}
	}

	@Test
	void galaMonopolyDie() throws Throwable {
		// On the shipped board a universal die of 1 lands on the stall of position 1 (its reward: 4 coin), which
		// finishes the gala mission of a die thrown; without a die the throw is refused.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SMonopoplyMsg.PlayDiceMonopolyRequest one = C2SMonopoplyMsg.PlayDiceMonopolyRequest.newBuilder().setNumber(1).build();
			// No die is held yet, so the throw is refused; the die item is given only after this
			// check.
			assertEquals(770, client.refused(14626, one));
			DropUtil.give(client.user(), new DropItem((byte) 1, 700411, 1), 0, (byte) 0);
			long coin = info.getCoin();
			// With number 1 the token moves to position 1, whose stall pays 4 coin.
			assertEquals(1, S2CMonopolyMsg.PlayDiceMonopolyResponse.parseFrom(client.request(14626, one)).getInfos(0).getPos());
			assertEquals(coin + 4, info.getCoin());
			// Status 2 is returned once the mission is claimed. Its 37 coin add to the stall's 4,
			// both counted from the coin read before the throw.
			assertEquals(2, S2CGalaMissionMsg.ReceiveGalaMissionRewardResponse.parseFrom(client.request(14675,
					C2SGalaMissionMsg.ReceiveGalaMissionRewardRequest.newBuilder().setId(700402).build())).getStatus());
			assertEquals(coin + 4 + 37, info.getCoin());
		}
	}
}

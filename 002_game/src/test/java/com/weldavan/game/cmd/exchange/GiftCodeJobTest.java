package com.weldavan.game.cmd.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.protobuf.c2s.C2SExchangeMsg;
import com.weldavan.game.protobuf.s2c.S2CExchangeMsg;

import org.junit.jupiter.api.Test;

/** Gift code. */
class GiftCodeJobTest {

	@Test
	void redeemAGiftCodeOnce() throws Throwable {
		// A code the platform knows (platform.json's giftCodes) gives its items once and marks its
		// benefits pack received; an empty code is refused by the game, an unknown one by the platform.
		try (Client client = GameServerSupport.login()) {
			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			C2SExchangeMsg.UseGiftCodeRequest use = C2SExchangeMsg.UseGiftCodeRequest.newBuilder().setCode("GIFT600001").build();
			assertEquals(19, client.refused(2817, C2SExchangeMsg.UseGiftCodeRequest.getDefaultInstance()), "no code");
			assertEquals("GIFT600001", S2CExchangeMsg.UseGiftCodeResponse.parseFrom(client.request(2817, use)).getCode());
			assertEquals(coin + 12, client.user().<PlayerInfo>getPlayerInfo().getCoin());
			client.reply(14562); // the benefits pack of the code's id
			assertEquals(true, PlayerRecordProvider.getDefault().get(client.playerId).isBenefits());
			assertEquals(2817, client.refused(2817, use), "used");
			assertEquals(2821, client.refused(2817, C2SExchangeMsg.UseGiftCodeRequest.newBuilder().setCode("NOSUCH").build()));
		}
	}
}

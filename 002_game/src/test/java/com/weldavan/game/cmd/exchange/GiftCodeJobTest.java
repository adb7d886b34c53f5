package com.weldavan.game.cmd.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SExchangeMsg;
import com.weldavan.game.protobuf.s2c.S2CExchangeMsg;

import org.junit.jupiter.api.Test;

/** Job 66: gift code. */
class GiftCodeJobTest {

	@Test
	void job66RedeemAGiftCodeOnce() throws Throwable {
		// Job 66: a code the platform knows gives its items once; an unknown code gives the platform's refusal.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, rewards, conditions, memoir_id) VALUES (192, '', '', 0)");
		JSONArray codes = GameServerSupport.platformSettings().getJSONArray("giftCodes");
		if (codes == null) {
			GameServerSupport.platformSettings().put("giftCodes", codes = new JSONArray());
		}
		codes.add(JSON.parseObject("{code:'GIFT966', items:'3_0_12', id:0}"));
		try (Client client = GameServerSupport.login()) {
			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			C2SExchangeMsg.UseGiftCodeRequest use = C2SExchangeMsg.UseGiftCodeRequest.newBuilder().setCode("GIFT966").build();
			assertEquals("GIFT966", S2CExchangeMsg.UseGiftCodeResponse.parseFrom(client.request(2817, use)).getCode());
			assertEquals(coin + 12, client.user().<PlayerInfo>getPlayerInfo().getCoin());
			assertEquals(2817, client.refused(2817, use), "used");
			assertEquals(2821, client.refused(2817, C2SExchangeMsg.UseGiftCodeRequest.newBuilder().setCode("NOSUCH").build()));
		}
	}
}

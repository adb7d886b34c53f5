package com.weldavan.game.cmd.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SSpiritMsg;
import com.weldavan.game.protobuf.s2c.S2CSpiritMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class SpiritsJobTest {

	@Test
	void spirits() throws Throwable {
		// The main spirit (type 0) is shown at its first level and raised to the next for coin.
		try (Client client = GameServerSupport.login()) {
			S2CSpiritMsg.SpiritInfo main = S2CSpiritMsg.GetSpiritResponse.parseFrom(client.request(13313,
					C2SSpiritMsg.GetSpiritRequest.newBuilder().build())).getInfoList().stream().filter(i -> i.getType() == 0).findFirst().get();
			assertEquals(223001, main.getLevelId());

			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			C2SSpiritMsg.UpSpiritLeveRequest up = C2SSpiritMsg.UpSpiritLeveRequest.newBuilder().setType(0).build();
			assertEquals(223002, S2CSpiritMsg.GetSpiritLeveResponse.parseFrom(client.request(13314, up)).getInfo().getLevelId());
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(13314, client.refused(13314, up), "highest level");
			assertEquals(2, client.refused(13315, C2SSpiritMsg.ResetSpiritSoulRequest.newBuilder().setType(0).build()),
					"the main spirit is not reset");
		}
	}
}

package com.weldavan.game.cmd.godware;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.protobuf.c2s.C2SGodWareMsg;
import com.weldavan.game.protobuf.s2c.S2CGodWareMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class GodWareJobTest {

	private static C2SGodWareMsg.NoteSoulRequest note(boolean upLevel) {
		return C2SGodWareMsg.NoteSoulRequest.newBuilder().setGodWareId(219001).setUpLevel(upLevel).build();
	}

	@Test
	void godWare() throws Throwable {
		// The god ware that ending the era side plot 219001 unlocks is listed and its soul forged for coin, a level and
		// then a stage.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001); // the side plot asks for hero 10001
			assertEquals(5633, client.refused(5635, note(false)), "locked");
			client.request(3845, C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(219001).setType(1).build());
			client.request(3848, C2SEraMsg.EnterEraMapRequest.newBuilder().setType(2).setId(219001).build());
			client.request(3849, C2SEraMsg.EndEraMapRequest.newBuilder().setSubmit(true).build());
			S2CGodWareMsg.GodWareInfo ware = S2CGodWareMsg.GodWareResponse.parseFrom(client.request(5633,
					C2SGodWareMsg.GodWareRequest.newBuilder().build())).getGodWareInfo(0);
			assertEquals(219001, ware.getGodwareId());

			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 25, 0, (byte) 0);
			ware = S2CGodWareMsg.NoteSoulResponse.parseFrom(client.request(5635, note(false))).getGodWareInfo();
			assertEquals(1, ware.getLevel());
			// A level step only (upLevel) does not cross into the next stage: nothing is spent.
			client.send(5635, note(true));
			client.request(263, null);
			assertEquals(coin + 15, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			ware = S2CGodWareMsg.NoteSoulResponse.parseFrom(client.request(5635, note(false))).getGodWareInfo();
			assertEquals(1, ware.getStage());
			assertEquals(0, ware.getLevel());
			assertEquals(coin + 5, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(5634, client.refused(5635, note(false)), "no further step");
		}
	}
}

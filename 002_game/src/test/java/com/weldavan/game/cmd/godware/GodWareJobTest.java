package com.weldavan.game.cmd.godware;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SGodWareMsg;
import com.weldavan.game.protobuf.s2c.S2CGodWareMsg;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class GodWareJobTest {

	private static C2SGodWareMsg.NoteSoulRequest note(boolean upLevel) {
		return C2SGodWareMsg.NoteSoulRequest.newBuilder().setGodWareId(919001).setUpLevel(upLevel).build();
	}

	@Test
	void godWare() throws Throwable {
		// Job 19: an unlocked god ware is listed and its soul forged for coin, a level and then a stage.
		GameServerSupport.designData("REPLACE INTO t_s_godware (id, base_attribute) VALUES (919001, '1_100')",
				"REPLACE INTO t_s_godware_soul (id, godware_id, stage, level, consume, base_attribute)"
						+ " VALUES (919001, 919001, 0, 1, '3_0_10', '1_100'), (919002, 919001, 1, 0, '3_0_10', '1_200')",
				"REPLACE INTO t_s_functionopen (id, conditions) VALUES (115, '')");
		GameServerSupport.openSwitches(1601);
		try (Client client = GameServerSupport.login()) {
			PlayerGodWareHelper.getDefault().unLockGodWare(client.user(), 919001);
			S2CGodWareMsg.GodWareInfo ware = S2CGodWareMsg.GodWareResponse.parseFrom(client.request(5633,
					C2SGodWareMsg.GodWareRequest.newBuilder().build())).getGodWareInfo(0);
			assertEquals(919001, ware.getGodwareId());

			DropUtil.giveRes(client.user(), (byte) 3, 25, 0, (byte) 0);
			ware = S2CGodWareMsg.NoteSoulResponse.parseFrom(client.request(5635, note(false))).getGodWareInfo();
			assertEquals(1, ware.getLevel());
			// A level step only (upLevel) does not cross into the next stage: nothing is spent.
			client.send(5635, note(true));
			client.request(263, null);
			assertEquals(15, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			ware = S2CGodWareMsg.NoteSoulResponse.parseFrom(client.request(5635, note(false))).getGodWareInfo();
			assertEquals(1, ware.getStage());
			assertEquals(0, ware.getLevel());
			assertEquals(5, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(5634, client.refused(5635, note(false)), "no further step");
		}
	}
}

/*
 * Checks the role fund of hero 10002: it is refused until the hero is owned, then pays 15 coins
 * once.
 */
package com.weldavan.game.cmd.fund;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleFundMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Role fund. */
class RoleFundJobTest {

	@Test
	void roleFundPaysOnceTheHeroIsCollected() throws Throwable {
		// The role fund of a hero (type 2) pays once the hero is gained, once.
		try (Client client = GameServerSupport.login()) {
			PlayerInfo info = client.user().getPlayerInfo();
			C2SRoleFundMsg.GetFundReceiveRequest receive = C2SRoleFundMsg.GetFundReceiveRequest.newBuilder().setId(600002).build();
			// The refusal code here equals the command number, 14426.
			assertEquals(14426, client.refused(14426, receive), "hero not gained");
			// Item type 2 with template 10002 gives the hero itself.
			DropUtil.give(client.user(), new DropItem((byte) 2, 10002, 1), 0, (byte) 0);
			long coin = info.getCoin();
			client.request(14426, receive);
			assertEquals(coin + 15, info.getCoin());
			// A second claim is refused with 13.
			assertEquals(13, client.refused(14426, receive), "claimed");
		}
	}
}

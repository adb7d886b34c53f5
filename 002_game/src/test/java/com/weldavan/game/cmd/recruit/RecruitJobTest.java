/*
 * Checks the normal recruit flow on one logged-in client: exchange for a ticket, draw, daily
 * limit, then the recruit achievement claim. The sycee balance ties exchange and draw together: 25
 * of item type 4 given, 15 left. The achievement step sends on 1801 and reads its reply on 1800,
 * so it uses send and reply instead of request.
 */
package com.weldavan.game.cmd.recruit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Recruit heroes. */
class RecruitJobTest {

	@Test
	void recruitDrawsTheHeroOfThePool() throws Throwable {
		// The recruit ticket, exchanged for its price in sycee, pays a normal draw, which gives the pool's hero; the
		// day's limit holds; the draw counts for the recruit achievement, whose reward is then claimed.
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 25), 0, (byte) 0);
			// The exchange must come before the draw; the draw here is expected to be paid by the
			// ticket bought with it.
			client.request(1827, C2SRecruitMsg.ExchangeRecruitItemRequest.newBuilder().setRecruitId(530001).build());
			C2SRecruitMsg.RecruitRoleRequest draw = C2SRecruitMsg.RecruitRoleRequest.newBuilder().setRecruitId(530001).build();
			S2CRecruitMsg.RecruitRoleResponse answer = S2CRecruitMsg.RecruitRoleResponse.parseFrom(client.request(1794, draw));
			assertEquals(530001, answer.getItems(0).getItemId());
			// The drawn hero is also checked in the player's role set, not only in the response.
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(530001));
			// 25 given minus 15 left means 10 were spent across the exchange and the draw.
			assertEquals(15, client.user().<PlayerInfo>getPlayerInfo().getSycee());
			assertEquals(523, client.refused(1794, draw), "one draw a day");

			long coin = client.user().<PlayerInfo>getPlayerInfo().getCoin();
			// The reply to kind 1 arrives on command 1800, so it is sent and its reply awaited
			// separately.
			client.send(1801, C2SRecruitMsg.RecruitAchievemntRequest.newBuilder().setKind(1).build());
			client.reply(1800);
			assertEquals(coin + 10, client.user().<PlayerInfo>getPlayerInfo().getCoin());
			// A second claim of the same kind is refused with 7 once the progress has been used.
			assertEquals(7, client.refused(1801, C2SRecruitMsg.RecruitAchievemntRequest.newBuilder().setKind(1).build()), "progress spent");
		}
	}
}

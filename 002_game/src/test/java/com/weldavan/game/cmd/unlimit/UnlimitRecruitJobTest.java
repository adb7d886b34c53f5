package com.weldavan.game.cmd.unlimit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.protobuf.s2c.C2SUnlimitRecruitNewMsg;
import com.weldavan.game.protobuf.s2c.S2CUnlimitRecruitNewMsg;

import org.junit.jupiter.api.Test;

/** Unlimited recruit. */
class UnlimitRecruitJobTest {

	@Test
	void drawAndConfirmTheDrawsOfTheWeek() throws Throwable {
		// The week's first draw is shown, confirmed and given; the second, a paid one, is not confirmed
		// without its recharge.
		try (Client client = GameServerSupport.login()) {
			C2SUnlimitRecruitNewMsg.UnlimitRecruitNewRequest draw = C2SUnlimitRecruitNewMsg.UnlimitRecruitNewRequest.getDefaultInstance();
			S2CUnlimitRecruitNewMsg.UnlimitRecruitNewResponse drawn = S2CUnlimitRecruitNewMsg.UnlimitRecruitNewResponse.parseFrom(
					client.request(17922, draw));
			assertEquals(530001, drawn.getItems(0).getItemId());
			C2SUnlimitRecruitNewMsg.UnlimitRecruitNewConfirmRequest confirm = C2SUnlimitRecruitNewMsg.UnlimitRecruitNewConfirmRequest.newBuilder()
					.setComfirm(true).build();
			client.send(17923, confirm);
			assertEquals(1, S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.parseFrom(client.reply(17921)).getNumber());
			client.request(17922, draw);
			// (the hero is given after the answer to the confirmation, before the next command)
			assertNotNull(PlayerRoleUnitProvider.getDefault().get(client.playerId).getRoleByRoleId(530001));
			assertEquals(2, client.refused(17923, confirm), "needs its recharge");
		}
	}
}

/*
 * Checks the travel stronghold. The player gets PREACHER_NUMBER + 1 heroes and pays 100 coins to
 * unlock position 1, which cannot be unlocked twice. A hero listed among the area's role ids is
 * then refused for that position, and one that is not listed is placed. The placement is checked
 * both in the answer and in the provider's stored position.
 */
package com.weldavan.game.cmd.preach;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.protobuf.c2s.C2SPreachAreaMsg;
import com.weldavan.game.protobuf.s2c.S2CPreachAreaMsg;
import com.weldavan.game.user.util.DropUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Travel strongholds (preach area). */
class PreachAreaJobTest {

	@Test
	void travelStrongholds() throws Throwable {
		// The player pays 100 coins to unlock the first position and places there a hero that is not one of the area's masters (its best heroes).
		// The number of the area's masters (1); with none (0) a player's first hero breaks through at once and fills every position.
		try (Client client = GameServerSupport.login()) {
			List<Long> heroes = new ArrayList<>();
			// The inclusive bound gives PREACHER_NUMBER + 1 heroes with ids from 10001 upward. At
			// least one hero stays after the area's role ids are removed, as long as the area
			// lists no more than PREACHER_NUMBER of them.
			for (int i = 0; i <= PreachAreaConstants.PREACHER_NUMBER; i++) {
				heroes.add(GameServerSupport.hero(client, 10001 + i));
			}
			C2SPreachAreaMsg.UnLockRequest unlock = C2SPreachAreaMsg.UnLockRequest.newBuilder().setPos(1).build();
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			// Tops up with a DropItem of 100 when the player has fewer than 100 coins. The
			// expected count is raised to match, so the cost check stays exact.
			if (coins < 100) {
				DropUtil.give(client.user(), new DropItem((byte) 3, 0, 100), 0, (byte) 0);
				coins += 100;
			}
			assertEquals(1, S2CPreachAreaMsg.UnLockResponse.parseFrom(client.request(5123, unlock)).getPosInfo().getPos());
			// Example: with 100 coins before the unlock, 0 remain after it.
			assertEquals(coins - 100, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			// A second unlock of position 1 is refused with 5127.
			assertEquals(5127, client.refused(5123, unlock), "unlocked already");
			// The area request is made before the area's role ids are read from the provider.
			client.request(5121, C2SPreachAreaMsg.GetPreachAreaRequest.getDefaultInstance());
			PlayerPreachArea area = PlayerPreacherProvider.getDefault().get(client.playerId).getPlayerPreachArea();
			// Placing the first of the area's role ids is refused with 5128.
			assertEquals(5128, client.refused(5122, C2SPreachAreaMsg.MosaicRequest.newBuilder().setSwitch(0).setPos(1)
					.setRoleId(area.getRoleIds().get(0)).build()), "the area's masters stay out");
			// removeAll drops every hero the area lists, so the first hero left is one the area
			// does not hold.
			heroes.removeAll(area.getRoleIds());
			long hero = heroes.get(0);
			S2CPreachAreaMsg.MosaicResponse placed = S2CPreachAreaMsg.MosaicResponse.parseFrom(client.request(5122,
					C2SPreachAreaMsg.MosaicRequest.newBuilder().setSwitch(0).setPos(1).setRoleId(hero).build()));
			assertEquals(hero, placed.getPosInfo().getRoleId());
			// The provider's stored position 1 holds the same role id as the answer.
			assertEquals(hero, PlayerPreacherProvider.getDefault().get(client.playerId).get(1).getRoleId());
		}
	}
}

/*
 * Covers the spirit commands: showing the main spirit's level, raising it, and feeding its level
 * effect into the player's battle effects. The first test reads resource type 3 through
 * PlayerInfoHelper around a level-up to check the cost. The second test edits the design table
 * before login and restores it in a finally block, so later tests see the table unchanged.
 */
package com.weldavan.game.cmd.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.protobuf.c2s.C2SSpiritMsg;
import com.weldavan.game.protobuf.s2c.S2CSpiritMsg;
import com.weldavan.game.user.helper.BattleHelper;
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

			// The balance is read before 10 coins are given, so the level-up must spend exactly
			// those 10 for the balance to return to this value.
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 10, 0, (byte) 0);
			C2SSpiritMsg.UpSpiritLeveRequest up = C2SSpiritMsg.UpSpiritLeveRequest.newBuilder().setType(0).build();
			assertEquals(223002, S2CSpiritMsg.GetSpiritLeveResponse.parseFrom(client.request(13314, up)).getInfo().getLevelId());
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			// After one level-up a further one is refused with code 13314, the same number as the
			// level-up command.
			assertEquals(13314, client.refused(13314, up), "highest level");
			assertEquals(2, client.refused(13315, C2SSpiritMsg.ResetSpiritSoulRequest.newBuilder().setType(0).build()),
					"the main spirit is not reset");
		}
	}

	@Test
	void mainSpiritEffectsGoIntoBattle() throws Throwable {
		// The main spirit's first level carries an active effect (223001, 1), which the player's battle effects take.
		GameServerSupport.designData("UPDATE t_s_spirit_level SET effect_active = '223001_1' WHERE id = 223001");
		try (Client client = GameServerSupport.login()) {
			ZipFormatIntArray[] effects = BattleHelper.getDefault().initUserExtraEffect(client.playerId);
			// Index 1 of the returned arrays holds 1 under key 223001, the pair written into
			// effect_active above.
			assertEquals(1, effects[1].getInt(223001));
		} finally {
			// Restoring the column in finally keeps the edited row from reaching other tests even
			// when the assertion fails.
			GameServerSupport.designData("UPDATE t_s_spirit_level SET effect_active = NULL WHERE id = 223001");
		}
	}
}

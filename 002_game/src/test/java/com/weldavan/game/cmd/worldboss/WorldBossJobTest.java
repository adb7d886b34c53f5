package com.weldavan.game.cmd.worldboss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CWorldBossMsg;


import org.junit.jupiter.api.Test;

/** The world boss (the cross server's: the game forwards to it). */
class WorldBossJobTest {

	@Test
	void bossViewComesFromTheCross() throws Throwable {
		// The world boss and a player's part in it come from the cross server: a fight of
		// the boss reports its hurt there, which then shows in the player's standing.
		try (Cross cross = GameServerSupport.startCross(); Client client = GameServerSupport.login()) {
			client.send(17153, null);
			cross.await("CrossWorldBossAction.getAllMsg [" + client.playerId);
			assertEquals(0, S2CWorldBossMsg.WorldBossUpdateMsg.parseFrom(client.reply(17153)).getHurt());
			long hero = GameServerSupport.hero(client, 10001);
			GameServerSupport.formation(client, 40, hero);
			client.send(17161, null);
			client.reply(1281);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addHurtcountlist(C2SFightMsg.RoleHurtCount.newBuilder().setPosindex(0).setHurt1(1234)).build());
			assertEquals(1234, S2CWorldBossMsg.WorldBossUpdateMsg.parseFrom(client.reply(17162)).getHurt());
			assertEquals(1234, S2CWorldBossMsg.WorldBossUpdateMsg.parseFrom(client.request(17153, null)).getHurt());
		}
	}
}

package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.user.attribute.AttributeCalculator;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The guild siege and guild relic engines run on this server (no cross mode). */
class GuildEngineJobTest {

	@Test
	void localGuildSiege() throws Throwable {
		// A new guild's leader joins the siege engine here; the heroes, hp and power of a siege team reach it.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			client.request(263, null); // the guild is answered before it is joined: the heartbeat's echo follows
			assertEquals(guildId, SiegeManager.user.get(client.playerId).getGuildId());
			long hero = GameServerSupport.hero(client, 10001);
			client.send(533, C2SRoleMsg.FormationRequest.newBuilder().setType(25).addRoleId(hero)
					.addAllRoleId(Collections.nCopies(8, 0L)).build());
			client.request(263, null); // the heartbeat's echo follows the formation's answer
			SiegeFight fight = (SiegeFight) SiegeManager.fight.get(client.playerId, false).get(25);
			assertTrue(fight.getRoleIds().contains(String.valueOf(hero)), fight.getRoleIds());
			// the hero's 5000 hp and the player-wide hp that design rows left by other tests give a new player
			int hp = 5000 + AttributeCalculator.getDefault().getAllAttrTemp(client.user()).getAttributes().getInt(0);
			assertTrue(fight.getRoleHps().startsWith(hp + ","), fight.getRoleHps());
		}
	}

	@Test
	void localGuildRelic() throws Throwable {
		// A new guild's leader, the relic function open, is registered with the relic engine here.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			client.request(263, null); // the guild is answered before it is joined: the heartbeat's echo follows
			assertEquals(guildId, RelicManager.user.get(client.playerId).getGuildId());
		}
	}
}

package com.weldavan.game.cmd.guild.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;

import org.junit.jupiter.api.Test;

/** Job 56: the guild siege, on the local siege engine (no cross server). */
class GuildSiegeJobTest {

	@Test
	void siegeMapOfTheGuild() throws Throwable {
		// Job 56: the siege map of group 1 is laid out from fortresses 516001 and 516002; a new guild starts on the birth fortress.
		try (Client client = GameServerSupport.login()) {
			GuildJobTest.createGuild(client);
			S2CGuildSiegeMsg.GetGuildSiegeResponse siege = S2CGuildSiegeMsg.GetGuildSiegeResponse.parseFrom(client.request(9473, null));
			assertEquals(516001, siege.getEnterId());
			assertEquals(2, siege.getInfosCount());
		}
	}

	@Test
	void otherPlayersTeamsNameThatPlayer() throws Throwable {
		// Job 56: a player looks at another's siege teams; the reply is of the player asked for, not of the asker.
		try (Client target = GameServerSupport.login(); Client asker = GameServerSupport.login()) {
			S2CGuildSiegeMsg.GetGuildSiegeOtherTeamResponse team = S2CGuildSiegeMsg.GetGuildSiegeOtherTeamResponse.parseFrom(asker.request(9479,
					C2SGuildSiegeMsg.GetGuildSiegeOtherTeamRequest.newBuilder().setPlayerId(target.playerId).build()));
			assertEquals(target.playerId, team.getPlayerId());
		}
	}
}

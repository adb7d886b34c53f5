package com.weldavan.game.cmd.guild.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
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
}

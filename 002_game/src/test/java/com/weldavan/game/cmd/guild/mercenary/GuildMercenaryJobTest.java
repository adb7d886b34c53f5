/*
 * Logs two clients into one guild, dispatches the owner's hero as a mercenary, and checks that the
 * other member's list shows it. The dispatch reply is checked before the database queue is
 * flushed. The list is asked for only after the flush.
 */
package com.weldavan.game.cmd.guild.mercenary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildMercenaryMsg;

import com.weldavan.db.queue.DBQueueProvider;

import org.junit.jupiter.api.Test;

/** Guild mercenaries. */
class GuildMercenaryJobTest {

	@Test
	void dispatchedHeroIsListedToTheGuild() throws Throwable {
		// A member dispatches a hero as mercenary; another member of the guild sees it for hire.
		try (Client owner = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(owner);
			// Request 2312 makes the second client a member of the guild just created, so the list
			// it asks for at the end is that guild's.
			member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			// The helper returns the new hero's instance id; the dispatch names it as the role id,
			// and the reply echoes it back as id.
			long hero = GameServerSupport.hero(owner, 10001);
			S2CGuildMercenaryMsg.DispatchGuildMercenaryResponse dispatched = S2CGuildMercenaryMsg.DispatchGuildMercenaryResponse.parseFrom(
					owner.request(4354, C2SGuildMercenaryMsg.DispatchGuildMercenaryRequest.newBuilder()
							.addInfos(C2SGuildMercenaryMsg.DispatchGuildMercenary.newBuilder().setRoleId(hero).setPos(1)).build()));
			assertEquals(hero, dispatched.getInfos(0).getId());
			DBQueueProvider.getDefault().flush(); // the hero's row, written behind within seconds, gives its base to the list
			S2CGuildMercenaryMsg.GetGuildMercenaryListResponse list = S2CGuildMercenaryMsg.GetGuildMercenaryListResponse.parseFrom(
					member.request(4356, C2SGuildMercenaryMsg.GetGuildMercenaryListRequest.newBuilder().setCamp(0).build()));
			// With one hero dispatched in a fresh guild, the first entry is expected to be it: the
			// owner's player id and template id 10001, not the instance id.
			assertEquals(owner.playerId, list.getInfos(0).getPlayerId());
			assertEquals(10001, list.getInfos(0).getRoleId());
		}
	}
}

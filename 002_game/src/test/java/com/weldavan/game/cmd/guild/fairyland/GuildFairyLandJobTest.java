package com.weldavan.game.cmd.guild.fairyland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBox;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBoxCache;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBoxDBQueue;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBoxProvider;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandProvider;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLand;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandDBQueue;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandProvider;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildFairyLandMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildFairyLandMsg;


import org.junit.jupiter.api.Test;

/** The guild fairyland. */
class GuildFairyLandJobTest {

	@Test
	void challengeFairyLandBoss() throws Throwable {
		// The fairyland opens for the guild (its minutely scan, open all day here); a won fight pierces the boss for the player and the guild.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			long hero = GameServerSupport.hero(client, 10001);
			GameServerSupport.formation(client, 17, hero);
			GameServerSupport.runJob("GuildFairyLandHelper.scanning");
			client.send(7176, C2SGuildFairyLandMsg.GuildFairyChallengeRequest.newBuilder().setId(512001).setDifficulty(1).build());
			client.reply(1281);
			client.request(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			client.reply(7180); // the player's fairyland after the fight
			assertEquals(2, PlayerFairyLandProvider.getDefault().get(client.playerId).getNumber());
			assertEquals(10, PlayerFairyLandProvider.getDefault().get(client.playerId).getPenetrate());
			assertEquals(10, GuildFairyLandProvider.getDefault().get(guildId).getPenetrate());
		}
	}

	@Test
	void giveChallengeToMember() throws Throwable {
		// A member gives its one gift of the day to another member of the guild, who gets a challenge more.
		try (Client president = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(president);
			member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			int number = PlayerFairyLandProvider.getDefault().get(member.playerId).getNumber();
			C2SGuildFairyLandMsg.GuildFairyGiveRequest give = C2SGuildFairyLandMsg.GuildFairyGiveRequest.newBuilder()
					.setPlayerId(member.playerId).build();
			assertEquals(0, S2CGuildFairyLandMsg.GuildFairyGiveResponse.parseFrom(president.request(7179, give)).getGiveNumber());
			assertEquals(number + 1, PlayerFairyLandProvider.getDefault().get(member.playerId).getNumber());
		}
	}

	@Test
	void checkOfABossNotPassedKeepsThePlayerLoadable() throws Throwable {
		// The sweep's check whether the player beat a boss, for a boss never beaten; saved afterwards, the player's fairyland loads again.
		try (Client client = GameServerSupport.login()) {
			PlayerFairyLand fairyLand = PlayerFairyLandProvider.getDefault().get(client.playerId);
			int number = fairyLand.getNumber();
			assertFalse(fairyLand.isPass(512001, 1));
			PlayerFairyLandProvider.getDefault().updateDB(fairyLand);
			PlayerFairyLandDBQueue.getDefault().flush();
			PlayerFairyLandProvider.getDefault().remove(client.playerId); // as a restart leaves it
			assertEquals(number, PlayerFairyLandProvider.getDefault().get(client.playerId).getNumber());
		}
	}

	@Test
	void aDeletedBoxStaysGoneWhenItsGuildIsReloaded() throws Throwable {
		// A guild's stored box of boss 512001 is deleted; the guild's boxes, reloaded before the
		// delete is written (as after the cache lets them go), have no box of the boss.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			GuildFairyLandBox box = GuildFairyLandBoxProvider.getDefault().getBox(guildId, 1, 512001);
			GuildFairyLandBoxDBQueue.getDefault().flush();
			GuildFairyLandBoxProvider.getDefault().deleteDB(box);
			GuildFairyLandBoxCache.getDefault().remove(guildId);
			assertNull(GuildFairyLandBoxProvider.getDefault().getBoxMap(guildId, 1).get(512001));
		}
	}
}

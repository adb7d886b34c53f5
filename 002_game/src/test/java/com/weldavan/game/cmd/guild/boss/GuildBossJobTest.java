package com.weldavan.game.cmd.guild.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.cmd.guild.GuildJobTest;
import com.weldavan.game.db.user.guild.boss.GuildBossDBQueue;
import com.weldavan.game.db.user.guild.boss.GuildBossProvider;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildBossMsg;


import org.junit.jupiter.api.Test;

/** The guild boss. */
class GuildBossJobTest {

	@Test
	void challengeGuildBoss() throws Throwable {
		// The guild boss announced and opened (the operator's GM commands), a member fights it; the hurt the client reports counts, and the blood left is stored.
		try (Client client = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(client);
			long hero = GameServerSupport.hero(client, 10001);
			GameServerSupport.formation(client, 15, hero);
			for (String miji : new String[] { "guildBossNotice", "guildBossOpen" }) {
				GameServerSupport.http("miji.do", "{playerId:" + client.playerId + ", mijiCmd:'@" + miji + "'}");
			}
			client.send(6915, C2SGuildBossMsg.GuildBossChallengeRequest.newBuilder().setNpcId(510001).setType(15).build());
			client.reply(1281);
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true)
					.addLivelist(C2SFightMsg.LiveRole.newBuilder().setPosindex(9).setCurrhp(0)).build());
			S2CFightMsg.FightResultMsg result = S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282));
			assertEquals(510001, result.getId());
			assertEquals(500, result.getHurt());
			assertEquals(0, GuildBossProvider.getDefault().get(guildId).getNpcMap().get(510001).bloodMap.get(510001));
			GuildBossDBQueue.getDefault().flush();
			GuildBossProvider.getDefault().remove(guildId); // as a restart leaves it
			assertEquals(0, GuildBossProvider.getDefault().get(guildId).getNpcMap().get(510001).bloodMap.get(510001), "stored blood");
		}
	}

	@Test
	void presidentLocksTheStage() throws Throwable {
		// A plain member may not lock the boss's stage (as in choosing it); the president locks it and the members are told.
		try (Client president = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			int guildId = GuildJobTest.createGuild(president);
			member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			C2SGuildBossMsg.GuildBossLockRequest lock = C2SGuildBossMsg.GuildBossLockRequest.newBuilder().setLockStage(1).build();
			assertEquals(2308, member.refused(6931, lock));
			president.send(6931, lock);
			assertEquals(1, S2CGuildBossMsg.GuildBossStageResponse.parseFrom(member.reply(6914)).getLockStage());
			assertEquals(1, GuildBossProvider.getDefault().get(guildId).getLockStage());
		}
	}
}

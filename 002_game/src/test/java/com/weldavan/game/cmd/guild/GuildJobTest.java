/*
 * Covers guild creation, joining, road missions and impeachment; createGuild is public so that
 * other test classes can get a guild the same way. Clients talk to the server by command codes,
 * while the test reads and sets state directly through providers and helpers. It backdates join
 * and logout times so that the impeachment can be started at once. Two tests poll with sleeps: the
 * road mission advances on another thread, and a logout or going offline is seen by the server
 * only some time after the socket closes.
 */
package com.weldavan.game.cmd.guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Frame;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.general.constants.GuildConstants;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.protobuf.s2c.S2CRoadMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.DropUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Guilds. */
public class GuildJobTest {

	/** A guild of the client's player (level 1, for 30 members); its id. */
	public static int createGuild(Client client) throws Throwable {
		// One million of resource 28 is given before creating; createAndJoinGuild then expects 0
		// of it left.
		DropUtil.giveRes(client.user(), (byte) 28, 1000000, 0, (byte) 0);
		// The name uses the player id modulo one million, e.g. id 1234567 gives "G234567", so
		// players whose ids differ below a million get distinct names.
		client.request(2307, C2SGuildMsg.CreateGuildRequest.newBuilder().setName("G" + (client.playerId % 1000000))
				.setBannerId("1").build());
		// The guild id is read from the creator's membership record, not from the create reply.
		return GuildMemberProvider.getDefault().get(client.playerId).getGuildId();
	}

	@Test
	void createAndJoinGuild() throws Throwable {
		// A player creates a guild for its sycee; another applies to it and, the guild accepting all, joins it.
		try (Client president = GameServerSupport.login(); Client member = GameServerSupport.login()) {
			int guildId = createGuild(president);
			assertNotEquals(0, guildId);
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(president.user(), (byte) 28));
			member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
			assertEquals(guildId, GuildMemberProvider.getDefault().get(member.playerId).getGuildId());
		}
	}

	@Test
	void guildRoadMission() throws Throwable {
		// Road missions of guilds: a guild created advances server road mission 509001 (on the async thread), which lists the first one.
		try (Client client = GameServerSupport.login()) {
			createGuild(client);
			C2SRoadMsg.GetRoadGuildRequest request = C2SRoadMsg.GetRoadGuildRequest.newBuilder().setType(1).setMissionId(509001).build();
			Frame frame;
			int tries = 0;
			// Each try waits 100 ms, resends 11525 and awaits a frame; the loop ends on an 11525
			// frame or after 50 tries, about 5 seconds, and the assertion below then reports a
			// miss.
			do {
				Thread.sleep(100);
				client.send(11525, request);
				frame = client.await(11525);
			} while (frame.cmd != 11525 && ++tries < 50);
			assertEquals(11525, frame.cmd, "listed");
			assertEquals(1, S2CRoadMsg.GetRoadGuildResponse.parseFrom(frame.body).getInfosCount());
		}
	}

	@Test
	void presidentBackClearsOfflineVotes() throws Throwable {
		// Starting an impeachment takes its sycee; the president back during it cancels it: a member who voted and went offline has the vote cleared too.
		Client president = GameServerSupport.login();
		try (Client impeacher = GameServerSupport.login(); Client voter = GameServerSupport.login()) {
			int guildId = createGuild(president);
			// Two hours back, used both as the members' join time and as the president's logout
			// time.
			Date old = new Date(System.currentTimeMillis() - 7200000L);
			for (Client member : new Client[] { impeacher, voter }) {
				member.request(2312, C2SGuildMsg.ApplyGuildRequest.newBuilder().addGuildId(guildId).build());
				GuildMemberProvider.getDefault().get(member.playerId).setJoinTime(old);
			}
			president.close();
			// Waits up to 200 times 50 ms, about 10 seconds, for the server to record the logout,
			// so that the backdated time set next is not overwritten by it.
			for (int i = 0; i < 200 && president.user().getLogoutTime() == null; i++) {
				Thread.sleep(50);
			}
			((Player) president.user().getPlayer()).setLogoutTime(old);
			// Exactly the impeachment fee is given, so the 0 balance checked after 2318 shows the
			// fee was taken.
			DropUtil.giveRes(impeacher.user(), (byte) 28, GuildConstants.GUILD_IMPEACH_SYCEE, 0, (byte) 0);
			impeacher.request(2318, C2SGuildMsg.ImpeachGuildRequest.newBuilder().setContext("x").build());
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(impeacher.user(), (byte) 28), "impeachment charged");
			voter.request(2319, C2SGuildMsg.ImpeachVoteRequest.newBuilder().setAgree(true).build());
			voter.close();
			// Waits until the server sees the voter offline, so the cancel below has to clear the
			// vote of an offline member.
			for (int i = 0; i < 200 && UserHelper.getDefault().isOnline(voter.playerId, true); i++) {
				Thread.sleep(50);
			}
			// A fresh client logs in by hand on the president's account; waiting for the 2309
			// frame makes sure the return has been handled before the vote is checked.
			try (Client back = new Client(president.account)) {
				back.send(257, C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId(president.account).setChannel("dev")
						.setPlatformAppid("android").setDeviceid("test-device").setToken("token").build());
				back.reply(2309);
			}
			assertEquals(0, GuildMemberProvider.getDefault().get(voter.playerId).getImpeachVote());
		}
	}
}

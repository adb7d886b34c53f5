/*
 * Exercises artifact commands for one player. The hero artifact is activated, its spell refined
 * and saved, upgraded for coin and then reborn. The soul book 218101 is activated, its spell
 * activated and raised, and the book refined to its last star. Each test gives resources first and
 * reads them through PlayerInfoHelper by resource type, so the final checks show the costs paid
 * against what was given.
 */
package com.weldavan.game.cmd.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.protobuf.s2c.S2CArtifactMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class ArtifactsJobTest {

	@Test
	void artifacts() throws Throwable {
		// A hero's artifact is activated (with its first spell) and upgraded for coin, its spell refined; its reborn, paid in
		// ingots, gives the coin back.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			// The coin baseline is read before the 30 coin and the ingot are given, so reaching it
			// again means the upgrade spent all 30.
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 30, 0, (byte) 0);
			DropUtil.giveRes(client.user(), (byte) 4, 1, 0, (byte) 0);

			int spell = S2CArtifactMsg.GetInitArtifactResponse.parseFrom(client.request(7433,
					C2SArtifactMsg.GetInitArtifactRequest.newBuilder().setInstanceId(hero).build())).getSpellId();
			// The initial spell is one of the artifact's two spells, 10001 or 10002.
			assertTrue(spell == 10001 || spell == 10002);
			S2CArtifactMsg.ActiveArtifactResponse active = S2CArtifactMsg.ActiveArtifactResponse.parseFrom(client.request(7426,
					C2SArtifactMsg.ActiveArtifactRequest.newBuilder().setInstanceId(hero).build()));
			assertEquals(218001, active.getArtifactId());
			assertEquals(0, active.getLevel());
			assertEquals(7425, client.refused(7426, C2SArtifactMsg.ActiveArtifactRequest.newBuilder().setInstanceId(hero).build()),
					"active already");

			// A refine offers the artifact's other spell, kept once saved.
			int refined = S2CArtifactMsg.RefiningArtifactSpellResponse.parseFrom(client.request(7429,
					C2SArtifactMsg.RefiningArtifactSepllRequest.newBuilder().setInstanceId(hero).build())).getRefiningSpellId();
			// With two spells the refined one is the other: 10001 + 10002 - spell gives 10002 when
			// spell is 10001, and the reverse.
			assertEquals(10001 + 10002 - spell, refined);
			C2SArtifactMsg.SaveArtifactSpellRequest save = C2SArtifactMsg.SaveArtifactSpellRequest.newBuilder().setInstanceId(hero)
					.setSave(true).build();
			assertEquals(refined, S2CArtifactMsg.SaveArtifactSpellResponse.parseFrom(client.request(7430, save)).getSpellId());
			assertEquals(1, client.refused(7430, save), "nothing refined to save");
			assertEquals(1, S2CArtifactMsg.ArtifactUpgradeResponse.parseFrom(client.request(7443,
					C2SArtifactMsg.ArtifactUpgradeRequest.newBuilder().setInstanceId(hero).build())).getLevel());
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(7427, client.refused(7443, C2SArtifactMsg.ArtifactUpgradeRequest.newBuilder().setInstanceId(hero).build()),
					"highest level");

			// Reborn clears the hero's artifact id and returns the 30 coin the upgrade cost. It is
			// paid with the ingot given earlier, which leaves ingots at 0.
			client.request(7444, C2SArtifactMsg.ArtifactRebornRequest.newBuilder().setInstanceId(hero).build());
			assertEquals(0, PlayerRoleUnitProvider.getDefault().get(client.playerId).get(hero).getArtifactId());
			assertEquals(coin + 30, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(0, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 4));
		}
	}

	@Test
	void artifactSoul() throws Throwable {
		// Every player holds the soul book 218101: activated for coin, its soul spell (order 218101) is activated at level 1,
		// and raised to level 2 once the book is advanced; the book is refined to its next star.
		try (Client client = GameServerSupport.login()) {
			// The baseline is read before the 60 coin are given, so ending at it again means the
			// steps in between spent exactly 60.
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			DropUtil.giveRes(client.user(), (byte) 3, 60, 0, (byte) 0);
			C2SArtifactMsg.ActiveArtifactSoulSpellRequest spell = C2SArtifactMsg.ActiveArtifactSoulSpellRequest.newBuilder().setOrderId(218101)
					.build();
			assertEquals(7434, client.refused(7437, spell), "its book is not active");
			assertTrue(S2CArtifactMsg.ActiveArtifactSoulNewResponse.parseFrom(client.request(7435,
					C2SArtifactMsg.ActiveArtifactSoulRequest.newBuilder().setArtifactId(218101).build())).getInfo().getActive());
			assertEquals(1, S2CArtifactMsg.ActiveArtifactSoulSpellResponse.parseFrom(client.request(7437, spell)).getSpellLevel());

			C2SArtifactMsg.UpLevelArtifactSoulSpellRequest up = C2SArtifactMsg.UpLevelArtifactSoulSpellRequest.newBuilder().setOrderId(218101)
					.build();
			assertEquals(7436, client.refused(7438, up), "the book's advance is not above the spell's level");
			// Advancing the book lifts the limit on the spell, so the same level-up then succeeds
			// at level 2.
			client.request(7439, C2SArtifactMsg.UpLevelArtifactSoulRequest.newBuilder().setArtifactId(218101).build());
			assertEquals(2, S2CArtifactMsg.UpLevelArtifactSoulSpellResponse.parseFrom(client.request(7438, up)).getSpellLevel());

			// Refining fills the book's progress, then raises its star; star 1 is the last.
			C2SArtifactMsg.UpStarArtifactSoulRequest refine = C2SArtifactMsg.UpStarArtifactSoulRequest.newBuilder().setArtifactId(218101)
					.setNumber(1).build();
			// getMultiple(0) is the first entry of the refine's multiples, 100 here. The next
			// refine raises the star, and a third is refused.
			assertEquals(100, S2CArtifactMsg.UpStarArtifactSoulResponse.parseFrom(client.request(7440, refine)).getMultiple(0));
			client.request(7440, refine);
			assertEquals(7437, client.refused(7440, refine), "the last star");
			assertEquals(coin, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
		}
	}
}

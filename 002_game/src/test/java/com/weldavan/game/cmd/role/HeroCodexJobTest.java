/*
 * Exercises the hero codex on freshly logged-in clients. One test raises hero 10001's codex entry,
 * where its level may not exceed the copies held. The other claims codex rewards one by one, each
 * claim first succeeding and then refused on repeat, and some needing an extra hero first. Heroes
 * are added with GameServerSupport.hero and DropUtil.give before the requests that need them.
 * Levels and copy counts are read back from PlayerRoleRecordProvider as well as from the replies.
 */
package com.weldavan.game.cmd.role;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class HeroCodexJobTest {

	@Test
	void heroCodex() throws Throwable {
		// Two copies of a hero raise its codex entry one level at a time, or at once up to the copies held.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 10001, 1), 0, (byte) 0);
			client.request(263, null); // past the codex pushes (528) of the hero gained
			// Two copies are recorded for 10001, which caps its codex level at 2.
			assertEquals(2, PlayerRoleRecordProvider.getDefault().get(client.playerId).get(10001).getNumber());

			// One level per request: from 0 to 1 for this hero.
			S2CRoleMsg.RoleBookInfo book = S2CRoleMsg.UpLevelRoleBooksResponse.parseFrom(client.request(528,
					C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(10001).build())).getInfos(0);
			assertEquals(1, book.getLevel());
			// Role id 0 names no hero; the reply shows 10001 raised to level 2, the rest of what
			// its two copies allow.
			book = S2CRoleMsg.UpLevelRoleBooksResponse.parseFrom(client.request(528,
					C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(0).build())).getInfos(0);
			assertEquals(10001, book.getRoleId());
			assertEquals(2, book.getLevel());
			assertEquals(2, PlayerRoleRecordProvider.getDefault().get(client.playerId).get(10001).getLevel());
			// At level 2 with two copies a further level is refused with 534.
			assertEquals(534, client.refused(528, C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(10001).build()),
					"no more levels than copies");
		}
	}

	@Test
	void codexRewards() throws Throwable {
		// The codex count bonus of camp 0, hero 10001's story and memoir rewards, the recommended pair 10001 and 10002, and
		// the codex reward that asks for a hero above quality 1 (212001): each once.
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			C2SRoleMsg.ActiveRoleBookNumAttrRequest count = C2SRoleMsg.ActiveRoleBookNumAttrRequest.newBuilder().setCamp(0).build();
			// With one hero of camp 0 held, the first count bonus (num 1) is granted.
			assertEquals(1, S2CRoleMsg.ActiveRoleBookNumAttrResponse.parseFrom(client.request(534, count)).getNumAttrInfos(0).getNum());
			// The next count bonus is refused with 8 while only one copy is held.
			assertEquals(8, client.refused(534, count), "the second bonus needs two copies");

			C2SRoleMsg.ReceiveRoleStoryRewardRequest story = C2SRoleMsg.ReceiveRoleStoryRewardRequest.newBuilder().setRoleId(10001).build();
			assertEquals(1, S2CRoleMsg.ReceiveRoleStoryRewardResponse.parseFrom(client.request(531, story)).getStatus());
			assertEquals(13, client.refused(531, story), "claimed");

			// Resource 3 is read before the memoir claim so that its reward of 10 can be checked.
			long coin = PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3);
			C2SRoleMsg.ReceiveMemoirsRewardsRequest memoir = C2SRoleMsg.ReceiveMemoirsRewardsRequest.newBuilder().build();
			assertEquals(1, S2CRoleMsg.ReceiveMemoirsRewardsResponse.parseFrom(client.request(547, memoir)).getRewardNum());
			assertEquals(coin + 10, PlayerInfoHelper.getDefault().getResValue(client.user(), (byte) 3));
			assertEquals(22, client.refused(547, memoir), "one memoir, one reward");

			C2SRoleMsg.RoleRecommendRewardRequest recommend = C2SRoleMsg.RoleRecommendRewardRequest.newBuilder().setId(212001).build();
			// Refused with 2 until hero 10002 is held; once it is given the same request succeeds.
			assertEquals(2, client.refused(550, recommend), "hero 10002 missing");
			DropUtil.give(client.user(), new DropItem((byte) 2, 10002, 1), 0, (byte) 0);
			// The reply lists the claimed recommendation ids, here only 212001.
			assertEquals(java.util.Arrays.asList(212001), S2CRoleMsg.RoleRecommendRewardMsg.parseFrom(client.request(550, recommend)).getIdList());
			assertEquals(13, client.refused(550, recommend), "claimed");

			C2SRoleMsg.ReceiveRoleBooksRewardRequest reward = C2SRoleMsg.ReceiveRoleBooksRewardRequest.newBuilder().setCamp(0).build();
			// With only quality-1 heroes held the camp-0 codex reward is refused with 22; giving
			// hero 212001 makes it claimable.
			assertEquals(22, client.refused(530, reward), "no hero above quality 1");
			DropUtil.give(client.user(), new DropItem((byte) 2, 212001, 1), 0, (byte) 0);
			assertEquals(212001, S2CRoleMsg.ReceiveRoleBooksRewardResponse.parseFrom(client.request(530, reward)).getRewardId());
		}
	}
}

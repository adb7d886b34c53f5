package com.weldavan.game.remote.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.GameServerSupport.Cross;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecord;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordCache;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordSet;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.db.user.guild.relic.PlayerRelicMissionProvider;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.db.user.noticecross.NoticeGuildProvider;
import com.weldavan.game.db.user.noticecross.NoticePlayerProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFightRecordProvider;
import com.weldavan.game.protobuf.s2c.S2CDragonCaveMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGalaBeastsMsg;
import com.weldavan.game.protobuf.s2c.S2CHaotianTowerMsg;
import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.util.BattleJobTest;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The cross stand-in calls the game's Game*Action and gets its Cross*Action calls. */
class CrossJobTest {

	private static Cross cross;

	@BeforeAll
	static void startCross() throws Throwable {
		cross = GameServerSupport.startCross();
	}

	@AfterAll
	static void stopCross() throws Exception {
		cross.close();
	}

	@Test
	void guildSiegeFormation() throws Throwable {
		// The cross server asks for a player's siege team; the game sends it (CrossSiegeAction.updateTeamInfo).
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 10001);
			client.request(263, null);
			cross.call("GameSiegeAction.getFormationMsg " + client.playerId + " 0 false");
			cross.await("CrossSiegeAction.updateTeamInfo [" + client.playerId + ", 0, 10001, ");
			eventually(() -> PlayerFormationHelper.getDefault().getPlayerFormationUnit(client.user(), 0, false).getPlayerFormation()
					.isChangeNotice());
		}
	}

	@Test
	void guildRelicEvent() throws Throwable {
		// A streak of kills (event 4) in the cross server's relic war advances the player's relic mission (515002).
		try (Client client = GameServerSupport.login()) {
			cross.call("GameRelicAction.triggerEvent " + client.playerId + " 0 4 2 0");
			eventually(() -> PlayerRelicMissionProvider.getDefault().get(client.playerId).get(515002).getProgress() == 2);
		}
	}

	@Test
	void topFightBattleMessage() throws Throwable {
		// A lost ladder fight the cross server reports takes the lost score off, keeps a record and tells the player.
		try (Client client = GameServerSupport.login()) {
			int score = PlayerTopFightProvider.getDefault().get(client.playerId).getScore();
			cross.call("GameTopFightAction.sendBattleMessage " + client.playerId + " 7 10 5 [] 3 20 foe 1 S9 1 1 10");
			assertEquals(score - 20, S2CTopFightMsg.TopFightDetailsUpdateMsg.parseFrom(client.reply(9235)).getScore());
			assertEquals(score - 20, PlayerTopFightProvider.getDefault().get(client.playerId).getScore());
			assertEquals(1, PlayerTopFightRecordProvider.getDefault().get(client.playerId).size());
		}
	}

	@Test
	void dragonCaveBattleEnd() throws Throwable {
		// A won dragon-cave run the cross server ends counts for the challenger and raises its best chapter.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameDragonCaveAction.notifyBattleEnd [] " + client.playerId + " 2 3 1 113");
			// the player is told once the run is settled
			assertEquals(2, S2CDragonCaveMsg.NotifyBattleEnd.parseFrom(client.reply(5898)).getResult());
			PlayerDragonCave cave = PlayerDragonCaveProvider.getDefault().get(client.playerId);
			assertEquals(113, cave.getLastTeamId());
			assertEquals(1, cave.getChallengeCountToday());
			assertEquals(3, cave.getMaxChapter());
		}
	}

	@Test
	void worldBossReward() throws Throwable {
		// The cross server's world-boss top-50 reward (rank 1 of group 801) reaches the player as a mail.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameWorldBossAction.sendReward [[" + client.playerId + ",1]] [] {}");
			eventually(() -> attachments(client.playerId).contains("3_0_14"));
		}
	}

	@Test
	void godFightWarReward() throws Throwable {
		// The cross server's god-fight war reward (rank 2 of group 402) reaches the player as a mail.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameGodFightAction.sendWarReward [[" + client.playerId + ",2]]");
			eventually(() -> attachments(client.playerId).contains("3_0_15"));
		}
	}

	@Test
	void leitaiReward() throws Throwable {
		// The cross server's leitai rank reward (rank 2 of cycle 1) reaches the player as a mail with the cycle's rewards.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameLeitaiAction.sendReward [[" + client.playerId + ",1,2,1]]");
			eventually(() -> attachments(client.playerId).contains("3_0_16"));
		}
	}

	@Test
	void haotianTowerReward() throws Throwable {
		// The cross server's haotian rank reward (rank 1 of group 302) reaches the player as a mail.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameHaotianTowerAction.sendReward [[" + client.playerId + ",1]] [] 0");
			eventually(() -> attachments(client.playerId).contains("3_0_17"));
		}
	}

	@Test
	void haotianTowerScoreNotice() throws Throwable {
		// The cross server's score settlement tells each online player of its own rows only.
		try (Client a = GameServerSupport.login(); Client b = GameServerSupport.login()) {
			cross.call("GameHaotianTowerAction.notifyChangeSocre {" + a.playerId + ":[[18,1,0,1]]," + b.playerId + ":[[19,2,0,2]]}");
			S2CHaotianTowerMsg.HaotianServerCalculateNotify mine = S2CHaotianTowerMsg.HaotianServerCalculateNotify.parseFrom(a.reply(7953));
			assertEquals(1, mine.getInfoCount());
			assertEquals(1, mine.getInfo(0).getLayer());
			S2CHaotianTowerMsg.HaotianServerCalculateNotify other = S2CHaotianTowerMsg.HaotianServerCalculateNotify.parseFrom(b.reply(7953));
			assertEquals(1, other.getInfoCount());
			assertEquals(2, other.getInfo(0).getLayer());
		}
	}

	@Test
	void themeRoleVideo() throws Throwable {
		// The cross server gets a player's theme-boss fight from here; an activity this server lacks is not settled (1).
		try (Client client = GameServerSupport.login()) {
			PlayerThemeBattleRecord record = new PlayerThemeBattleRecord();
			record.setActivityId(9118001);
			record.setPlayerId(client.playerId);
			record.setBeginData(new byte[] { 1 });
			record.setRoundData(new byte[] { 2 });
			record.setResultData(new byte[] { 3 });
			PlayerThemeBattleRecordCache.getDefault().findByKey(client.playerId).getSet().add(record);
			assertEquals("[\"AQ==\",\"Ag==\",\"Aw==\"]", cross.call("GameThemeRoleAction.getThemeRoleBattleVideo 9118001 " + client.playerId + " 0"));
			assertEquals("1", cross.call("GameThemeRoleAction.themeSettlement 9118002 {" + client.playerId + ":1} 10"));
		}
	}

	@Test
	void galaBeastsInfo() throws Throwable {
		// The beasts' progress the cross server pushes reaches an online player whose gala function is open.
		try (Client client = GameServerSupport.login()) {
			cross.call("GameGalaAction.updateBeastsInfo {\"hurt\":119,\"progress\":0}");
			assertEquals(119, S2CGalaBeastsMsg.UpdateGalaBeastsMsg.parseFrom(client.reply(14701)).getHurt());
		}
	}

	@Test
	void guildSync() throws Throwable {
		// A guild of another server, created and renamed on the cross server, is kept here.
		cross.call("GameGuildAction.create 9120001 g120 b1 9120002 3 1200 9");
		cross.call("GameGuildAction.updateGuildName 9120001 renamed");
		eventually(() -> "renamed".equals(NoticeGuildProvider.getDefault().get(9120001).getGuildName()));
		assertEquals(9, NoticeGuildProvider.getDefault().get(9120001).getServerId());
	}

	@Test
	void remoteBattle() throws Throwable {
		// The cross server has this server fight a player's team against another's; the strong team wins.
		try (Client strong = GameServerSupport.login(); Client weak = GameServerSupport.login()) {
			BattleJobTest.strongAndWeak(strong, weak);
			String enemy = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(weak.user(), 0).format();
			JSONObject result = JSON.parseObject(cross.call("GameBattleAction.fight 5 " + strong.playerId + " 0 " + JSON.toJSONString(enemy) + " true"));
			assertEquals(0, result.getIntValue("code"));
			assertTrue(result.getIntValue("star") > 0, result.toString());
			assertTrue(S2CFightMsg.BattleRoundsMsg.parseFrom(result.getBytes("roundData")).getRoundCount() > 0, "fought round by round");
		}
	}

	@Test
	void playerSync() throws Throwable {
		// A new player is registered on the cross server at login; a player of another server is kept here.
		try (Client client = GameServerSupport.login()) {
			cross.await("CrossPlayerAction.regist [" + client.playerId + ",");
		}
		cross.call("GamePlayerAction.regist 9122001 9 p122 1 2 12 1220 0 0 0");
		cross.call("GamePlayerAction.updateLevel 9122001 13");
		eventually(() -> NoticePlayerProvider.getDefault().get(9122001).getLevel() == 13);
		assertEquals("p122", NoticePlayerProvider.getDefault().get(9122001).getName());
	}

	@Test
	void commonServices() throws Throwable {
		// With the link up (heartbeat), the cross server's reward reaches the player; an unknown player gets 271.
		try (Client client = GameServerSupport.login()) {
			long coin = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			assertEquals("0", cross.call("GameCommsAction.sendRewards " + client.playerId + " 3_0_50 1 0"));
			assertEquals(coin + 50, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			assertEquals("271", cross.call("GameCommsAction.sendRewards 7 3_0_50 1 0"));
		}
	}

	private static String attachments(int playerId) {
		StringBuilder text = new StringBuilder();
		for (PlayerMail mail : PlayerMailProvider.getDefault().get(playerId).values()) {
			text.append(mail.getAttachment()).append(',');
		}
		return text.toString();
	}

	/** Waits for what an async call (SubCMD async) does on the game server. */
	private static void eventually(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}
}

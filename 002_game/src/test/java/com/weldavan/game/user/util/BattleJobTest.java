package com.weldavan.game.user.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.client.QuickBattleValidator;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.spell.ExtraBuffTrigger;
import com.weldavan.game.battle.state.NotRepeatHoldState;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.db.data.arena.ArenaRobotConfigProvider;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.helper.PlayerHelper;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Battle simulation. */
public class BattleJobTest {

	/**
	 * The shipped hero 800001 (hits hard: attribute 8) for strong and 800002 (weak) for weak, each alone in
	 * formation 0; their skills wait for anger, so that the heroes take turns.
	 */
	public static void strongAndWeak(Client strong, Client weak) throws Throwable {
		GameServerSupport.hero(strong, 800001);
		GameServerSupport.hero(weak, 800002);
		// the heartbeat's echo follows the formations' answers
		strong.request(263, null);
		weak.request(263, null);
	}

	/** The player's formation 0 as a side of a fight. */
	static IBattleCubeFormation side(Client client) {
		return BattleCubeFormationHelper.getDefault().create(client.user(),
				PlayerFormationHelper.getDefault().getDefaultFormationUnit(client.user(), true));
	}

	/** Another player's formation 0 as the enemy, as fights against players' teams take it. */
	static IBattleCubeFormation enemy(Client client) {
		return BattleCubeFormationHelper.getDefault().create(BattleCubeFormationHelper.getDefault().toRoleNpcFormation(client.user(), 0));
	}

	@Test
	void serverBattle() throws Throwable {
		// A fight simulated on the server reaches the client as its beginning, its rounds and its result; the strong side wins.
		try (Client strong = GameServerSupport.login(); Client weak = GameServerSupport.login()) {
			strongAndWeak(strong, weak);
			BattleCmdUtil.startServerBattle(strong.user(), (byte) 5, side(strong), enemy(weak), null);
			assertEquals(2, S2CFightMsg.BattleStartMsg.parseFrom(strong.reply(1286)).getRolelistCount());
			S2CFightMsg.RoundsBattle rounds = S2CFightMsg.RoundsBattle.parseFrom(strong.reply(1287));
			assertTrue(rounds.getWin());
			assertTrue(rounds.getRoundsCount() > 0);
			S2CFightMsg.BattleResultMsg result = S2CFightMsg.BattleResultMsg.parseFrom(strong.reply(1288));
			assertTrue(result.getWin());
			assertTrue(result.getResult() > 0, "stars");
		}
	}

	@Test
	void crossAndXTargetsHitEachHeroOnce() throws Throwable {
		// Target types 25 (cross) and 40 (X) against a full team (the shipped robot row 400001, hero 10001 in the nine slots).
		GameServerSupport.start();
		IBattleCubeFormation team = NpcCubeFactory.getDefault().createByArenaRobot(ArenaRobotConfigProvider.getDefault().get(400001),
				"robot", 10001, new int[] { 10001, 10001, 10001, 10001, 10001, 10001, 10001, 10001, 10001 }, null, (short) 1, (short) 1, 10);
		IBattleUnit[] units = team.array();
		// From slot 3 the target is slot 0, the front of its line: the cross is 0, the one behind (3) and the one below (1).
		assertEquals(Arrays.asList(units[0], units[3], units[1]), team.findUndeadShiZi((byte) 3));
		// From slot 4 the target is slot 1: the X adds 3 and 5.
		assertEquals(Arrays.asList(units[1], units[3], units[5]), team.findUndeadXZi((byte) 4));
	}

	@Test
	void ownSideAngerTargetsPickFromTheCastersTeam() throws Throwable {
		// Target types 36 and 37: the hero of the caster's own team with the most and the least anger.
		GameServerSupport.start();
		IBattleCubeFormation team = NpcCubeFactory.getDefault().createByArenaRobot(ArenaRobotConfigProvider.getDefault().get(400001),
				"robot", 10001, new int[] { 10001, 10001, 10001 }, null, (short) 1, (short) 1, 10);
		IBattleUnit[] units = team.array();
		units[0].attributes().power = 2;
		units[2].attributes().power = 1;
		assertEquals(Arrays.asList(units[0]), CubeUtil.findTargets(units[1], (byte) 36, 1, 0));
		units[1].attributes().power = 3;
		assertEquals(Arrays.asList(units[2]), CubeUtil.findTargets(units[0], (byte) 37, 1, 0));
	}

	@Test
	void sexCountBuffPicksTheHighestIdMet() throws Throwable {
		// Select type 4 (the first buff whose count of men is met) with target type 1: buff ids go from high to low.
		GameServerSupport.start();
		IBattleCubeFormation team = NpcCubeFactory.getDefault().createByArenaRobot(ArenaRobotConfigProvider.getDefault().get(400001),
				"robot", 10001, new int[] { 10001 }, null, (short) 1, (short) 1, 10);
		ExtraBuffTrigger trigger = new ExtraBuffTrigger((byte) 1, "3_0|10_0|7_0", "4_1", 1);
		assertEquals(Arrays.asList(10), trigger.getBuffList(team.array()[0]));
	}

	@Test
	void state542TickDamagesItsHolder() throws Throwable {
		// Type 542 with value 500 takes 5% of the source's attribute 1 from its holder each tick.
		GameServerSupport.start();
		IBattleCubeFormation team = NpcCubeFactory.getDefault().createByArenaRobot(ArenaRobotConfigProvider.getDefault().get(400001),
				"robot", 10001, new int[] { 10001, 10001 }, null, (short) 1, (short) 1, 10);
		IBattleUnit target = team.array()[0], source = team.array()[1];
		BufferConfig config = new BufferConfig();
		config.setType(542);
		config.setValue("500");
		source.attributes().values[1] = 1000;
		int hp = target.attributes().currentHp;
		long output = source.getStatistic().damageOutput;
		new NotRepeatHoldState(target, source.getSpellSet().getActiveSpell(), config, false, source).cycle();
		assertEquals(hp - 50, target.attributes().currentHp);
		assertEquals(output + 50, source.getStatistic().damageOutput);
	}

	@Test
	void weakSideLosesAndTheFightIsKeptAsAVideo() throws Throwable {
		try (Client strong = GameServerSupport.login(); Client weak = GameServerSupport.login()) {
			strongAndWeak(strong, weak);
			DefaultServerBattle battle = new DefaultServerBattle(weak.user(), (byte) 5, side(weak), enemy(strong), null);
			battle.start();
			assertFalse(battle.getResultData().getWin());
			assertEquals(0, battle.getScore());
			int recordId = BattleCmdUtil.saveBattleRecord(battle);
			Object[] video = PlayerHelper.getDefault().getServerBattleVideo(recordId);
			assertArrayEquals(battle.getRoundData().toByteArray(), (byte[]) video[1]);
			assertArrayEquals(battle.getResultData().toByteArray(), (byte[]) video[2]);
		}
	}

	/** The code of a won fight whose one action is the robot hero 10001 (row 400001) casting its active spell on its twin. */
	static int spellHurt(int hurt) {
		IBattleCubeFormation[] teams = new IBattleCubeFormation[2];
		for (int i = 0; i < 2; i++) {
			teams[i] = NpcCubeFactory.getDefault().createByArenaRobot(ArenaRobotConfigProvider.getDefault().get(400001),
					"robot", 10001, new int[] { 10001 }, null, (short) 1, (short) 1, 10);
		}
		int spell = teams[0].array()[0].getSpellSet().getActiveSpell().getLastSpellId();
		C2SFightMsg.FightEndRequest fight = C2SFightMsg.FightEndRequest.newBuilder().setWin(true).addActionlist(C2SFightMsg.FightAction.newBuilder()
				.setRoundIndex(1).setSkillid(spell).addTargetlist(C2SFightMsg.TargetInfo.newBuilder().setTargetpos(9).setHurt(hurt))).build();
		return new QuickBattleValidator(new DefaultClientBattle(null, (byte) 1, null, teams[0], teams[1], null), fight, false).validate();
	}

	@Test
	void aSpellHurtFarAboveTheServersIsRefused() throws Throwable {
		// The server makes the hit 10; up to twice that plus 500 is let through, far more is refused.
		GameServerSupport.start();
		assertEquals(0, spellHurt(-10));
		assertEquals(0, spellHurt(-300));
		assertEquals(1347, spellHurt(-5000));
	}
}

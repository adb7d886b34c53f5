package com.weldavan.game.cmd.battle.climb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Job 30: the tower climb. */
class ClimbJobTest {

	@Test
	void job30TowerClimb() throws Throwable {
		// Job 30: the player's climb formation beats layer 1 of tower 2: three stars, its 30 coins, the tower's progress.
		GameServerSupport.openSwitches(401);
		// Before the login: the player's privileges (3: the climb's) are made at the login from the privilege gifts.
		GameServerSupport.designData("REPLACE INTO t_s_functionopen (id, conditions) VALUES (186, '')",
				"REPLACE INTO t_s_privilege_gift (id, type) VALUES (930001, 3)",
				"REPLACE INTO t_s_climb_unlock (id, type, win_layer, open_time, camp) VALUES (930002, 2, 0, '0', 0)",
				"REPLACE INTO t_s_npc_instance (id, role_id, level, quality, attribute) VALUES (930001, 930001, 1, 1, '1_10|2_1')",
				"REPLACE INTO t_s_climb (id, type, layer, npc, drop_resource, target) VALUES (930001, 2, 1, '930001', '3_0_30', '')");
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 930001);
			client.send(533, C2SRoleMsg.FormationRequest.newBuilder().setType(31).addRoleId(hero).addAllRoleId(Collections.nCopies(8, 0L)).build());
			client.reply(532);
			long coins = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(3333, C2SClimbMsg.ChallengeClimbRequest.newBuilder().setClimbId(930001).build());
			assertEquals(2, S2CFightMsg.FightBeginMsg.parseFrom(client.reply(1281)).getFighttype());
			client.send(1282, C2SFightMsg.FightEndRequest.newBuilder().setWin(true).build());
			assertEquals(3, S2CFightMsg.FightResultMsg.parseFrom(client.reply(1282)).getResult(), "stars");
			assertEquals(coins + 30, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
			client.reply(3333);
			assertEquals(930001, PlayerClimbProvider.getDefault().get(client.playerId).get((byte) 2).getClimbId());
			assertEquals(1289, client.refused(3333, C2SClimbMsg.ChallengeClimbRequest.newBuilder().setClimbId(930001).build()), "a layer beaten");
		}
	}
}

package com.weldavan.game.cmd.role;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class HeroCodexJobTest {

	@Test
	void heroCodex() throws Throwable {
		// Job 12: two copies of a hero raise its codex entry one level at a time, or at once up to the copies held.
		GameServerSupport.designData("REPLACE INTO t_s_role_books (id, type, role_id, camp, level, attributes)"
				+ " VALUES (912001, 1, 912001, 0, 1, '1_10'), (912002, 1, 912001, 0, 2, '1_20')");
		try (Client client = GameServerSupport.login()) {
			GameServerSupport.hero(client, 912001);
			DropUtil.give(client.user(), new DropItem((byte) 2, 912001, 1), 0, (byte) 0);
			client.request(263, null); // past the codex pushes (528) of the hero gained
			assertEquals(2, PlayerRoleRecordProvider.getDefault().get(client.playerId).get(912001).getNumber());

			S2CRoleMsg.RoleBookInfo book = S2CRoleMsg.UpLevelRoleBooksResponse.parseFrom(client.request(528,
					C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(912001).build())).getInfos(0);
			assertEquals(1, book.getLevel());
			book = S2CRoleMsg.UpLevelRoleBooksResponse.parseFrom(client.request(528,
					C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(0).build())).getInfos(0);
			assertEquals(912001, book.getRoleId());
			assertEquals(2, book.getLevel());
			assertEquals(2, PlayerRoleRecordProvider.getDefault().get(client.playerId).get(912001).getLevel());
			assertEquals(534, client.refused(528, C2SRoleMsg.UpLevelRoleBooksRequest.newBuilder().setRoleId(912001).build()),
					"no more levels than copies");
		}
	}
}

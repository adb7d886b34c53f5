package com.weldavan.game.cmd.skybook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class SkyBooksJobTest {

	@Test
	void skyBooks() throws Throwable {
		// Job 17: a sky book is put on a hero and taken off again.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 1, 217001, 1), 0, (byte) 0);
			PlayerRoleSkyBookSet books = PlayerRoleSkyBookProvider.getDefault().get(client.playerId);
			long book = books.values().iterator().next().getInstanceId();

			S2CSkyBookMsg.EquipSkyBookResponse worn = S2CSkyBookMsg.EquipSkyBookResponse.parseFrom(client.request(6403,
					C2SSkyBookMsg.EquipSkyBookRequest.newBuilder().setRoleId(hero).setInstanceId(book).build()));
			assertEquals(hero, worn.getRoleId());
			assertEquals(book, books.getPlayerRoleSkyBookByRoleId(hero).getInstanceId());
			assertEquals(8, client.refused(6403, C2SSkyBookMsg.EquipSkyBookRequest.newBuilder().setRoleId(hero).setInstanceId(book)
					.build()), "already worn by this hero");

			assertEquals(book, S2CSkyBookMsg.UnequipSkyBookResponse.parseFrom(client.request(6404,
					C2SSkyBookMsg.UnequipSkyBookRequest.newBuilder().setRoleId(hero).build())).getInstanceId());
			assertNull(books.getPlayerRoleSkyBookByRoleId(hero));
			assertEquals(2, client.refused(6404, C2SSkyBookMsg.UnequipSkyBookRequest.newBuilder().setRoleId(hero).build()),
					"nothing worn");
		}
	}
}

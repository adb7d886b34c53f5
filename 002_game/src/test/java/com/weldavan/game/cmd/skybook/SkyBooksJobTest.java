/*
 * Exercises sky book commands against a live test server: wearing and taking off a book on a hero,
 * the note string of a new sky book soul record, and breaking the soul through to its next
 * advance. Each test logs in a fresh client, gives items directly through DropUtil and sends
 * protobuf requests by command number. Each test then checks both the parsed answer and the
 * server-side records read from the providers.
 */
package com.weldavan.game.cmd.skybook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

class SkyBooksJobTest {

	@Test
	void skyBooks() throws Throwable {
		// A sky book is put on a hero and taken off again.
		try (Client client = GameServerSupport.login()) {
			// The helper returns the instance id of hero 10001 owned by this client; that instance
			// is the one the book is put on and taken off.
			long hero = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 1, 217001, 1), 0, (byte) 0);
			// This set is checked again after each command, so the assertions depend on the
			// commands changing this same set in place.
			PlayerRoleSkyBookSet books = PlayerRoleSkyBookProvider.getDefault().get(client.playerId);
			// Takes whichever book the set yields first; its instance id is used for both the
			// equip and the unequip.
			long book = books.values().iterator().next().getInstanceId();

			S2CSkyBookMsg.EquipSkyBookResponse worn = S2CSkyBookMsg.EquipSkyBookResponse.parseFrom(client.request(6403,
					C2SSkyBookMsg.EquipSkyBookRequest.newBuilder().setRoleId(hero).setInstanceId(book).build()));
			assertEquals(hero, worn.getRoleId());
			assertEquals(book, books.getPlayerRoleSkyBookByRoleId(hero).getInstanceId());
			// Wearing the same book on the same hero a second time is refused with code 8.
			assertEquals(8, client.refused(6403, C2SSkyBookMsg.EquipSkyBookRequest.newBuilder().setRoleId(hero).setInstanceId(book)
					.build()), "already worn by this hero");

			assertEquals(book, S2CSkyBookMsg.UnequipSkyBookResponse.parseFrom(client.request(6404,
					C2SSkyBookMsg.UnequipSkyBookRequest.newBuilder().setRoleId(hero).build())).getInstanceId());
			assertNull(books.getPlayerRoleSkyBookByRoleId(hero));
			// Taking off a book when the hero wears none is refused with code 2.
			assertEquals(2, client.refused(6404, C2SSkyBookMsg.UnequipSkyBookRequest.newBuilder().setRoleId(hero).build()),
					"nothing worn");
		}
	}

	@Test
	void newSkyBookSoulHasEveryNotePosition() throws Throwable {
		// A player's first sky book soul record holds every configured note position (pos 1) at level 0.
		try (Client client = GameServerSupport.login()) {
			// The note string joins position and level with an underscore, so a single position at
			// level 0 reads 1_0.
			assertEquals("1_0", PlayerSkyBookSoulProvider.getDefault().get(client.playerId).getNotes());
		}
	}

	@Test
	void skyBookSoulBreach() throws Throwable {
		// The sky book soul, fed to the last level of its advance, breaks through to the next advance for coin.
		try (Client client = GameServerSupport.login()) {
			C2SSkyBookMsg.AdvanceSkyBookRequest breach = C2SSkyBookMsg.AdvanceSkyBookRequest.newBuilder().setBreach(true).build();
			// A breach sent before the advance's levels are used up is refused with 6403.
			assertEquals(6403, client.refused(6406, breach), "levels left in the advance");
			DropUtil.give(client.user(), new DropItem((byte) 1, 217020, 2), 0, (byte) 0);
			// Feeding two items 217020 brings the advance level to 2, which the breach that
			// follows accepts as the last level of the advance.
			assertEquals(2, S2CSkyBookMsg.AdvanceSkyBookResponse.parseFrom(client.request(6406, C2SSkyBookMsg.AdvanceSkyBookRequest
					.newBuilder().addGoodsMsgs(C2SGeneralMsg.GoodsMsg.newBuilder().setId(217020).setNum(2)).build())).getAdvanceLevel());
			S2CSkyBookMsg.AdvanceSkyBookResponse broken = S2CSkyBookMsg.AdvanceSkyBookResponse.parseFrom(client.request(6406, breach));
			// The breach sets the advance to 1 and starts its level again at 0.
			assertEquals(1, broken.getAdvance());
			assertEquals(0, broken.getAdvanceLevel());
		}
	}
}

/*
 * Equips destiny grid pieces on hero 10001 through 8450, 8451 and 8453. The result is checked in
 * the player's PlayerDestinyGridProvider set, where a role id of 0 marks a piece that is not worn.
 * Pieces are given by template through DropUtil and found again by grid, which returns the first
 * instance of a template.
 */
package com.weldavan.game.cmd.destiny.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SDestinyGridMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyGridMsg;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.util.DropUtil;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DestinyGridJobTest {

	@Test
	void destinyGrid() throws Throwable {
		// A destiny piece is put on a hero, replaced by another of its kind, and all are taken off.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 1, 220001, 1), 0, (byte) 0);
			DropUtil.give(client.user(), new DropItem((byte) 1, 220002, 1), 0, (byte) 0);
			// Only one piece of each template is held, so grid finds exactly that one.
			long first = grid(client, 220001);
			long second = grid(client, 220002);

			assertEquals(first, S2CDestinyGridMsg.DestinyGridEquipResponse.parseFrom(client.request(8450,
					C2SDestinyGridMsg.DestinyGridEquipRequest.newBuilder().setRoleId(hero).addInstanceId(first).build())).getInstanceId(0));
			// Wearing 220002 takes 220001 off, dropping its role id to 0, so the two templates
			// count as one kind.
			client.request(8450, C2SDestinyGridMsg.DestinyGridEquipRequest.newBuilder().setRoleId(hero).addInstanceId(second).build());
			assertEquals(0, PlayerDestinyGridProvider.getDefault().get(client.playerId).get(first).getRoleId(), "one piece per kind");
			assertEquals(hero, PlayerDestinyGridProvider.getDefault().get(client.playerId).get(second).getRoleId());

			// Unequipping without instance ids takes off every worn piece, and only the second is
			// listed.
			S2CDestinyGridMsg.DestinyGridUnEquipResponse off = S2CDestinyGridMsg.DestinyGridUnEquipResponse.parseFrom(client.request(8451,
					C2SDestinyGridMsg.DestinyGridUnEquipRequest.newBuilder().setRoleId(hero).build()));
			assertEquals(Arrays.asList(second), off.getInstanceIdList());
			// With nothing worn, another unequip is refused with error 2.
			assertEquals(2, client.refused(8451, C2SDestinyGridMsg.DestinyGridUnEquipRequest.newBuilder().setRoleId(hero).build()),
					"nothing worn");
		}
	}

	@Test
	void oneKeyReplaceKeepsTheRestOfTheStack() throws Throwable {
		// A stack of three is put on in place of a worn piece of its template (one-key equip): one is worn,
		// the other two join the piece taken off, and none is lost.
		try (Client client = GameServerSupport.login()) {
			long hero = GameServerSupport.hero(client, 10001);
			DropUtil.give(client.user(), new DropItem((byte) 1, 220001, 1), 0, (byte) 0);
			long worn = grid(client, 220001);
			client.request(8450, C2SDestinyGridMsg.DestinyGridEquipRequest.newBuilder().setRoleId(hero).addInstanceId(worn).build());
			// The three new pieces form one stack apart from the worn piece, which is why the
			// filter below keeps role id 0.
			DropUtil.give(client.user(), new DropItem((byte) 1, 220001, 3), 0, (byte) 0);
			PlayerDestinyGridSet set = PlayerDestinyGridProvider.getDefault().get(client.playerId);
			long stack = set.values().stream().filter(g -> g.getTemplateId() == 220001 && g.getRoleId() == 0).findFirst().get()
					.getInstanceId();
			assertEquals(3, set.get(stack).getNumber());

			// The stack replaces the worn piece, and the answer is awaited on the equip command
			// 8450.
			client.send(8453, C2SDestinyGridMsg.DestinyGridOneKeyUpEquipRequest.newBuilder().setRoleId(hero)
					.addInfos(C2SDestinyGridMsg.ReplaceDestinyGridInfo.newBuilder().setEquipId(stack).setReplaceId(worn)).build());
			client.reply(8450);
			assertEquals(hero, set.get(stack).getRoleId());
			// One piece of the stack is now worn. The piece taken off holds the other 2 plus
			// itself, making 3, so all four pieces given are kept.
			assertEquals(1, set.get(stack).getNumber());
			assertEquals(0, set.get(worn).getRoleId());
			assertEquals(3, set.get(worn).getNumber());
		}
	}

	/**
	 * Optional.get throws NoSuchElementException when the player holds no piece of the template.
	 */
	private static long grid(Client client, int template) {
		return PlayerDestinyGridProvider.getDefault().get(client.playerId).values().stream().filter(g -> g.getTemplateId() == template)
				.findFirst().get().getInstanceId();
	}
}

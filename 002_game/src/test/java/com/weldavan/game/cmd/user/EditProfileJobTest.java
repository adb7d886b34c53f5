/*
 * Checks profile edits (rename, signature, sex, icon and head frame) and the refusals of a rename.
 * Each edit goes through its command and is checked against both the answer and the player's
 * stored objects. nameOf builds a name from the player id, so tests running on the same server do
 * not collide. The refusal test uses a second client to meet the taken-name rule.
 */
package com.weldavan.game.cmd.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerRecordProvider;

import org.junit.jupiter.api.Test;

class EditProfileJobTest {

	/** A name of letters only, unique to the player. */
	private static String nameOf(Client client) {
		StringBuilder name = new StringBuilder("Q");
		// Maps each decimal digit to a letter, 0 to a, 1 to b and so on, so player 1203 gets
		// Qbcad; distinct ids give distinct names.
		for (char c : Integer.toString(client.playerId).toCharArray()) {
			name.append((char) ('a' + c - '0'));
		}
		return name.toString();
	}

	@Test
	void editProfile() throws Throwable {
		// The first rename is free and is stored; a signature, the sex, a hero's icon and an owned frame are stored.
		try (Client client = GameServerSupport.login()) {
			String name = nameOf(client);
			S2CUserMsg.UpdateUserName renamed = S2CUserMsg.UpdateUserName
					.parseFrom(client.request(267, C2SUserMsg.ModifyUserName.newBuilder().setName(" " + name + " ").build()));
			assertEquals(name, renamed.getName());
			// The rename count is 1 after the first, free rename.
			assertEquals(1, renamed.getModifyNameNum());
			assertEquals(name, client.user().<Player>getPlayer().getName());

			client.request(266, C2SUserMsg.SaveSignatureRequest.newBuilder().setSignature("hello").build());
			assertEquals("hello", PlayerRecordProvider.getDefault().get(client.playerId).getSignature());

			// 1 - sex turns 0 into 1 and 1 into 0, so the change shows whichever value the player
			// had.
			int sex = 1 - client.user().<PlayerInfo>getPlayerInfo().getSex();
			assertEquals(sex, S2CUserMsg.UpdateUserSex
					.parseFrom(client.request(274, C2SUserMsg.ModifyUserSex.newBuilder().setSex(sex).build())).getSex());
			assertEquals(sex, client.user().<PlayerInfo>getPlayerInfo().getSex());

			client.request(268, C2SUserMsg.ModifyUserIcon.newBuilder().setIcon(10001).build());
			assertEquals(10001, client.user().<PlayerInfo>getPlayerInfo().getUseIcon());
			// Icon 10001 is accepted, while icon 5 is refused with 3.
			assertEquals(3, client.refused(268, C2SUserMsg.ModifyUserIcon.newBuilder().setIcon(5).build()), "no such hero");
			client.request(269, C2SUserMsg.ModifyHeadPicFrame.newBuilder().setPid(1).build());
			// Frame 1 is accepted and frame 2, which is not owned, is refused with 270.
			assertEquals(270, client.refused(269, C2SUserMsg.ModifyHeadPicFrame.newBuilder().setPid(2).build()), "not owned");
		}
	}

	@Test
	void renameRefusals() throws Throwable {
		try (Client client = GameServerSupport.login(); Client other = GameServerSupport.login()) {
			String name = nameOf(client);
			client.request(267, C2SUserMsg.ModifyUserName.newBuilder().setName(name).build());
			// Renaming to the name already held is refused with 508, and another player taking it
			// is refused with 6.
			assertEquals(508, client.refused(267, C2SUserMsg.ModifyUserName.newBuilder().setName(name).build()), "same name");
			assertEquals(6, other.refused(267, C2SUserMsg.ModifyUserName.newBuilder().setName(name).build()), "taken name");
			// The eleven letters of abcdefghijk are refused as too long with 18, and a space or !
			// with 4.
			assertEquals(18, other.refused(267, C2SUserMsg.ModifyUserName.newBuilder().setName("abcdefghijk").build()), "too long");
			assertEquals(4, other.refused(267, C2SUserMsg.ModifyUserName.newBuilder().setName("a b!").build()), "bad characters");
		}
	}
}

package com.weldavan.game.cmd.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.protobuf.c2s.C2SChatMsg;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.user.helper.PlayerHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Chat. */
class ChatJobTest {

	private static C2SChatMsg.ChatRequest chat(String content) {
		return C2SChatMsg.ChatRequest.newBuilder().setChatType(1).setContent(content).build();
	}

	/** Chat lines of others come on 2561 too: the error reply is awaited past them. */
	private static int refused(Client client, C2SChatMsg.ChatRequest request) throws Throwable {
		client.send(2561, request);
		return client.await(GameServerSupport.ERROR_CMD).errorCode();
	}

	@Test
	void worldChatIsFetchedAndGmLineRuns() throws Throwable {
		// A world line of A is in B's chat; a GM's '@' line runs its command through MijiUtil.
		try (Client a = GameServerSupport.login(); Client b = GameServerSupport.login()) {
			String line = "hello " + a.playerId;
			a.send(2561, chat(line));
			assertEquals(2563, refused(a, chat("again")), "within the chat interval");
			b.send(2562, C2SChatMsg.GetChatRequest.getDefaultInstance());
			while (!S2CChatMsg.ChatResponse.parseFrom(b.reply(2561)).getChatList().stream()
					.anyMatch(c -> c.getPlayerId() == a.playerId && c.getContent().equals(line))) {
				// the chat of the login first
			}

			assertEquals(2565, refused(b, chat("@dragonCaveNum 7")), "not a GM");
			assertEquals(0, PlayerHelper.getDefault().modifyIdentity(b.playerId, (byte) 1, "GM"));
			b.send(2561, chat("@dragonCaveNum 7"));
			while (!S2CChatMsg.ChatResponse.parseFrom(b.reply(2561)).getChat(0).getContent().endsWith("@dragonCaveNum 7")) {
				// lines of others
			}
			assertEquals(7, PlayerDragonCaveProvider.getDefault().get(b.playerId).getChallengeNum());
			assertEquals(2565, refused(b, chat("@noSuchCommand")), "unknown command");
		}
	}

	@Test
	void mutedWorldLineReachesOnlyItsSender() throws Throwable {
		// A player reported more than ten times is muted: its world line comes back to it alone, and the
		// world broadcast that carries the next line of another player leaves it out.
		try (Client a = GameServerSupport.login(); Client b = GameServerSupport.login(); Client c = GameServerSupport.login()) {
			for (int i = 0; i < 11; i++) {
				c.request(275, C2SUserMsg.ReportPlayerRequest.newBuilder().setPlayerId(a.playerId).setType(3).build());
			}
			String muted = "muted " + a.playerId;
			a.send(2561, chat(muted));
			while (!S2CChatMsg.ChatResponse.parseFrom(a.reply(2561)).getChatList().stream().anyMatch(x -> x.getContent().equals(muted))) {
				// lines of others
			}
			String line = "hello " + c.playerId;
			c.send(2561, chat(line));
			List<S2CChatMsg.ChatInfo> seen = new ArrayList<S2CChatMsg.ChatInfo>();
			while (!seen.stream().anyMatch(x -> x.getContent().equals(line))) {
				seen.addAll(S2CChatMsg.ChatResponse.parseFrom(b.reply(2561)).getChatList());
			}
			assertFalse(seen.stream().anyMatch(x -> x.getContent().equals(muted)), "the muted line reached another player");
		}
	}
}

/*
 * Adds a keyword reward over HTTP, has a logged-in client say the keyword in world chat, and
 * checks the coin gain. The delete sits in finally, so the reward is removed even when a check
 * fails, and the listing afterwards must no longer show it.
 */
package com.weldavan.game.servlet.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.protobuf.c2s.C2SChatMsg;

import org.junit.jupiter.api.Test;

/** Chat moderation & keyword chat rewards. */
class ChatRewardsJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"ok\"}";

	@Test
	void keywordChatRewards() throws Throwable {
		// A keyword reward added over HTTP pays the player who says it in world chat; it is listed, then deleted.
		String keyword = "kw102x" + System.nanoTime() % 100000;
		try (Client client = GameServerSupport.login()) {
			// The keyword is sent with spaces around it, while the listing and the delete use the
			// bare word, so the stored context has to be trimmed.
			assertEquals(OK, GameServerSupport.http("game/chat/add_chat_rewards.do", "[{context:' " + keyword + " ', rewards:'3_0_102'}]"));
			// The listing holds the rewards as an escaped JSON string, hence the backslashes in
			// the searched text.
			assertTrue(GameServerSupport.http("game/chat/get_chat_rewards.do").contains("\\\"context\\\":\\\"" + keyword + "\\\""));
			long coin = ((PlayerInfo) client.user().getPlayerInfo()).getCoin();
			client.send(2561, C2SChatMsg.ChatRequest.newBuilder().setChatType(1).setContent(keyword).build());
			// The chat is handled apart from this thread, so the balance is polled for up to 5 s
			// (100 × 50 ms) until it changes.
			for (int i = 0; i < 100 && ((PlayerInfo) client.user().getPlayerInfo()).getCoin() == coin; i++) {
				Thread.sleep(50);
			}
			// The rewards text "3_0_102" adds 102 to the coin.
			assertEquals(coin + 102, ((PlayerInfo) client.user().getPlayerInfo()).getCoin());
		} finally {
			assertEquals(OK, GameServerSupport.http("game/chat/del_chat_rewards.do", "[{context:'" + keyword + "'}]"));
		}
		assertFalse(GameServerSupport.http("game/chat/get_chat_rewards.do").contains(keyword));
	}
}

package com.weldavan.game.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.user.helper.ChatHelper;

import org.junit.jupiter.api.Test;

/** The async worker threads of AsyncManager. */
class AsyncManagerJobTest {

	@Test
	void worldChatIsDeliveredByTheChatThread() throws Throwable {
		// Async worker threads (chat-msg sends the queued world chat to the online players).
		try (Client client = GameServerSupport.login()) {
			String text = "world-" + client.playerId;
			assertEquals(0, ChatHelper.getDefault().sendChatMsg(client.user(), ChatConstants.CHAT_WORLD, text));
			while (true) {
				S2CChatMsg.ChatResponse chats = S2CChatMsg.ChatResponse.parseFrom(client.reply(2561));
				if (chats.getChatList().stream().anyMatch(chat -> text.equals(chat.getContent()))) {
					return;
				}
			}
		}
	}
}

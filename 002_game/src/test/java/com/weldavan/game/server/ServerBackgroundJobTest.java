/*
 * Checks the game server's background work by polling what the test platform records, instead of
 * calling the server's jobs directly. The upload helper scans the recorded bodies for one path and
 * returns the first match. Each test either passes the current number of bodies, so only later
 * uploads count, or passes 0 for uploads made at server start. Settings the platform hands out are
 * swapped inside a test and put back in finally, followed by a reload, so later tests see the
 * shipped values.
 */
package com.weldavan.game.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.net.netty.context.NettyServer;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The server's background work with the platform: status, chat upload, remote lists, reloads as tasks. */
class ServerBackgroundJobTest {

	/** The first body uploaded to the path, from the index on, that contains the text (waits up to 15 s). */
	private static JSONObject upload(String path, int from, String text) throws Throwable {
		// The list is taken once and scanned again on every pass, so new bodies are only seen if
		// the platform keeps appending to this same list.
		List<String> uploads = GameServerSupport.platform().uploads(path);
		// 150 passes with a 100 ms sleep give the 15 s limit; the sleep sits in the update clause,
		// so a match returns at once without a final wait.
		for (int i = 0; i < 150; i++, Thread.sleep(100)) {
			// Math.min keeps the start in range when from is past the current size: from 5 with 3
			// bodies scans the empty range 3..3 instead of throwing.
			for (String body : uploads.subList(Math.min(from, uploads.size()), uploads.size())) {
				// This is a plain substring match, so the caller passes text that marks its own
				// body, such as the port or the player id.
				if (body.contains(text)) {
					return JSON.parseObject(body);
				}
			}
		}
		// This is reached only when no matching body arrived in all 150 passes.
		throw new AssertionError("no upload to " + path + " with " + text);
	}

	@Test
	void statusIsUploadedEverySecondWithTheOnlineCount() throws Throwable {
		// Server heartbeat & status upload.
		try (Client client = GameServerSupport.login()) {
			String path = "/server/upload_server_status.do";
			// Starting at the current count means the status read was sent while the client was
			// logged in; the port text ties it to this server.
			JSONObject status = upload(path, GameServerSupport.platform().uploads(path).size(), "\"port\":" + NettyServer.getDefault().getPort());
			assertEquals(1, status.getIntValue("serverId"));
			// This is at least 1, not exactly 1, because other clients may still be online.
			assertTrue(status.getIntValue("onlineNum") >= 1);
			// no cross server answers the heartbeat
			assertFalse(status.getBooleanValue("cross"));
			try (GameServerSupport.Cross cross = GameServerSupport.startCross()) {
				// A fresh start index again, so only statuses sent after the cross server is up
				// can match.
				assertTrue(upload(path, GameServerSupport.platform().uploads(path).size(), "\"cross\":true").getBooleanValue("cross"));
			}
		}
	}

	@Test
	void chatLinesAndWordsAreUploaded() throws Throwable {
		// Chat upload to platform (its poster reads the open flag 30 s after the start).
		try (Client client = GameServerSupport.login()) {
			ChatManager chat = ChatManager.getDefault();
			// Waits up to 60 s (600 × 100 ms); if the flag never opens, the loop just ends and the
			// upload waits below run out.
			for (int i = 0; i < 600 && !chat.isOpenChat(); i++) {
				Thread.sleep(100);
			}
			String text = "uploaded-" + client.playerId;
			// The text carries the player id, so the scans from index 0 below match only this
			// test's line and word.
			chat.addChat(client.user(), 1, text, 0, System.currentTimeMillis());
			chat.addWords(client.user(), 2, text);
			assertEquals(client.playerId, upload("/chat/add.do", 0, text).getIntValue("playerId"));
			assertEquals(2, upload("/chat/report_words.do", 0, text).getIntValue("wordsType"));
		}
	}

	@Test
	void listsAreFetchedAndPackInfoUploaded() throws Throwable {
		// Remote lists at start.
		assertEquals(1, upload("/server/upload_pack_md5.do", 0, "sid").getIntValue("sid"));
		assertEquals(1, upload("/server/upload_pack_config.do", 0, "sid").getIntValue("sid"));
		JSONObject settings = GameServerSupport.platformSettings();
		Object shipped = settings.get("sensitiveWords");
		// The padded, mixed-case content checks that the fetched word is trimmed and lower-cased:
		// filtering "say FETCHEDWORD now" returns "fetchedword".
		settings.put("sensitiveWords", JSON.parseArray("[{type:2, wordsType:2, content:' FetchedWord '}]"));
		try {
			// init reads the lists again from the settings that were just changed.
			SensitiveWordsManager.getDefault().init();
			assertEquals("fetchedword", SensitiveWordsManager.getDefault().filter((byte) 2, "say FETCHEDWORD now"));
			// a chat word: texts pass
			assertNull(SensitiveWordsManager.getDefault().filter((byte) 1, "say FETCHEDWORD now"));
		} finally {
			// Putting the shipped words back and running init again, even when an assertion
			// failed, keeps this word out of later tests.
			settings.put("sensitiveWords", shipped);
			SensitiveWordsManager.getDefault().init();
		}
	}

	@Test
	void reloadRunsAsATaskOffTheRequest() throws Throwable {
		// One-shot async tasks (the small-game reload of notice_small_game.do).
		JSONObject settings = GameServerSupport.platformSettings();
		Object shipped = settings.get("smallGames");
		// The new list takes effect only through the reload that the test triggers.
		settings.put("smallGames", JSON.parseArray("[{url:'http://small.game/reloaded', channels:'android'}]"));
		try (Client client = GameServerSupport.login()) {
			// the shipped small game until the reload
			String url = SmallGameManager.getDefault().getSmallGameUrl(client.user());
			assertEquals("http://127.0.0.1/small_game", url);
			// The reply can come back before the reload is done, so the URL is polled for up to 10
			// s (100 × 100 ms).
			assertTrue(GameServerSupport.http("game/other/notice_small_game.do").contains("0"));
			for (int i = 0; i < 100 && !"http://small.game/reloaded".equals(url); i++, Thread.sleep(100)) {
				url = SmallGameManager.getDefault().getSmallGameUrl(client.user());
			}
			assertEquals("http://small.game/reloaded", url);
		} finally {
			settings.put("smallGames", shipped);
			// A second notice request reloads the shipped list; its reply is not checked.
			GameServerSupport.http("game/other/notice_small_game.do");
		}
	}
}

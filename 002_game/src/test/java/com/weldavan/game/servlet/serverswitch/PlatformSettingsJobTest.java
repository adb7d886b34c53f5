/*
 * Checks that switch settings pushed by the platform reach ServerSwitchManager after the server is
 * told to re-read them. The test edits the shared settings object from
 * GameServerSupport.platformSettings() in place, notifies the server over HTTP, and then asks the
 * manager directly. The finally block takes its edits out and notifies again, so later tests see
 * the switches as they were.
 */
package com.weldavan.game.servlet.serverswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.server.ServerSwitchManager;

import org.junit.jupiter.api.Test;

/** Settings the platform pushes, re-read on its notice. */
class PlatformSettingsJobTest {

	/**
	 * Answer of a successful notice endpoint; it is compared as an exact string, so field order
	 * and spacing matter.
	 */
	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void switchesAreReReadOnNotice() throws Throwable {
		// A switch the platform opens is open after reset_cache_time.do; a channel's own switch after switch_channel/update.do.
		JSONObject settings = GameServerSupport.platformSettings();
		JSONArray switches = settings.getJSONArray("switches");
		JSONObject added = JSON.parseObject("{switchType:995, open:true}");
		ServerSwitchManager switchManager = ServerSwitchManager.getDefault();
		// Switch type 995 must start closed, or the open check after the notice would prove
		// nothing.
		assertFalse(switchManager.isOpen(995));
		switches.add(added);
		try {
			assertEquals(OK, GameServerSupport.http("game/switch/reset_cache_time.do"));
			assertTrue(switchManager.isOpen(995));
			assertTrue(switchManager.isOpen("ch995", 995));
			// A channel entry for ch995 closes 995 for that channel, which the manager shows once
			// the channel notice has been sent.
			settings.put("channelSwitches", JSON.parseObject("{ch995:[{switchType:995, open:false}]}"));
			assertEquals(OK, GameServerSupport.http("game/switch_channel/update.do?channel=ch995"));
			assertFalse(switchManager.isOpen("ch995", 995));
		} finally {
			// Both edits are undone before the re-notice, so the manager's cache is rebuilt
			// without type 995.
			switches.remove(added);
			settings.remove("channelSwitches");
			GameServerSupport.http("game/switch/reset_cache_time.do");
		}
	}
}

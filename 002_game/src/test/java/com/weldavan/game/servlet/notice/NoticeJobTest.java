package com.weldavan.game.servlet.notice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;

import org.junit.jupiter.api.Test;

/** Job 101: notices, broadcasts & adverts reloaded from the platform. */
class NoticeJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void job101ReloadNoticesPushesAndRemovesThem() throws Throwable {
		// Job 101: a notice the platform adds reaches online players after notice_update.do; one it drops is deleted on theirs.
		JSONObject settings = GameServerSupport.platformSettings();
		try (Client client = GameServerSupport.login()) {
			settings.put("notices", JSON.parseArray("[{id:9101, title:'t101', content:'c101', priority:1, show:1}]"));
			assertEquals(OK, GameServerSupport.http("game/notice/notice_update.do"));
			S2CUserMsg.GameNoticeInfo info = S2CUserMsg.NoticeGameNoticeMsg.parseFrom(client.reply(294)).getInfos(0);
			assertEquals(9101, info.getId());
			assertEquals("t101", info.getLabel());
			settings.put("notices", JSON.parseArray("[]"));
			assertEquals(OK, GameServerSupport.http("game/notice/notice_update.do"));
			assertEquals(9101, S2CUserMsg.DeleteGameNoticeMsg.parseFrom(client.reply(296)).getId());
		} finally {
			settings.remove("notices");
		}
	}
}

package com.weldavan.game.servlet.notice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ServerBroadcast;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Notices, broadcasts & adverts reloaded from the platform. */
class NoticeJobTest {

	private static final String OK = "{\"code\":0,\"msg\":\"\"}";

	@Test
	void reloadNoticesPushesAndRemovesThem() throws Throwable {
		// A notice the platform adds reaches online players after notice_update.do; one it drops is deleted on theirs.
		JSONObject settings = GameServerSupport.platformSettings();
		JSONArray shipped = settings.getJSONArray("notices");
		try (Client client = GameServerSupport.login()) {
			JSONArray notices = new JSONArray();
			if (shipped != null) {
				notices.addAll(shipped);
			}
			notices.add(JSON.parseObject("{id:9101, title:'t101', content:'c101', priority:1, show:1}"));
			settings.put("notices", notices);
			assertEquals(OK, GameServerSupport.http("game/notice/notice_update.do"));
			S2CUserMsg.GameNoticeInfo info;
			do {
				// the shipped notices the login pushed come first
				info = S2CUserMsg.NoticeGameNoticeMsg.parseFrom(client.reply(294)).getInfos(0);
			} while (info.getId() != 9101);
			assertEquals("t101", info.getLabel());
			settings.put("notices", shipped);
			assertEquals(OK, GameServerSupport.http("game/notice/notice_update.do"));
			assertEquals(9101, S2CUserMsg.DeleteGameNoticeMsg.parseFrom(client.reply(296)).getId());
		} finally {
			settings.put("notices", shipped);
			GameServerSupport.http("game/notice/notice_update.do");
		}
	}

	@Test
	void flushAdvertPushesTheShippedAdverts() throws Throwable {
		try (Client client = GameServerSupport.login()) {
			assertEquals(OK, GameServerSupport.http("game/flush_advert.do"));
			// the login's push, then the flush's
			client.reply(32534);
			S2CGeneralMsg.AdvertMsg adverts = S2CGeneralMsg.AdvertMsg.parseFrom(client.reply(32534));
			assertEquals(Arrays.asList(800001, 800002), adverts.getInfosList().stream().map(S2CGeneralMsg.AdvertInfo::getId)
					.collect(Collectors.toList()));
		}
	}

	@Test
	void platformBroadcastIsSentByTheScan() throws Throwable {
		// a broadcast of the platform goes out as notice 0 (its config row) once due, one every 6 s
		JSONObject settings = GameServerSupport.platformSettings();
		Object shipped = settings.get("broadcasts");
		Thread scan = new Thread(() -> {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					GameServerSupport.runJob("NoticeHelper.scanning");
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		});
		try (Client client = GameServerSupport.login()) {
			settings.put("broadcasts", JSON.parseArray("[{id:9101, type:3, dayTimes:'00:00-23:59', interval:5, content:'b101'}]"));
			assertEquals(OK, GameServerSupport.http("game/notice/broadcast_update.do"));
			scan.start();
			S2CChatMsg.NoticeMsg notice = null;
			// the first broadcast goes out a minute after the server's start at the earliest (a read waits 30 s)
			for (int i = 0; i < 3 && (notice == null || !"b101".equals(notice.getContext())); i++) {
				try {
					notice = S2CChatMsg.NoticeMsg.parseFrom(client.reply(2563));
				} catch (SocketTimeoutException e) {
				}
			}
			assertNotNull(notice, "no broadcast");
			assertEquals("b101", notice.getContext());
			assertEquals(0, notice.getType());
		} finally {
			scan.interrupt();
			scan.join();
			settings.put("broadcasts", shipped);
			GameServerSupport.http("game/notice/broadcast_update.do");
		}
	}

	@Test
	void hourlyBroadcastLateInItsWindowWaitsForTheNextWindow() throws Throwable {
		// a broadcast repeated hourly, in a window of two minutes begun a minute ago, is not due again within the window
		Calendar now = Calendar.getInstance();
		int minute = Math.max(0, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 1);
		int end = Math.min(23 * 60 + 59, minute + 2);
		ServerBroadcast broadcast = new ServerBroadcast();
		broadcast.setType((byte) 3);
		broadcast.setInterval(3600);
		broadcast.setDayTimes(String.format("%02d:%02d-%02d:%02d", minute / 60, minute % 60, end / 60, end % 60));
		broadcast.setContent("b102");
		broadcast.init();
		assertTrue(broadcast.getNextTime().getTime() > System.currentTimeMillis(), String.valueOf(broadcast.getNextTime()));
	}
}

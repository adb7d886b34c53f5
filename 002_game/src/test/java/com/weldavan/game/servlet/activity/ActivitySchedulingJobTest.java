/*
 * Takes one activity through the HTTP create, modify and delete endpoints while a logged-in client
 * receives the push that each step sends. Every step checks the JSON code and then the client
 * reply, so the steps must run in this order. A repeated create answers code 3, and a repeated
 * delete answers code 4.
 */
package com.weldavan.game.servlet.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CActivityMsg;
import com.weldavan.game.user.activity.ActivityHelper;

import org.junit.jupiter.api.Test;

/** Operated activities created, changed and ended over HTTP. */
class ActivitySchedulingJobTest {

	/**
	 * String.format fills in the id and the title; a begin in the past and an end far ahead keep
	 * the activity running.
	 */
	private static final String TEMP = "{id:%d, name:'a99', title:'%s', type:1, status:1, resetCron:'', details:'d', icon:'i',"
			+ " beginTime:'2024-01-01 00:00:00', endTime:'2099-01-01 00:00:00'}";

	@Test
	void createModifyDeleteActivity() throws Throwable {
		// Create.do adds an activity online players are sent, modify.do changes it, delete.do ends it.
		int id = 990000 + (int) (System.nanoTime() % 9999);
		try (Client client = GameServerSupport.login()) {
			assertEquals("{\"code\":0,\"msg\":\"\"}", GameServerSupport.http("game/activity/create.do", String.format(TEMP, id, "t1")));
			// Only the first entry is read, so the push is expected to carry just the new
			// activity.
			S2CActivityMsg.ActivityInfo info = S2CActivityMsg.GetActivitysMsg.parseFrom(client.reply(10241)).getInfos(0);
			assertEquals(id, info.getId());
			// The same id again is refused with code 3.
			assertEquals("{\"code\":3,\"msg\":\"\"}", GameServerSupport.http("game/activity/create.do", String.format(TEMP, id, "t1")));
			assertEquals("{\"code\":0,\"msg\":\"\"}", GameServerSupport.http("game/activity/modify.do", String.format(TEMP, id, "t2")));
			assertEquals("t2", S2CActivityMsg.GetActivitysMsg.parseFrom(client.reply(10241)).getInfos(0).getTitle());
			assertEquals("{\"code\":0,\"msg\":\"\"}", GameServerSupport.http("game/activity/delete.do?activityId=" + id));
			assertEquals(id, S2CActivityMsg.DeleteActivityMsg.parseFrom(client.reply(10242)).getId());
			// After the delete the helper no longer has the id, and a repeat delete answers code
			// 4.
			assertNull(ActivityHelper.getDefault().getActivityUnit(id));
			assertEquals("{\"code\":4,\"msg\":\"\"}", GameServerSupport.http("game/activity/delete.do?activityId=" + id));
		}
	}
}

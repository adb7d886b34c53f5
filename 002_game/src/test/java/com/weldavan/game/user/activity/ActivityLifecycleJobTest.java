/*
 * Creates an activity that ends two seconds later, waits past its end, runs the
 * ActivityHelper.checkTimeout job and expects the logged-in client to receive delete message 10242
 * for it.
 */
package com.weldavan.game.user.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.s2c.S2CActivityMsg;
import com.weldavan.game.user.activity.temp.ActivityTemp;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** ActivityHelper.checkTimeout of quartz.xml. */
class ActivityLifecycleJobTest {

	@Test
	void endedActivityIsTimedOutAndRemovedFromTheClients() throws Throwable {
		// Activity lifecycle.
		ActivityTemp temp = new ActivityTemp();
		temp.setId(913401);
		temp.setName("ended");
		temp.setType(913401);
		temp.setBeginTime(new Date(System.currentTimeMillis() - 3600 * 1000L));
		// The end is 2 s away, so the 2.5 s sleep below puts the job run at least 0.5 s past it.
		temp.setEndTime(new Date(System.currentTimeMillis() + 2000));
		try (Client client = GameServerSupport.login()) {
			assertEquals(0, ActivityHelper.getDefault().createActivity(temp));
			Thread.sleep(2500);
			GameServerSupport.runJob("ActivityHelper.checkTimeout");
			// Other activities may time out in the same run, so messages are read until one names
			// 913401.
			while (S2CActivityMsg.DeleteActivityMsg.parseFrom(client.reply(10242)).getId() != 913401) {
				// another activity's
			}
		} finally {
			// Removes the activity even when the wait or an assert fails.
			ActivityHelper.getDefault().deleteActivity(913401);
		}
	}
}

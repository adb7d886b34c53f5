package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.context.support.AbstractApplicationContext;

/**
 * quartz.xml's daily-reset job, driven once through the scheduler for a player logged in the day
 * before (load.sh must have run): the player's reset time moves to today's and its daily counter
 * goes back to 0.
 */
class DailyResetJobTest {

	@Test
	void dailyResetJobResetsALoggedInPlayersDailyCounters() throws Throwable {
		// The server's context, quartz.xml with it, as GameStart starts it.
		AbstractApplicationContext context = GameServerSupport.start();
		try (Client client = GameServerSupport.login()) {
			int playerId = client.playerId;
			IUser user = client.user();
			// Logged in before today's 4:00, with a power praise used that day.
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
			playerInfo.setResetTime(new Date(ResetTimeUtil.getResetTime() - 24 * 3600 * 1000L));
			PlayerRecord record = PlayerRecordProvider.getDefault().get(playerId);
			record.setUsePowerPraise(1);

			Scheduler scheduler = context.getBean(Scheduler.class);
			JobKey job = new JobKey("UserHelper.dailyReset");
			// The trigger fires when the day turns.
			assertEquals(ResetTimeUtil.getNextResetTime(), scheduler.getTriggersOfJob(job).get(0).getNextFireTime().getTime());
			GameServerSupport.runJob("UserHelper.dailyReset");
			assertEquals(ResetTimeUtil.getResetTime(), playerInfo.getResetTime().getTime());
			// the 4 o'clock notice
			assertEquals(283, client.await(283).cmd);
			// The player's own reset runs as a task after the job.
			for (int i = 0; i < 100 && record.getUsePowerPraise() != 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(0, record.getUsePowerPraise());
		}
	}
}

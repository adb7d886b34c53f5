package com.weldavan.game.user.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.init.CmdService;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.netty.context.SpringContextLoader;
import com.weldavan.net.session.AbstractSession;
import com.weldavan.net.session.SessionConfig;
import com.weldavan.stub.platform.PlatformServer;
import com.weldavan.util.ResetTimeUtil;

import java.net.SocketAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * quartz.xml's daily-reset job, driven once through the scheduler for a player logged in the day
 * before (load.sh must have run): the player's reset time moves to today's and its daily counter
 * goes back to 0.
 */
class DailyResetJobTest {

	@Test
	void dailyResetJobResetsALoggedInPlayersDailyCounters() throws Throwable {
		PlatformServer platform = new PlatformServer(JSON.parseObject(
				"{port:0, serverId:1, serverName:'S1', showName:'S1', openTime:'2024-01-01 00:00:00'}"));
		platform.start();
		System.setProperty("platform.host", "127.0.0.1:" + platform.getPort());
		try {
			// The server's context, quartz.xml with it, as GameStart loads it; the design data is
			// read again with the one row a login needs, which also needs the listener's version.
			AbstractApplicationContext context = SpringContextLoader.load("classpath:applicationContext.xml");
			JdbcTemplate designData = new JdbcTemplate(context.getBean("staticDataSource", DataSource.class));
			int added = designData.update("insert ignore into `t_s_role_practice_base` (`id`) values (?)", 1);
			GameDataManager.getDefault().reload();
			if (added == 1) {
				designData.update("delete from `t_s_role_practice_base` where `id` = ?", 1);
			}
			NettyServer.getDefault().start("127.0.0.1", 0, "1.0.0", CmdService.getDefault());

			int accountId = ThreadLocalRandom.current().nextInt(100000000, Integer.MAX_VALUE);
			int playerId = PlayerDaoImpl.getDefault().callCreate(1, accountId, "u" + accountId, "ch1", "pf1", "j" + accountId, 1);
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			ClientInfo clientInfo = new ClientInfo();
			clientInfo.setId(accountId);
			clientInfo.setUserId("u" + accountId);
			clientInfo.setChannel("ch1");
			clientInfo.setPlatform("pf1");
			clientInfo.setServerId(1);
			Session session = new Session();
			UserHelper.getDefault().login(user, clientInfo, session);
			assertTrue(UserHelper.getDefault().isOnline(playerId, true));
			// Logged in before today's 4:00, with a power praise used that day.
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
			playerInfo.setResetTime(new Date(ResetTimeUtil.getResetTime() - 24 * 3600 * 1000L));
			PlayerRecord record = PlayerRecordProvider.getDefault().get(playerId);
			record.setUsePowerPraise(1);

			Scheduler scheduler = context.getBean(Scheduler.class);
			JobKey job = new JobKey("UserHelper.dailyReset");
			// The trigger fires when the day turns.
			assertEquals(ResetTimeUtil.getNextResetTime(), scheduler.getTriggersOfJob(job).get(0).getNextFireTime().getTime());
			// Only this job runs: every trigger stays paused.
			for (TriggerKey key : scheduler.getTriggerKeys(GroupMatcher.anyTriggerGroup())) {
				scheduler.pauseTrigger(key);
			}
			CountDownLatch done = new CountDownLatch(1);
			JobExecutionException[] failure = new JobExecutionException[1];
			scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
				@Override
				public String getName() {
					return "test";
				}

				@Override
				public void jobWasExecuted(JobExecutionContext jobContext, JobExecutionException e) {
					failure[0] = e;
					done.countDown();
				}
			}, KeyMatcher.keyEquals(job));
			scheduler.start();
			scheduler.triggerJob(job);

			assertTrue(done.await(60, TimeUnit.SECONDS), "daily reset ran");
			assertNull(failure[0]);
			assertEquals(ResetTimeUtil.getResetTime(), playerInfo.getResetTime().getTime());
			// the 4 o'clock notice
			assertTrue(session.commands.contains((short) 283));
			// The player's own reset runs as a task after the job.
			for (int i = 0; i < 100 && record.getUsePowerPraise() != 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(0, record.getUsePowerPraise());
		} finally {
			// Closes the context and stops the listener.
			SpringContextLoader.close();
			platform.stop();
			System.clearProperty("platform.host");
		}
	}

	/** A connection that is open and keeps the command ids written to it. */
	private static class Session extends AbstractSession {

		final List<Short> commands = new CopyOnWriteArrayList<>();

		Session() {
			super(new SessionConfig(true));
		}

		@Override
		public void write(CommandMessage msg) {
			commands.add(msg.getCommandId());
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public Object getIoChannel() {
			return null;
		}

		@Override
		public SocketAddress remoteAddress() {
			return null;
		}

		@Override
		protected void closeChannel() {
		}
	}
}

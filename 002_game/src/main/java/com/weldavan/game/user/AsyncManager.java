/*
 * Runs background worker threads that drain shared static queues: player and guild IDs to push to
 * the cross server, guild IDs whose power is recomputed, queued Runnables for general and rank
 * work, a periodic world chat check, and time tasks keyed by type. Callers on any thread enqueue
 * through the static methods, and init starts the consumer threads. Each worker sleeps about a
 * second per pass, skips work until the server (or the cross link) reports running, and catches
 * exceptions so its loop never ends. rouseChat needs init to have run first, since chatThread is
 * only assigned there.
 */
package com.weldavan.game.user;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.noticecross.NoticeGuild;
import com.weldavan.game.db.user.noticecross.NoticeGuildProvider;
import com.weldavan.game.db.user.noticecross.NoticePlayer;
import com.weldavan.game.db.user.noticecross.NoticePlayerProvider;
import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.game.obj.run.TimeTaskObj;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.net.msg.SpringProvider;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossGuildAction;
import com.weldavan.remote.action.cross.CrossPlayerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncManager {
	/** 日志 */
	private static Logger logger = LoggerFactory.getLogger(AsyncManager.class);
	/** 异步TASK */
	private static final LinkedBlockingDeque<Runnable> msgQueue = new LinkedBlockingDeque<Runnable>();
	/** 异步RankTASK */
	private static final LinkedBlockingDeque<Runnable> rankQueue = new LinkedBlockingDeque<Runnable>();
	/** 服务端调用 **/
	private static RemoteServerActionFactory actionFactory = RemoteServerActionFactory.getDefault();
	/** new notice */
	private static final LinkedBlockingDeque<Integer> userNoticeQueue = new LinkedBlockingDeque<Integer>();
	/**
	 * Guild IDs waiting to be pushed to the cross server; updateCrossGuild keeps each ID in it at
	 * most once.
	 */
	private static final LinkedBlockingDeque<Integer> guildNoticeQueue = new LinkedBlockingDeque<Integer>();
	/**
	 * Guild IDs waiting for GuildHelper.updatePower on the guild-power thread; updateGuildPower
	 * keeps each ID in it at most once.
	 */
	private static final LinkedBlockingDeque<Integer> guildPowerQueue = new LinkedBlockingDeque<Integer>();
	/** 时间任务容器 */
	private static final Map<Integer, TimeTaskObj> timeTaskMap = new ConcurrentHashMap<>();
	/** 聊天线程 */
	private static Thread chatThread;
	/** 唤醒聊天时间 */
	private static volatile long chatTime;
	
	/**
	 * Call once: each call starts six more endless threads and points chatThread at the newest
	 * chat thread.
	 */
	public void init(){
		// 跨服通知
		createNoticeCrossThread();
		
		// 帮派战力
		createGuildPowerThread();
		
		// 异步消息
		createAsyncMsgThread();
		
		// 排行
		createRankMsgThread();
		
		// 聊天
		createChatMsgThread();
		
		// 时间任务
		createTimeTaskThread();
		
	}

	/**
	 * 跨服通知
	 */
	private void createNoticeCrossThread() {
		// notice thread
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Reused for the snapshot of each queue taken on every pass.
				List<Integer> list = null;
				// 循环处理消息
				while (true) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}try {
						if (!GameServerManager.isCrossRunning())
							continue;
						if (!userNoticeQueue.isEmpty()) {
							if (!GameServerManager.isCrossRunning())
								continue;
							// Copy and clear under the same lock that updateCrossPlayer adds
							// under, so an ID added while the snapshot is taken is neither lost
							// nor sent twice.
							synchronized (userNoticeQueue) {
								list = new ArrayList<Integer>(userNoticeQueue);
								userNoticeQueue.clear();
							}
							for (Integer pid : list) {
								// A false result means the player is still inside its one-minute
								// throttle. Re-adding keeps it queued for the next pass, so a
								// player pushed 10 s after the last send is retried each second
								// until the 60000 ms window ends.
								if (!noticeCrossPlayer(pid)) {
									synchronized (userNoticeQueue) {
										if (!userNoticeQueue.contains(pid)) {
											userNoticeQueue.add(pid);
										}
									}
								}
							}
						}
						// With no guild work there is nothing left in this pass, so continue just
						// starts the next sleep.
						if (guildNoticeQueue.isEmpty()) {
							continue;
						}
						if (!GameServerManager.isCrossRunning())
							continue;
						synchronized (guildNoticeQueue) {
							list = new ArrayList<Integer>(guildNoticeQueue);
							guildNoticeQueue.clear();
						}
						for (Integer gid : list) {
							// Same retry rule as the player loop: throttled guilds go back into
							// the queue unless already re-added.
							if (!noticeCrossGuild(gid)) {
								synchronized (guildNoticeQueue) {
									if (!guildNoticeQueue.contains(gid)) {
										guildNoticeQueue.add(gid);
									}
								}
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}, "cross-notice").start();
	}
	
	/**
	 * 帮派战力
	 */
	private void createGuildPowerThread() {
		// guild power thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				Integer guildId = null;
				
				// 循环处理消息
				while (true) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}
					
					try {
						if (!SpringProvider.getDefault().isRunning()) {
							continue;
						}
						// 处理所有消息
						while (!guildPowerQueue.isEmpty()) {
							synchronized (guildPowerQueue) {
								guildId = guildPowerQueue.poll();
							}
							if (guildId != null) {
								GuildHelper.getDefault().updatePower(guildId);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}, "guild-power").start();
	}
	
	/**
	 * 异步消息
	 */
	private void createAsyncMsgThread() {
		// TASK执行线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable msg = null;

				// 循环处理消息
				while (true) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}

					try {
						if (!SpringProvider.getDefault().isRunning()) {
							continue;
						}

						// 处理所有消息
						while (!msgQueue.isEmpty()) {
							// Tasks run in the order they were added, one at a time on this single
							// thread.
							synchronized (msgQueue) {
								msg = msgQueue.poll();
							}

							if (msg != null) {
								try {
									// Each task's Throwable is caught on its own so one failing
									// task does not stop the rest of the drain.
									msg.run();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, "async-msg").start();
		
	}
	
	/**
	 * 排行消息
	 */
	private void createRankMsgThread() {
		// TASK执行线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable msg = null;

				// 循环处理消息
				while (true) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}

					try {
						if (!SpringProvider.getDefault().isRunning()) {
							continue;
						}

						// 处理所有消息
						while (!rankQueue.isEmpty()) {
							synchronized (rankQueue) {
								msg = rankQueue.poll();
							}

							if (msg != null) {
								try {
									msg.run();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, "rank-msg").start();
		
	}
	
	/**
	 * 聊天消息
	 */
	private void createChatMsgThread() {
		// 聊天
		chatThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 循环处理消息
				while (true) {
					try {
						// rouseChat interrupts this sleep, so the world chat check runs at once
						// instead of up to a second later; the Throwable catch swallows the
						// interrupt.
						Thread.sleep(1 * 1000);
					} catch (Throwable e) {
					}
					
					try {
						if (!SpringProvider.getDefault().isRunning()) {
							continue;
						}
						
						ChatHelper.getDefault().checkSendChatMsgByWorld();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			}
		}, "chat-msg");
		chatThread.start();
	}
	
	/**
	 * 时间任务
	 */
	private void createTimeTaskThread() {
		// TASK执行线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					
					try {
						// Sleeps at least one second, then keeps sleeping while no time task is
						// registered.
						do {
							Thread.sleep(1 * 1000);
						} while(timeTaskMap.isEmpty());
					} catch (Throwable e) {	}
					
					try {
						if (!SpringProvider.getDefault().isRunning()) {
							continue;
						}
						
						long now = System.currentTimeMillis();
						
						// ConcurrentHashMap allows removal during this iteration. A true result
						// from run(now) marks the task finished and removes it; false keeps it for
						// the next pass.
						for(Map.Entry<Integer, TimeTaskObj> entry: timeTaskMap.entrySet()) {
							if(entry.getValue().run(now)) {
								timeTaskMap.remove(entry.getKey());
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, "time-task").start();
	}
	
	/**
	 * @param playerId
	 */
	public static void updateCrossPlayer(int playerId){
		// The unlocked contains check skips the lock when the ID is already queued. The second
		// check under the lock stops two callers from both adding it.
		try {
			if (userNoticeQueue.contains(playerId)) {
				return;
			}
			synchronized (userNoticeQueue) {
				if (userNoticeQueue.contains(playerId)) {
					return;
				}
				userNoticeQueue.add(playerId);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * @param guildId
	 */
	public static void updateCrossGuild(int guildId) {
		// Same double check as updateCrossPlayer; any error is swallowed and the ID is simply not
		// queued.
		try {
			if (guildNoticeQueue.contains(guildId)) {
				return;
			}
			synchronized (guildNoticeQueue) {
				if (guildNoticeQueue.contains(guildId)) {
					return;
				}
				guildNoticeQueue.add(guildId);
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * @param guildId
	 */
	public static void updateGuildPower(int guildId) {
		try {
			if (guildPowerQueue.contains(guildId)) {
				return;
			}
			synchronized (guildPowerQueue) {
				if (guildPowerQueue.contains(guildId)) {
					return;
				}
				guildPowerQueue.add(guildId);
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * @param user
	 * @return
	 */
	public static boolean checkChangePlayer(IUser user){
		// Returns true when the user's icon, name, frame, power, level, VIP level, stage or guild
		// differs from the stored NoticePlayer record. It returns false if the player is already
		// queued, so callers do not queue it again, and false on any error.
		try {
			if (userNoticeQueue.contains(user.getId())) {
				return false;
			}
			NoticePlayer noticePlayer = NoticePlayerProvider.getDefault().get(user.getId());
			if (user.getUseIcon() != noticePlayer.getUseIcon()) {
				return true;
			}
			if (noticePlayer.getName() == null 
					|| !user.getName().equals(noticePlayer.getName())) {
				return true;
			}
			if (user.getUseFrame() != noticePlayer.getUseFrame()) {
				return true;
			}
			if (user.getPower() != noticePlayer.getPower()) {
				return true;
			}
			if (user.getLevel() != noticePlayer.getLevel()) {
				return true;
			}
			if (user.getVipLevel() != noticePlayer.getVipLevel()) {
				return true;
			}
			if (user.getStageId() != noticePlayer.getStageId()) {
				return true;
			}
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			if (guildMember.getGuildId() != noticePlayer.getGuildId()) {
				return true;
			}
		} catch (Throwable e) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * @param playerId
	 * @return
	 */
	private static boolean noticeCrossPlayer(int playerId){
		//>1更换
		//1名称|2头像|3头像框|4战力|5等级|6vip等级|7帮派|8最大关卡|9勇者等级
		NoticePlayer noticePlayer = NoticePlayerProvider.getDefault().get(playerId);
		// Still inside the throttle window; returning false makes the cross loop re-queue this
		// player.
		if (noticePlayer.getNextTime() > System.currentTimeMillis()) {
			return false;
		}
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		// Returning true for an unknown player drops the ID from the queue without setting
		// nextTime.
		if (user == null) {
			return true;
		}
		// Set before sending, so at time T the next push is allowed only from T + 60000 ms, even
		// if the remote call below fails.
		noticePlayer.setNextTime(System.currentTimeMillis() + 60000);

		//更新到跨服  1分钟一次
		String name = user.getName();
		int useIcon = user.getUseIcon();
		int useFrame = user.getUseFrame();
		long power = user.getPower();
		short level = user.getLevel();
		byte vipLevel = user.getVipLevel();
		int stageId = user.getStageId();
		int practiceId = user.getPracticeId();
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		int guildId = guildMember.getGuildId();
		
		// Only fields that differ from the stored record are added, each tagged with the code
		// listed in the comment above.
		List<NoticeCrossItem> list = new ArrayList<>();
		if (noticePlayer.getName() == null || !name.equals(noticePlayer.getName())) {
			list.add(new NoticeCrossItem((byte) 1, name));
		}
		
		if (useIcon != noticePlayer.getUseIcon()) {
			list.add(new NoticeCrossItem((byte) 2, useIcon));
		}
		
		if (useFrame != noticePlayer.getUseFrame()) {
			list.add(new NoticeCrossItem((byte) 3, useFrame));
		}
		
		if (power != noticePlayer.getPower()) {
			list.add(new NoticeCrossItem((byte) 4, power));
		}
		
		if (level != noticePlayer.getLevel()) {
			list.add(new NoticeCrossItem((byte) 5, level));
		}
		
		if (vipLevel != noticePlayer.getVipLevel()) {
			list.add(new NoticeCrossItem((byte) 6, vipLevel));
		}
		
		if (guildId != noticePlayer.getGuildId()) {
			list.add(new NoticeCrossItem((byte) 7, guildId));
		}
		
		if (stageId != noticePlayer.getStageId()) {
			list.add(new NoticeCrossItem((byte) 8, stageId));
		}
			
		if (practiceId != noticePlayer.getPracticeId()) {
			list.add(new NoticeCrossItem((byte) 9, practiceId));
		}
		
		// An empty list sends nothing but still returns true. A failed remote call is only logged
		// and also returns true, so the ID is not retried.
		if (!list.isEmpty()) {
			try {
				CrossPlayerAction action = actionFactory.getCrossRemote(CrossPlayerAction.class);
				action.update(playerId, list);
			} catch (Exception e) {
				logger.error(list + "", e);
			}
		}
		
		return true;
	}
	
	/**
	 * 帮派跨服通知检查
	 * @param guild
	 * @return
	 */
	public static boolean checkChangeGuild(Guild guild) {
		try {
			// A null guild, or one already waiting in the queue, reports no change.
			if (guild == null || guildNoticeQueue.contains(guild.getGuildId())) {
				return false;
			}
			NoticeGuild noticeGuild = NoticeGuildProvider.getDefault().get(guild.getGuildId());
			if (guild.getPlayerId() != noticeGuild.getPlayerId()) {
				return true;
			}
			if (guild.getPower() != noticeGuild.getPower()) {
				return true;
			}
			if (guild.getLevel() != noticeGuild.getLevel()) {
				return true;
			}
			if (noticeGuild.getGuildName() == null 
					|| !guild.getName().equals(noticeGuild.getGuildName())) {
				return true;
			}
			if (noticeGuild.getBannerId() == null 
					|| !guild.getBannerId().equals(noticeGuild.getBannerId())) {
				return true;
			}
			int tutengQuality = GuildWishHelper.getDefault().getTutengQuality(guild.getGuildId());
			if (tutengQuality != noticeGuild.getTutengQuality()) {
				return true;
			}
		} catch (Throwable e) {
			return false;
		}
		return false;
	}
	
	/**
	 * @param guildId
	 * @return
	 */
	private static boolean noticeCrossGuild(int guildId) {
		//>1更换
		//1族长|2名称|3banner|4势力|5等级|6是否删除|7图腾
		NoticeGuild noticeGuild = NoticeGuildProvider.getDefault().get(guildId);
		// Same one-minute throttle as players, except that nextTime is set before the guild is
		// looked up.
		if (noticeGuild.getNextTime() > System.currentTimeMillis()) {
			return false;
		}
		noticeGuild.setNextTime(System.currentTimeMillis() + 60000);

		Guild guild = GuildProvider.getDefault().get(guildId);
		List<NoticeCrossItem> list = new ArrayList<>();
		// A guild that no longer exists sends only the deletion item, code 6 with true.
		if (guild == null) {
			//是否删除
			list.add(new NoticeCrossItem((byte) 6, true));
		}else{
			//更新值
			int playerId = guild.getPlayerId();
			String name = guild.getName();
			String bannerId = guild.getBannerId();
			long power = guild.getPower();
			short level = guild.getLevel();
			int tutengQuality = GuildWishHelper.getDefault().getTutengQuality(guildId);

			list = new ArrayList<>();
			
			
			//族长|帮派名称|banner|势力|等级|是否删除|图腾
			if (playerId != noticeGuild.getPlayerId()) {
				list.add(new NoticeCrossItem((byte) 1, playerId));
			}
			if (noticeGuild.getGuildName() == null 
					|| !name.equals(noticeGuild.getGuildName())) {
				list.add(new NoticeCrossItem((byte) 2, name));
			}
			if (noticeGuild.getBannerId() == null 
					|| !guild.getBannerId().equals(noticeGuild.getBannerId())) {
				list.add(new NoticeCrossItem((byte) 3, bannerId));
			}
			if (power != noticeGuild.getPower()) {
				list.add(new NoticeCrossItem((byte) 4, power));
			}
			if (level != noticeGuild.getLevel()) {
				list.add(new NoticeCrossItem((byte) 5, level));
			}
			if (tutengQuality != noticeGuild.getTutengQuality()) {
				list.add(new NoticeCrossItem((byte) 7, tutengQuality));
			}
			
			
		}
		
		if (!list.isEmpty()) {
			try {
				CrossGuildAction action = actionFactory.getCrossRemote(CrossGuildAction.class);
				action.update(guildId, list);
			} catch (Exception e) {
				logger.error(list + "", e);
			}
		}
		
		return true;
	}
	
	/**
	 * 添加异步消息
	 * @param msg
	 */
	public static void asyncExec(Runnable msg) {
		// The task runs later on the async-msg thread, after up to about a second's wait.
		synchronized (msgQueue) {
			msgQueue.add(msg);
		}
	}
	
	/**
	 * 添加异步消息
	 * @param msg
	 */
	public static void updateRank(Runnable msg) {
		// The task runs on the rank-msg thread, separately from asyncExec tasks.
		synchronized (rankQueue) {
			rankQueue.add(msg);
		}
	}
	
	/**
	 * 唤醒消息
	 */
	public static void rouseChat() {
		// Rate-limits wake-ups: a call at time T sets chatTime to T + 500, so calls until then
		// return, and a call at T + 501 interrupts again.
		if (chatTime >= System.currentTimeMillis()) {
			return;
		}
		chatTime = System.currentTimeMillis() + 500; // 防止频繁唤醒
		chatThread.interrupt();
	}
	
	/**
	 * 获取时间任务
	 * 
	 * @param type
	 * @return
	 */
	public static TimeTaskObj getTimeTaskObj(int type) {
		return timeTaskMap.get(type);
	}
	
	/**
	 * 添加时间任务
	 * 
	 * @param type
	 * @param obj
	 */
	public static void addTimeTaskObj(int type, TimeTaskObj obj) {
		// Replaces any task already registered for the same type. The time-task thread picks up
		// new entries on its next pass.
		timeTaskMap.put(type, obj);
	}
}

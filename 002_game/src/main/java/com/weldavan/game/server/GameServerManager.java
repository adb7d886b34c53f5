/*
 * Starts two background jobs. The first is a queued task that uploads this server's ids to the
 * cross server. The second is the "game-heart" thread, which each second refreshes server status
 * and sends a heartbeat to the cross server. The heartbeat result is kept in running, which others
 * read through isCrossRunning. getOpenDays counts days since the server opened.
 */
package com.weldavan.game.server;

import com.weldavan.game.remote.CrossBootstarp;
import com.weldavan.net.msg.SpringProvider;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.PropertyUtil;
import com.weldavan.util.TimeUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameServerManager {
	
	private static final GameServerManager DEFAULT = new GameServerManager();
	
	public static GameServerManager getDefault() {
		return DEFAULT;
	}
	
	public static boolean isCrossRunning() {
		return getDefault().running;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Set true after a successful heartbeat, and false after a failure or when the application is
	 * not running.
	 */
	private boolean running;
	
	public void init() {
		// 上传服务器id
		TaskMsg task = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				uploadServerIds();
			}
			
		});
		TaskMsgProvider.getDefault().addTaskMsg(task);
		
		//心跳线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				//等待程序启动
				while (!SpringProvider.getDefault().isRunning()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// host and port are parsed once from the configured "host:port" and cached. While
				// check is true, a port probe is still pending.
				String host = null;
				int port = 0;
				boolean check = true;
				
				GameServerManager manager = GameServerManager.getDefault();
				// Earliest time at which the next error log may include the exception. That
				// happens at most once per 300000 ms (5 minutes); in between, only "cross close!"
				// is logged.
				long time = System.currentTimeMillis();
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						continue;
					}
					
					// The status refresh runs on every tick, even without a cross host, and its
					// failures are ignored.
					try {
						ServerInfoManager.getDefault().updateStatus();
					} catch (Throwable e) {
					}
					
					try {
						if (CrossBootstarp.getDefault().getHost() == null) {
							continue;
						}
						
						if (!SpringProvider.getDefault().isRunning()) {
							if (manager.running) {
								manager.running = false;
								manager.logger.info("cross close!");
							}
							continue;
						}
						
						if (host == null) {
							String[] strs = CrossBootstarp.getDefault().getHost().split("\\:");
							host = strs[0];
							port = Integer.valueOf(strs[1]);
						}
					} catch (Throwable e) {
						if (manager.running) {
							manager.running = false;
							long now = System.currentTimeMillis();
							if (time <= now) {
								manager.logger.error("cross close : {}", e);
								time = now + 300000;
							} else {
								manager.logger.error("cross close!");
							}
						}
					}
					
					try {
						// The probe has a 3-second timeout, and a success clears check. A false
						// result still lets the heartbeat run; only a thrown error skips the rest
						// of the tick.
						if (check) {
							if (PropertyUtil.isConnect(host, port, 3000)) {
								check = false;
							}
						}
					} catch (Throwable e) {
						continue;
					}
					
					// A heartbeat needs a positive server id.
					int sid = ServerInfoManager.getDefault().getServerId();
					if (sid <= 0) {
						continue;
					}
					
					try {
						CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
						action.heartbeat(sid);	
						
						// The log line is written only when the state changes, not on every
						// successful tick.
						if (!manager.running) {
							manager.running = true;
							manager.logger.info("cross connecting!");
						}
					} catch (Throwable e) {
						if (manager.running) {
							manager.running = false;
							long now = System.currentTimeMillis();
							if (time <= now) {
								manager.logger.error("cross close : {}", e);
								time = now + 300000;
							} else {
								manager.logger.error("cross close!");
							}
						}
						
						// After a failed heartbeat, the connectivity probe is armed again for the
						// next tick.
						check = true;
					}
				}
			}
		}, "game-heart").start();
	}
	
	/**
	 * 上传服务器id
	 */
	public void uploadServerIds() {
		try {
			// If this task runs before startup has finished, it logs and returns, and nothing here
			// repeats it.
			if (!SpringProvider.getDefault().isRunning()) {
				logger.error("upload server ids error : not start complete");
				return;
			}
			
			ServerConfigure configure = ServerInfoManager.getDefault().getServerConfigure();
			if (configure != null) {
				// The configured id is used unless server info exists, in which case its server id
				// wins. It is sent together with the merged server ids.
				int serverId = configure.getId();
				ServerInfo info =  ServerInfoManager.getDefault().getServerInfo();
				if (info != null) {
					serverId = info.getServerId();
				}
				
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				action.addServerIds(serverId, configure.getMergeServerIds());
				logger.warn("upload server ids : " + serverId + "-" + configure.getMergeServerIds());
			} else {
				logger.error("server configure is null!");
			}
		} catch (Exception e) {
			logger.error("upload server ids exception!");
		}
	}
	
	public int getOpenDays() {
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		if (serverInfo != null && serverInfo.getOpenTime() != null) {
			// The opening day counts as day 1: getCountDay gives day numbers, so their difference
			// is 0 on the opening day, which gives 1. Missing server info or open time also gives 1.
			return TimeUtil.getCountDay(new java.util.Date()) - TimeUtil.getCountDay(serverInfo.getOpenTime()) + 1;
		}
		return 1;
	}
	
}

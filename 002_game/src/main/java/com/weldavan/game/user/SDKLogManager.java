package com.weldavan.game.user;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.util.HttpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向sdk平台发送日志: writes the CH channel events to a logger and posts each, as its JSON, to the
 * platform server (the host of ServerInfoManager): /log/ch_log.do for the events of addCHLog and
 * execLog, /log/new_ch_log.do for those of addNewCHLog. Posts run one at a time on the manager's
 * own thread, so a slow platform does not hold up the game; shutdown sends what is queued.
 */
public class SDKLogManager {

	private static final SDKLogManager DEFAULT = new SDKLogManager();

	public static SDKLogManager getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/** CH日志 */
	private Logger chLogger = LoggerFactory.getLogger("ch.log");
	/** 新CH日志 */
	private Logger newChLogger = LoggerFactory.getLogger("ch.new.log");

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public void addCHLog(IUser user, JSONObject json) {
		execLog(user, json, chLogger);
	}

	public void addNewCHLog(IUser user, JSONObject json) {
		log(user, json, newChLogger, "/log/new_ch_log.do");
	}

	/**
	 * Writes the event to the given logger and sends it like addCHLog.
	 */
	public void execLog(IUser user, JSONObject json, Logger logger) {
		log(user, json, logger, "/log/ch_log.do");
	}

	private void log(IUser user, JSONObject json, Logger target, String path) {
		final String content = json.toJSONString();
		target.info("{},{}", user.getId(), content);
		final String url = ServerInfoManager.getDefault().getHost() + path;
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtil.sendPost(url, true, content, 3000);
					} catch (Throwable e) {
						logger.error(url, e);
					}
				}
			});
		} catch (Throwable e) {
			// After shutdown the event is only in the log.
			logger.error(url, e);
		}
	}

	/**
	 * Sends the queued events, waiting at most 30 seconds, and stops the thread.
	 */
	public void shutdown() {
		executor.shutdown();
		try {
			if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
				logger.error("sdk log not all sent");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

/*
 * Writes one comma-separated line per call after the user prefix from generalBuffer: news appends
 * level and id on the "news" channel, and flush appends level and sycee on "news.flush".
 */
package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsLogger extends BaseLogger {

	private static Logger newsLogger = LoggerFactory.getLogger("news");
	private static Logger newsFlushLogger = LoggerFactory.getLogger("news.flush");
	
	public static final void news(IUser user,short level,int id) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(level).append(",").append(id);
		newsLogger.info(buffer.toString());
	}
	
	public static final void flush(IUser user,short level,int sycee) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(level).append(",").append(sycee);
		newsFlushLogger.info(buffer.toString());
	}
}

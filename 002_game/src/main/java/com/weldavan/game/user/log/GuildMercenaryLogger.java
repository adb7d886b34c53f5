/*
 * Writes one comma-separated line per mercenary record to the "guild.mercenary" logger:
 * generalBuffer's prefix followed by the instance id and the role id. No JSON event is sent and no
 * exception is caught.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 军团战 佣兵日志
 * 
 *
 */
public class GuildMercenaryLogger extends BaseLogger {
	
	private static Logger mercenaryLogger = LoggerFactory.getLogger("guild.mercenary");
	
	/**
	 * 佣兵记录
	 * 
	 * @param user
	 * @param instanceId 唯一id
	 * @param roleId 角色id
	 */
	public static final void mercenary(IUser user, long instanceId, int roleId) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(roleId);
		
		mercenaryLogger.info(buffer.toString());
	}
	
}

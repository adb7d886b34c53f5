package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封神榜
 * 
 * 
 */
public class HaotianTowerLogger extends BaseLogger {
	
	private static Logger haotianLogger = LoggerFactory.getLogger("haotian");
	
	/**
	 * 占领封神榜
	 * 
	 * @param user
	 * @param layer 层
	 * @param pos 位置
	 * @param targetId 占领角色id
	 */
	public static final void occupied(IUser user, int layer, int pos, int targetId) {
		StringBuilder buffer = generalBuffer(user);
		// The columns after the general fields are layer, pos, targetId; an occupation sends no CH
		// event.
		buffer.append(",").append(layer).append(",").append(pos).append(",").append(targetId);
		
		haotianLogger.info(buffer.toString());
	}
}

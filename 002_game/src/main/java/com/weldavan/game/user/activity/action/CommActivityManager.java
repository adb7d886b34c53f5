/*
 * Process-wide registry mapping activity type codes to their action handlers, reached through the
 * single DEFAULT instance. Handlers are registered under getActType() and looked up by the same
 * short code.
 */
package com.weldavan.game.user.activity.action;

import java.util.Map;

import org.jboss.netty.util.internal.ConcurrentHashMap;
import org.slf4j.LoggerFactory;

/**
 * 活动操作管理类
 */
public class CommActivityManager {
	private static final CommActivityManager DEFAULT = new CommActivityManager();

	public static CommActivityManager getDefault() {
		return DEFAULT;
	}

	private Map<Short, CommActivityAction> typeMap = new ConcurrentHashMap<Short, CommActivityAction>();

	/**
	 * 注册类到映射中
	 * 
	 * @param action
	 */
	public <T extends CommActivityAction> void regist(T action) {
		CommActivityAction exist = typeMap.get(action.getActType());
		if ((exist = typeMap.get(action.getActType())) != null) {
			LoggerFactory.getLogger(getClass()).error("activity action is exist : {}, {}, {}", action.getActType(),
					exist.getClass().getSimpleName(), action.getClass().getSimpleName());
		}
		// A duplicate type code is logged but still replaces the earlier handler, so the last
		// registered action wins.
		typeMap.put(action.getActType(), action);
	}

	/**
	 * 获取指定的类型操作类
	 * 
	 * @param actType
	 * @return
	 */
	public CommActivityAction get(short actType) {
		return typeMap.get(actType);
	}
}

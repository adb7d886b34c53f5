/*
 * Abstract base for per-type activity admin actions, parameterised by the activity class.
 * Subclasses supply newInstance and update. remove and getAllByJsonStr default to refusing, and
 * reload defaults to success. The type code comes from the ActivityDeclare annotation on the
 * concrete class, and CommActivityManager uses it as the registry key.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动操作接口
 */
public abstract class CommActivityAction<T extends CommActivity<?>> {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 创建活动对象
	 * 
	 * @return
	 */
	public abstract T newInstance();

	/**
	 * 更新或新增数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public abstract ServletResult update(T data, JSONObject jsonObject);

	/**
	 * 删除数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public ServletResult remove(JSONObject jsonObject) {
		return new ServletResult((short) 1, "not remove!");
	}

	/**
	 * 获取活动所有数据
	 * 
	 * @return
	 */
	public ServletResult getAll() {
		// A subclass enables listing just by returning a non-null JSON string. The default null
		// becomes a code 1 result.
		String data = getAllByJsonStr();
		if (data == null) {
			return new ServletResult((short) 1, "not get all!");
		}

		return new ServletResult((short) 0, data);
	}

	/**
	 * 获取活动所有数据
	 * @return
	 */
	protected String getAllByJsonStr() {
		return null;
	}

	/**
	 * 获取类的类型
	 * 
	 * @return
	 */
	protected short getActType() {
		// The annotation is read from the runtime subclass. A missing annotation logs an error and
		// yields 0, so such actions all share key 0.
		ActivityDeclare declare = getClass().getAnnotation(ActivityDeclare.class);
		if (declare == null) {
			logger.error("not found activity annotation : {}", getClass().getSimpleName());
			return 0;
		}

		return declare.actType();
	}

	/**
	 * 更新配置
	 * 
	 * @return
	 */
	public ServletResult reload() {
		return new ServletResult((short) 0, "ok");
	}
}

/*
 * Base for a sub-feature of a main service: it holds its own open config, loaded by its own open
 * id, and answers open checks the same way LogicService does. loadOpenData runs from the
 * constructor and again whenever the owning service reloads its sub-data; an open id of zero or
 * less clears fconfig. While LogicManager.ignore is set or no config exists, the sub-feature
 * reports open and checkFuncOpen returns 0.
 */
package com.weldavan.game.user.service;

import com.weldavan.game.db.data.FunctionopenConfig;
import com.weldavan.game.db.data.FunctionopenConfigProvider;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;

/**
 * 子逻辑服务，管理单个功能对玩家的影响逻辑
 *
 */
public abstract class LogicSubService {
	/**
	 * 开放表配置
	 */
	protected FunctionopenConfig fconfig;
	
	public LogicSubService() {		
		loadOpenData();
	}
	
	/**
	 * 功能开放ID
	 * @return
	 */
	public abstract int getOpenId();
	
	
	/**
	 * 开放触发
	 * @param user
	 */
	public abstract void openTrigger(IUser user);
	
	/**
	 * 用户登录通知。
	 * @param user
	 */
	public abstract void loginMsg(IUser user);
	
	/**
	 * loginMsg为空消息,true表示isFuncOpen为true也进行loginMsg
	 * @return
	 */
	public boolean isLoginMsg() {
		return false;
	}
	
	/**
	 * 载入开放数据
	 */
	public void loadOpenData() {
		int openId = getOpenId();
		if(openId <= 0) {
			fconfig = null;
			return;
		}
		
		fconfig = FunctionopenConfigProvider.getDefault().get(openId);
	}
	
	/**
	 * 判断
	 * @return
	 */
	private boolean check() {
		//忽略模式时(功能模块的开放条件则进行启动)
		if(LogicManager.ignore) {
			return false;
		}
		//不在忽略模式时，配置表无记录
		if(fconfig == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 是否功能开放了
	 * @returns
	 */
	public boolean isFuncOpen(OpenParam openParam) {
		// LogicManager uses the OpenParam form at login and reconnect, and the IUser form when a
		// condition value is reached.
		return check() ? fconfig.isOpen(openParam) : true;
	}

	/**
	 * 是否功能开放了
	 * @param user
	 * @return
	 */
	public boolean isFuncOpen(IUser user) {
		return check() ? fconfig.isOpen(user) : true;
	}
	
	/**
	 * 功能开放检查，返回那些TipsXml
	 * @param user
	 * @return
	 */
	public short checkFuncOpen(IUser user) {
		return check() ? fconfig.checkOpen(user) : 0;
	}
	
	/**
	 * 获取开发条件
	 * @return
	 */
	public FunctionopenConfig getOpenConfig() {
		return fconfig;
	}
	
	/**
	 * 忽略时
	 * @return
	 */
	public boolean isIgnore() {
		return LogicManager.ignore;
	}
	
	public int getMemoirId() {
		return fconfig == null ? 0 : fconfig.getMemoirId();
	}
}

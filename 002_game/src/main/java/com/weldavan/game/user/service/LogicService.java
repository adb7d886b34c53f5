/*
 * Base for a feature's main logic: it loads the feature's open config by its open id and answers
 * whether the feature is open for a player. The constructor and LogicManager.reload both call
 * loadOpenData, which sets fconfig and then reloads each entry of the subServices field. check is
 * false while LogicManager.ignore is set or no config was found; in that case isFuncOpen and
 * isSubFuncOpen report open and checkFuncOpen returns 0. LogicManager reads sub-services through
 * getSubServices, while loadOpenSubData and isSubFuncOpen use the subServices field.
 */
package com.weldavan.game.user.service;

import com.weldavan.game.db.data.FunctionopenConfig;
import com.weldavan.game.db.data.FunctionopenConfigProvider;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;

/**
 * 主逻辑服务，管理单个功能对玩家的影响逻辑
 *
 */
public abstract class LogicService {
	/**
	 * 开放表配置
	 */
	protected FunctionopenConfig fconfig;
	//子功能模块
	protected LogicSubService[] subServices;
	
	public LogicService() {		
		loadOpenData();
	}
	
	/**
	 * 功能开放ID
	 * @return 0表示无开放
	 */
	public abstract int getOpenId();
	
	
	
	
	/**
	 * 功能主界面的sortId
	 * @return
	 */
	public abstract int getSWeight();
	
	/**
	 * 子功能模块，为null表示无子功能
	 * @return
	 */
	public LogicSubService[] getSubServices() {
		return null;
	}
	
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
	 * loginMsg为空消息,true表示isFuncOpen为true也进行loginMsg(ture可替换成isLoginMsg的super)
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
		// An open id of zero or less means no unlock conditions, so fconfig is cleared and the
		// feature counts as always open.
		if(openId <= 0) {
			fconfig = null;
			loadOpenSubData();
			return;
		}
		
		fconfig = FunctionopenConfigProvider.getDefault().get(openId);
		loadOpenSubData();
	}
	
	/**
	 * 子服务开放加载
	 */
	public void loadOpenSubData() {
		if(subServices != null) {
			for (LogicSubService data : subServices) {
				data.loadOpenData();
			}
		}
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
	
	public int getMemoirId() {
		return fconfig == null ? 0 : fconfig.getMemoirId();
	}
	
	/**
	 * 忽略时
	 * @return
	 */
	public boolean isIgnore() {
		return LogicManager.ignore;
	}
	
	/**
	 * 子功能是否开放
	 */
	public boolean isSubFuncOpen(IUser user, int funcId) {
		// A funcId matching no sub-service, or no sub-services at all, counts as open. Only the
		// first sub-service with that open id is checked.
		if(!check() || subServices == null || subServices.length <= 0) {
			return true;
		}
		
		for (LogicSubService subService : subServices) {
			if(subService.getOpenId() == funcId) {
				return subService.isFuncOpen(user);
			}
		}
		
		return true;
	}
}

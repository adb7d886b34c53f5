/*
 * Keeps a registry of feature logic services and fires their login, reconnect and unlock hooks for
 * players. addService indexes each service, with its sub-services, in a LogicOpenGroup keyed by
 * the condition type and value read from its open config. reload rebuilds that index into a fresh
 * group and swaps it in whole. loginMsg walks every registered service, and reconnectMsg walks
 * only the reconnect list. The triggerBy methods look up the services keyed to a reached stage,
 * VIP level, guild level, practice, road function or server open day, then run them for one player
 * or for every online player.
 */
package com.weldavan.game.user.service;

import com.weldavan.game.db.data.FunctionopenConfig;
import com.weldavan.game.db.data.recharge.VipConfigProvider;
import com.weldavan.game.obj.other.OpenGroup;
import com.weldavan.game.obj.other.OpenItem;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.PlayerPracticeMissionHelper;
import com.weldavan.game.user.helper.PlayerRecoveryHelper;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 逻辑管理器，用来管理逻辑服务
 *
 */
public class LogicManager {
	/**
	 * Global switch read by LogicService and LogicSubService. While it is true, their open checks
	 * report every feature as open, and trigger skips its initialising loginMsg call.
	 */
	public static boolean ignore = false;
	private final static LogicManager DEFAULT = new LogicManager(); 
	public static LogicManager getDefault() {
		return DEFAULT;
	}
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * 初始时添加服务的地方，为所有逻辑服务实现类添加到这里
	 */
	private volatile List<LogicService> serviceList = new ArrayList<>();
	/**
	 * 断线重连信息
	 */
	private volatile List<LogicService> reconnectList = new ArrayList<>();
	/**
	 * 逻辑开放分组
	 */
	private volatile LogicOpenGroup logicOpenGroup = new LogicOpenGroup();
	
	public void init() {
	}
	
	public void addService(LogicService service) {
		addService(service, false);
	}
	
	/**
	 * A service already in the list, by equals, is rejected with an error log, so each service is
	 * indexed once. Registration order is kept, and it is the order in which loginMsg and reload
	 * visit services. Only PlayerInfoHelper and PlayerRecoveryHelper instances are also added to
	 * the reconnect list.
	 */
	private void addService(LogicService service, boolean loginGet) {
		if(serviceList.contains(service)) {
			logger.error("has service {}", service.getClass());
			return;
		}
		
		this.serviceList.add(service);
		
		if(service instanceof PlayerInfoHelper || service instanceof PlayerRecoveryHelper) {
			reconnectList.add(service);
		}
		
		this.addOpenService(service, this.logicOpenGroup);
	}
	
	/**
	 * 添加服务开放和监听
	 * @param service
	 */
	private void addOpenService(LogicService service, LogicOpenGroup logicOpenGroup) {
		//服务监听
		FunctionopenConfig fconfig = service.getOpenConfig();
		// A missing config, or one with no condition groups, leaves the main service unindexed,
		// but its sub-services are still indexed further down.
		if(fconfig == null || fconfig.getConditionList().isEmpty()) {
			//没开放条件
		}
		else {
			for (OpenGroup openGroup : fconfig.getConditionList()) {
				for (OpenItem item : openGroup.getList()) {
					// Values of zero or below are never indexed, so such a condition can never
					// fire the service.
					if(item.getValue() <= 0) {
						continue;
					}
					// The condition type picks the index: 1 stage, 2 VIP level, 3 level, 4 guild
					// level, 5 practice, 6 road function, 7 server open day. Other types are
					// ignored. A service is added once for each matching item, so it can sit under
					// several keys, or twice under the same key.
					if(item.getType() == 1) {
						logicOpenGroup.getStagePojo().addService(item.getValue(), service);
					}
					else if(item.getType() == 2) {
						// VIP values above the configured maximum VIP level are dropped before the
						// narrowing cast to the byte key.
						if (item.getValue() <= VipConfigProvider.getDefault().getMaxVipLevel()) {
							logicOpenGroup.getVipPojo().addService((byte) item.getValue(), service);
						}
					}
					else if(item.getType() == 3) {
						// The casts matter because each map key must box to the same type the
						// trigger methods look up with; Short 3 and Integer 3 are different
						// HashMap keys.
						logicOpenGroup.getLevelPojo().addService((short) item.getValue(), service);
					}
					else if(item.getType() == 4) {
						logicOpenGroup.getGuildPojo().addService((short) item.getValue(), service);
					}
					else if(item.getType() == 5) {
						logicOpenGroup.getPracticePojo().addService(item.getValue(), service);
					}
					else if(item.getType() == 6) {
						logicOpenGroup.getRoadPojo().addService(item.getValue(), service);
					}
					else if(item.getType() == 7) {
						logicOpenGroup.getOpenDayPojo().addService(item.getValue(), service);
					}
				}
			}
		}
		
		// Sub-services come from the service itself, not from its config, so they are indexed even
		// when the main service has no conditions.
		LogicSubService[] subServices = service.getSubServices();
		if(subServices == null || subServices.length <= 0) {
			return;
		}
		
		for (LogicSubService subService : subServices) {
			fconfig = subService.getOpenConfig();
			if(fconfig == null || fconfig.getConditionList().isEmpty()) {
				//没开放条件
				continue;
			}
			
			// Same mapping as for main services, but into each pojo's sub-service maps.
			for (OpenGroup openGroup : fconfig.getConditionList()) {
				for (OpenItem item : openGroup.getList()) {
					if(item.getValue() <= 0) {
						continue;
					}
					if(item.getType() == 1) {
						logicOpenGroup.getStagePojo().addSubService(item.getValue(), subService);
					}
					else if(item.getType() == 2) {
						if (item.getValue() <= VipConfigProvider.getDefault().getMaxVipLevel()) {
							logicOpenGroup.getVipPojo().addSubService((byte) item.getValue(), subService);
						}
					}
					else if(item.getType() == 3) {
						logicOpenGroup.getLevelPojo().addSubService((short) item.getValue(), subService);
					}
					else if(item.getType() == 4) {
						logicOpenGroup.getGuildPojo().addSubService((short) item.getValue(), subService);
					}
					else if(item.getType() == 5) {
						logicOpenGroup.getPracticePojo().addSubService(item.getValue(), subService);
					}
					else if(item.getType() == 6) {
						logicOpenGroup.getRoadPojo().addSubService(item.getValue(), subService);
					}
					else if(item.getType() == 7) {
						logicOpenGroup.getOpenDayPojo().addSubService(item.getValue(), subService);
					}
				}
			}
		}
	}
	
	/**
	 * 重新加载
	 */
	public void reload() {
		// Builds into a new group and assigns it only at the end, so triggers running meanwhile
		// keep reading the old complete index, never a half-filled one. The volatile field
		// publishes the new reference to other threads.
		LogicOpenGroup logicOpenGroup = new LogicOpenGroup();
		for (LogicService service : serviceList) {
			// Each service re-reads its config, and its sub-services' configs, before indexing, so
			// changed open conditions take effect in the new index.
			service.loadOpenData();
			
			this.addOpenService(service, logicOpenGroup);
		}
		this.logicOpenGroup = logicOpenGroup;
	}
	
	/**
	 * 进入游戏消息
	 */
	public void loginMsg(IUser user) {
		// Road function ids are fetched only when some main service is keyed by a road condition;
		// otherwise null goes into OpenParam.
		List<Integer> funcIds = null;
		if (logicOpenGroup.hasRoad()) {
			funcIds = RoadHelper.getDefault().getFuncIds(user);
		}
		
		LogicSubService[] subServices = null;
		OpenParam openParam = OpenParam.create(user, funcIds);
		// Each service, and separately each of its sub-services, gets loginMsg when it reports
		// isLoginMsg or is open for this player. A sub-service is checked on its own even when its
		// parent is closed. Failures are logged per call, so one failing service does not stop the
		// rest.
		for (LogicService service : serviceList) {
			//开放或isLoginMsg为是
			if(service.isLoginMsg() || service.isFuncOpen(openParam)) {
				try {
					service.loginMsg(user);
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
			
			subServices = service.getSubServices();
			if(subServices != null) {
				for (LogicSubService subService : subServices) {
					//开放或isLoginMsg为是
					if(subService.isLoginMsg() || subService.isFuncOpen(openParam)) {
						try {
							subService.loginMsg(user);
						} catch (Throwable e) {
							logger.error("", e);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 功能主服务触发
	 * @param openList
	 */
	private void trigger(IUser user, List<LogicService> openList) {
		// Runs the services keyed to a condition value just reached. A service that is still
		// closed, for example one that also needs another condition, is skipped. For an open
		// service, loginMsg runs first unless ignore is on or isLoginMsg is true. Then openTrigger
		// runs, followed by the practice mission and memoir hooks when the open id or memoir id is
		// positive.
		for (LogicService service : openList) {
			//判断是否开放了
			if(!service.isFuncOpen(user)) {
				continue;
			}
			
			//忽略标记时isLoginMsg无法记录初始化
			if(!service.isIgnore() && !service.isLoginMsg()) {
				//初始化，避免数据没有
				try {
					service.loginMsg(user);
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
			
			//进行触发
			try {
				service.openTrigger(user);
			} catch (Throwable e) {
				logger.error("", e);
			}
			
			//实践任务id
			if(service.getOpenId() > 0) {
				PlayerPracticeMissionHelper.getDefault().triggerOpen(user, service.getOpenId());
			}
			
			//剧情回忆id
			if(service.getMemoirId() > 0) {
				PlayerRoleMemoirsHelper.getDefault().trigger(user, service.getMemoirId(), false);
			}
		}
	}
	
	/**
	 * 功能子服务触发
	 * @param subOpenList
	 */
	private void triggerSub(IUser user, List<LogicSubService> subOpenList) {
		// Same steps as trigger, applied to sub-services.
		for (LogicSubService subService : subOpenList) {
			//判断是否开放了
			if(!subService.isFuncOpen(user)) {
				continue;
			}
			
			//忽略标记时isLoginMsg无法记录初始化
			if(!subService.isIgnore() && !subService.isLoginMsg()) {
				//初始化，避免数据没有
				try {
					subService.loginMsg(user);
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
			
			//进行触发
			try {
				subService.openTrigger(user);
			} catch (Throwable e) {
				logger.error("", e);
			}
			
			//实践任务id
			if(subService.getOpenId() > 0) {
				PlayerPracticeMissionHelper.getDefault().triggerOpen(user, subService.getOpenId());
			}
			
			//剧情回忆id
			if(subService.getMemoirId() > 0) {
				PlayerRoleMemoirsHelper.getDefault().trigger(user, subService.getMemoirId(), false);
			}
		}
	}

	/**
	 * 在stageId开放触发
	 * @param user
	 * @param stageId
	 */
	public void triggerByStageId(IUser user, int stageId) {
		List<LogicService> openList = logicOpenGroup.getStagePojo().getOpenList(stageId);
		if(openList != null) {
			trigger(user, openList);
		}
		
		List<LogicSubService> subOpenList = logicOpenGroup.getStagePojo().getSubOpenList(stageId);
		if(subOpenList != null) {
			triggerSub(user, subOpenList);
		}
	}
	
	/**
	 * 在vipLevel开放触发
	 * @param user
	 * @param vipLevel
	 */
	public void triggerByVipLevel(IUser user, byte oldVipLevel, byte vipLevel) {
		// A jump of more than one level fires every level in between, so no unlock is skipped. For
		// example, old 2 and new 5 visits keys 3, 4 and 5, while old 4 and new 5 takes the
		// single-key branch. If the level drops or stays the same, the loop visits nothing.
		if(oldVipLevel + 1 != vipLevel) {
			LogicOpenPojo<Byte> pojo = logicOpenGroup.getVipPojo();
			for (byte l = (byte) (oldVipLevel + 1); l <= vipLevel; l++) {
				List<LogicService> openList = pojo.getOpenList(l);
				if(openList != null) {
					trigger(user, openList);
				}
				
				List<LogicSubService> subOpenList = pojo.getSubOpenList(l);
				if(subOpenList != null) {
					triggerSub(user, subOpenList);
				}
			}
			
		}
		else {
			List<LogicService> openList = logicOpenGroup.getVipPojo().getOpenList(vipLevel);
			if(openList != null) {
				trigger(user, openList);
			}
			
			List<LogicSubService> subOpenList = logicOpenGroup.getVipPojo().getSubOpenList(vipLevel);
			if(subOpenList != null) {
				triggerSub(user, subOpenList);
			}	
		}
		
	}

	/**
	 * 在guildLevel开放触发
	 * @param user
	 * @param guildLevel
	 */
	public void triggerByGuildLevel(IUser user, short oldGuildLevel, short guildLevel) {
		// Same catch-up walk as for VIP levels, over short guild levels.
		if(oldGuildLevel + 1 != guildLevel) {
			LogicOpenPojo<Short> pojo = logicOpenGroup.getGuildPojo();
			for (short l = (short) (oldGuildLevel + 1); l <= guildLevel; l++) {
				List<LogicService> openList = pojo.getOpenList(l);
				if(openList != null) {
					trigger(user, openList);
				}
				
				List<LogicSubService> subOpenList = pojo.getSubOpenList(l);
				if(subOpenList != null) {
					triggerSub(user, subOpenList);
				}
			}
			
		}
		else {
			List<LogicService> openList = logicOpenGroup.getGuildPojo().getOpenList(guildLevel);
			if(openList != null) {
				trigger(user, openList);
			}
			
			List<LogicSubService> subOpenList = logicOpenGroup.getGuildPojo().getSubOpenList(guildLevel);
			if(subOpenList != null) {
				triggerSub(user, subOpenList);
			}	
		}
	}
	
	/**
	 * 在practiceId开放触发
	 * @param user
	 * @param practiceId
	 */
	public void triggerByPracticeId(IUser user, int practiceId) {
		List<LogicService> openList = logicOpenGroup.getPracticePojo().getOpenList(practiceId);
		if(openList != null) {
			trigger(user, openList);
		}
		
		List<LogicSubService> subOpenList = logicOpenGroup.getPracticePojo().getSubOpenList(practiceId);
		if(subOpenList != null) {
			triggerSub(user, subOpenList);
		}
	}
	
	/**
	 * 在funcId历练开放触发
	 * @param user
	 * @param funcId
	 */
	public void triggerByRoadFuncId(IUser user, int funcId) {
		List<LogicService> openList = logicOpenGroup.getRoadPojo().getOpenList(funcId);
		if(openList != null) {
			trigger(user, openList);
		}
			
		List<LogicSubService> subOpenList = logicOpenGroup.getRoadPojo().getSubOpenList(funcId);
		if(subOpenList != null) {
			triggerSub(user, subOpenList);
		}
	}
	
	/**
	 * 服务器开服天数刷新触发
	 */
	public void triggerByOpenDay() {
		try {
			// Only the exact current open day is looked up, so services keyed to earlier days are
			// not fired here.
			int day = ServerInfoManager.getDefault().getOpenDay();
			List<LogicService> openList = logicOpenGroup.getOpenDayPojo().getOpenList(day);
			List<LogicSubService> subOpenList = logicOpenGroup.getOpenDayPojo().getSubOpenList(day);
			
			//没有触发计算
			if(openList == null && subOpenList == null) {
				return;
			}
			
			List<IUser> onlines = UserHelper.getDefault().getOnlines();
			if(!onlines.isEmpty()) {
				for (IUser user : onlines) {
					if(openList != null) {
						trigger(user, openList);
					}
					if(subOpenList != null) {
						triggerSub(user, subOpenList);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 断线重连逻辑
	 * @param user
	 */
	public void reconnectMsg(IUser user) {
		// Same flow as loginMsg, but only over the reconnect list, which holds the services
		// registered as PlayerInfoHelper or PlayerRecoveryHelper.
		List<Integer> funcIds = null;
		if (logicOpenGroup.hasRoad()) {
			funcIds = RoadHelper.getDefault().getFuncIds(user);
		}
		LogicSubService[] subServices = null;
		OpenParam openParam = OpenParam.create(user, funcIds);
		//仅记录信息的
		for (LogicService service : reconnectList) {
			//开放或isLoginMsg为是
			if(service.isLoginMsg() || service.isFuncOpen(openParam)) {
				try {
					service.loginMsg(user);
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
			
			subServices = service.getSubServices();
			if(subServices != null) {
				for (LogicSubService subService : subServices) {
					//开放或isLoginMsg为是
					if(subService.isLoginMsg() || subService.isFuncOpen(openParam)) {
						try {
							subService.loginMsg(user);
						} catch (Throwable e) {
							logger.error("", e);
						}
					}
				}
			}
		}
	}
	
}

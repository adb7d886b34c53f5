/*
 * Extends the activity provider with activities created from ActivityTimeConfig entries of one
 * type, given by getActCfgType. checkConfigsAddAct runs at init with repair on and on polls with
 * repair off. It validates each config, skips those already over, and turns the rest into
 * activities through addCfgAct. Those activities then enter the normal add flow. Ending an
 * activity additionally queues a resource recoup task when its config defines a recoup mail and
 * recoup ids.
 */
package com.weldavan.game.user.activity;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.activity.ActivityTimeConfigProvider;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.PlayerResourceRecoupHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 配置活动提供者
 */
public abstract class CommCfgActivityProvider<V extends CommCfgActivity<V>> extends CommActivityProvider<V>{

	/** 活动结束,清除,发奖及资源找回 */
	protected void end(V data) {
		// Works like the base end, with one addition. The recoup runs after clearAndRewards, and a
		// failure in either step is logged separately, so one does not block the other.
		lock.lock();
		try {
		if(!data.isOver()) {
			data.setOver(true);
			this.updateDB(data);
			
			try {
				clearAndRewards(data);
			} catch (Throwable e) {
				logger.error("{}", data.getId(), e);
			}
			
			try {
				recoupResource(data);
			} catch (Throwable e) {
				logger.error("{}", data.getId(), e);
			}
		}
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public void init() {
		List<V> list = queryAll();
		for (V data : list) {
			data.init();
			// 初始化活动
			dataMap.put(data.getId(), data);
		}
		// 初始化配置信息
		this.checkConfigsAddAct(true);
		
		flushConductList();
		findCur();
		
	}
	
	@Override
	protected void flushConductList() {
		lock.lock();
		try {
			if(!dataMap.isEmpty()) {
				List<V> conductList = null;
				for(V data : dataMap.values()) {
					if(!data.isTimeOut()) {
						if(conductList == null) {
							conductList = new ArrayList<V>();
						}
						
						conductList.add(data);
					}
				}
				if(conductList == null) {
					if(!this.conductList.isEmpty()){
						this.conductList.clear();
					}
				} else {
					this.conductList = conductList;
				}
			} else if(!this.conductList.isEmpty()){
				this.conductList.clear();
			}
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public void check() {
		try {
			if (curActivity == null) {
				// While no activity is current, configs are checked on every poll, whether or not
				// the list is empty, so a config that becomes valid is picked up.
				if (!conductList.isEmpty()) {
					// 检查配置
					this.checkConfigsAddAct(false);
					flushConductList();
					findCur();
					
					if (curActivity != null) {
						execNewAct(curActivity);
						// 发送消息
						flushMsg(curActivity, true, false);
					}
				} else {
					// 检查配置
					this.checkConfigsAddAct(false);
				}
			} else if (curActivity.isTimeOut()) { // 当前活动超时
				end(curActivity);
				
				// 检查配置
				this.checkConfigsAddAct(false);
				flushConductList();
				
				// 重置当前活动
				findCur();
				
				if (curActivity != null) {
					// 开启新活动
					execNewAct(curActivity);
					// 发送消息
					flushMsg(curActivity, true, false);
				}
			} else if (curActivity.isNotStart() && curActivity.isStart(null)) { // 未开始，但是开始
				curActivity.setNotStart(false);
				// 执行开始
				execNewAct(curActivity);
				
				// 发送消息
				flushMsg(curActivity, false, false);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 检查配置并添加活动
	 */
	protected void checkConfigsAddAct(boolean repair) {
		int type = getActCfgType();
		// A type of zero or less disables config handling for this provider.
		if(type <= 0) {
			return ;
		}
		// 获取检查的活动类型配置
		List<ActivityTimeConfig> configs = ActivityTimeConfigProvider.getDefault().getCheckList(type);
		if (configs == null || configs.isEmpty()) {
			return;
		}
		
		Date beginTime = null;
		Date endTime = null;
		long now = System.currentTimeMillis();
		
		Iterator<ActivityTimeConfig> it = configs.iterator();
		while (it.hasNext()) {
			ActivityTimeConfig config = it.next();
			try {
				if (config.getTimeType() == 0) {
					beginTime = config.getBeginDate();
					endTime = config.getEndDate();
					if (beginTime == null || endTime == null
							|| endTime.getTime() <= beginTime.getTime()) {
						// timeType 0 configs without both dates, or with an end not after the
						// begin, are logged and removed from the list.
						logger.error("[{}] error day : {}, {}", 
								new Object[] { config.getId(),
							config.getBeginTime(), config.getEndTime() });
						it.remove();
						continue;
					}
					
					// The config is removed from the list once handled, whether it was already
					// over or turned into an activity.
					if (endTime.getTime() <= now) { // 结束
						it.remove();
					} else {
						// 创建活动加入
						addCfgAct(config, repair);
						it.remove();
					}
				} else {
					// Day-based configs need endDay > 0 and beginDay < endDay. For example,
					// beginDay 3 and endDay 3 is rejected.
					if (config.getEndDay() <= 0
							|| config.getBeginDay() >= config.getEndDay()) {
						logger.error("[{}] error day : {}, {}", new Object[] { config.getId(),
								config.getBeginDay(), config.getEndDay() });
						it.remove();
						continue;
					}

					if (config.getTimeType() == 1) {
						// 开服
						Date date = ServerInfoManager.getDefault().getOpenTime();
						// Before the server has an open time, or while that time is still in the
						// future, the config stays in the list and nothing is created.
						if (date == null || date.getTime() > now) { // 未开
							continue;
						}
						// The end is endDay days counted from the open time. With endDay 7, once
						// that date has passed the config is removed instead of added.
						Date endDate = ResetTimeUtil.getNextTimeByDay(date,
								config.getEndDay()); // 距开服天数
						if (endDate.getTime() <= now) { // 结束
							it.remove();
						} else {
							// 创建活动加入
							addCfgAct(config, repair);
							it.remove();
						}
					}
				}
			} catch (Throwable e) {
				// A failing config is logged, and the loop continues with the next one.
				logger.error("[{}] add cfg act exception : {}", config.getId(), e);
			}
		}
	}
	
	/**
	 * 获取配置类型
	 * @return
	 */
	public abstract int getActCfgType();
	
	/** 创建活动数据 */
	protected abstract V newInstance();
	
	/**
	 * 通过配置添加活动
	 * @param config
	 */
	protected void addCfgAct(ActivityTimeConfig config, boolean repair) {
		// An existing activity with this config id blocks creation; in repair mode it may be
		// refreshed instead.
		if(checkOldAct(config, repair)) { // 有老配置的活动
			return ;
		}
		
		// 创建活动数据
		JSONObject json = createCfgData(config);
		if(json != null) {
			// 创建活动
			V data = newInstance();
			// The activity id is the negated config id. For config 12 the id is -12, which is the
			// same value on every run for the same config.
			data.setId(-config.getId());
			data.setDatas(json.toString());
			// 设置为配置
			data.initCfg(config);
			// init parses the JSON set just above, and initCfg copies the config times. add then
			// caches the activity, inserts it into the DB and may make it current.
			data.init();
			data.setCreateTime(new Date());
			// 添加
			this.add(data);
		}
	}
	
	/**
	 * 检查老配置 
	 * @param config
	 * @return true 存在,false 不存
	 */
	protected boolean checkOldAct(ActivityTimeConfig config, boolean repair) {
		if(!dataMap.isEmpty()) {
			// The first activity with a matching cfgId counts as the old one, whether or not it
			// has ended.
			for(V data : dataMap.values()) {
				if(data.getCfgId() == config.getId()) { // 本类型
					if(repair) {
						JSONObject json = createCfgData(config);
						if(json != null) {
							boolean update = false;
							String strs = json.toString();
							// The JSON is regenerated and compared as text; any difference stores
							// it and re-parses it.
							if(data.getDatas() == null || !data.getDatas().equals(strs)) {
								data.setDatas(strs);
								// 初始化
								data.init();
								update = true;
							}
							
							// 是否有变化
							if(data.isChange(config)) {
								data.initCfg(config);
								update = true;
							}
							
							// A change in the data or the config is written through update, which
							// also reselects the current activity and resends messages.
							if(update) { // 有更新
								// 更新
								update(data);
							}
						}
					}
					
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 通过配置创建数据
	 * @param config
	 * @return
	 */
	protected abstract JSONObject createCfgData(ActivityTimeConfig config);
	
	/**
	 * 重新加载所有配置活动
	 */
	public void reloadAllCfgAct() {
		this.checkConfigsAddAct(true);
	}
	
	/**
	 * 资源找回
	 * @param data
	 */
	protected void recoupResource(final V data) {
		// Only activities with a positive cfgId whose config has a recoup mail id above zero and a
		// non-null id array get a recoup.
		if(data.getCfgId() > 0) {
			ActivityTimeConfig config = ActivityTimeConfigProvider.getDefault().get(data.getCfgId());
			if(config != null && config.getRecoupMailId() > 0 && config.getRecoupIdsArray() != null) {
				final int[] ids = config.getRecoupIdsArray();
				final int mailId = config.getRecoupMailId();
				
				// The recoup is wrapped in a TaskMsg and queued with the default TaskMsgProvider
				// instead of running while end holds its lock.
				TaskMsg msg = new TaskMsg(new Runnable() {
					@Override
					public void run() {
						logger.info("recoup resource begin : {}, {}, {}", data.getId(), data.getCfgId(), mailId);
						PlayerResourceRecoupHelper.getDefault().recoupAll(mailId, ids);
						logger.info("recoup resource end : {}, {}, {}, ", 
								data.getId(), data.getCfgId(), StringUtil.formatArray(ids, "_"));
					}
				});
				TaskMsgProvider.getDefault().addTaskMsg(msg);
			}
		}
	}
}

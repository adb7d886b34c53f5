/*
 * Keeps every activity of one kind in memory, picks the one that is current, and drives its life
 * cycle: start, messages to online users, end with rewards, and DB writes. init loads all rows,
 * then flushConductList rebuilds the list of activities that have not timed out, and findCur
 * chooses the current one from that list. check is the poll step, and add, update, delete and
 * earlyTermination are the admin changes. Each of them repeats the sequence flush, findCur,
 * execNewAct, flushMsg. The lock guards conductList rebuilds, the choice of current activity and
 * end.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动管理
 */
public abstract class CommActivityProvider<V extends CommActivity<V>> {
	/***************** 策略相关的结构 ******************/
	/** 锁 */
	protected ReentrantLock lock = new ReentrantLock();
	/** 数据(存所有活动,包括过期的,对后期运营数据统计有用) */
	protected final Map<Integer, V> dataMap = new ConcurrentHashMap<Integer, V>();
	/** 当前活动 */
	protected volatile V curActivity;
	/** 未过期的活动列表 */
	protected List<V> conductList = new ArrayList<V>();

	/** 日志 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 构建
	 */
	public CommActivityProvider() {
		// Every provider built registers itself with the shared manager, so a subclass is
		// registered before its own field initializers run.
		CommActivityManager.getDefault().addProvider(this);
	}

	/** 设置结束时间 */
	protected void earlyTermination(V data) {
		// A finished activity is left alone. Otherwise timeType 0 moves the end date to now, and
		// other time types zero the begin and end day counts, before end runs.
		if(!data.isOver()) {
			if (data.getTimeType() == 0) {
				data.setEndTime(new Date());
			} else {
				data.setBeginDay(0);
				data.setEndDay(0);
			}
			
			this.end(data);
		}
	}
	
	/** 活动结束 */
	protected void end(V data) {
		// The lock plus the isOver check make end run its body at most once per activity, even
		// when poll and admin calls overlap.
		lock.lock();
		try {
		if(!data.isOver()) {
			// The over flag and the DB update come before clearAndRewards, so a failing reward
			// step is only logged and the activity still counts as ended.
			data.setOver(true);
			this.updateDB(data);
			
			try {
				clearAndRewards(data);
			} catch (Throwable e) {
				logger.error("{}", data.getId(), e);
			}
		}
		} finally {
			lock.unlock();
		}
	}
	/** 清除,及发奖 */
	protected abstract void clearAndRewards(V data);
	/**
	 * 发送消息
	 * @param user
	 */
	protected abstract void sendMsg(IUser user, V data);
	/** 查询所有 */
	protected abstract List<V> queryAll();
	/** 插入到db */
	public abstract void insertDB(V data);
	/** 更新到db */
	public abstract void updateDB(V data);
	/** 从db删除 */
	public abstract void deleteDB(V data);
	
	/** 通过Id获取 */
	public V get(int id) {
		return dataMap.get(id);
	}

	/** keys */
	public Collection<Integer> keys() {
		return dataMap.keySet();
	}
	/** values */
	public Collection<V> values() {
		return dataMap.values();
	}
	
	/** 是否包含key */
	public boolean containsKey(int tid) {
		return dataMap.containsKey(tid);	
	}

	/** 添加新数据 */
	public void put(V v) {
		dataMap.put(v.getId(), v);
	}

	/** 大小 */
	public int size() {
		return dataMap.size();
	}

	/** 删除 */
	public V remove(int id) {
		return dataMap.remove(id);
	}

	/**
	 * 返回所有活动数据
	 * @return
	 */
	public Map<Integer, V> getDataMap() {
		return dataMap;
	}

	/**
	 * 是否空
	 * @return
	 */
	public boolean isEmpty() {
		return dataMap.isEmpty();
	}
	
	/**
	 * 返回当前活动
	 * @return
	 */
	public V getCurActivity() {
		return curActivity;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		// Every row from queryAll, ended ones included, is initialized and cached; only then can
		// the conduct list and the current activity be derived.
		List<V> list = queryAll();
		for (V data : list) {
			data.init();
			// 初始化活动
			dataMap.put(data.getId(), data);
		}
		flushConductList();
		findCur();
		
	}
	/**
	 * 加载进行中的活动
	 */
	protected void flushConductList() {
		lock.lock();
		try {
			// The fresh list is swapped in only when at least one activity is still within time.
			// If none are, the existing list is cleared instead. Either way conductList holds
			// exactly the activities that have not timed out.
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
	/** 轮询 */
	public void check() {
		try {
			// With no current activity, a new one is searched for only while some activity is
			// still in time.
			if (curActivity == null) {
				if (!conductList.isEmpty()) {
					flushConductList();
					findCur();
					
					if (curActivity != null) {
						execNewAct(curActivity);
						// 发送消息
						flushMsg(curActivity, true, false);
					}
				}
			} else if (curActivity.isTimeOut()) { // 当前活动超时
				// The timed-out current activity is ended before the list is rebuilt, so it drops
				// out and findCur can move on to the next one.
				end(curActivity);
				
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
	 * 每天检查，只保留每天变化的，
	 * <p> 只适合引入玩家的活动
	 * */
	public void dailyCheck() {
		try {
			// Only timeType 2 activities are re-announced daily, and only to online users for whom
			// the activity has started.
			if (curActivity != null && curActivity.getTimeType() == 2) {
				List<IUser> onlines = UserHelper.getDefault().getOnlines();
				for(IUser user : onlines) {
					if(!curActivity.isStart(user)) {
						continue;
					}
					
					// 发送消息
					try {
						sendMsg(user, curActivity);
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/** 提前结束 */
	public void earlyTermination() {
		// Subclasses can veto early termination by overriding disableEarlyTermination, which
		// returns false here.
		if(disableEarlyTermination()) {
			logger.info("disable early termination ： {}", getClass().getSimpleName());
			return;
		}
		
		try {
			// Nothing happens when there is no current activity, or it has already ended, or it
			// has not started yet.
			if (curActivity == null || curActivity.isOver()
					|| !curActivity.isStart(null)) { // 没活动
				return;
			}
			
			// The old reference is kept because findCur below replaces curActivity, and the end
			// message must go out for the old one.
			V oldData = curActivity;
			
			//设置结束时间
			this.earlyTermination(oldData);
			
			// 发送消息
			flushMsg(oldData, true, true);
			
			flushConductList();
			
			// 寻找新活动
			this.findCur();
			
			if (curActivity != null) {
				// 执行新活动
				execNewAct(curActivity);
				// 发送消息
				flushMsg(curActivity, true, false);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/** true 禁止提前结束　*/
	public boolean disableEarlyTermination() {
		return false;
	}
	
	/**
	 * 发送消息，
	 * @param reset true 是重置消息,false indef 活动或特殊
	 * @param notice true 所有在线都要通知
	 */
	protected void flushMsg(V data, boolean reset, boolean notice) {
		// With reset and notice both true, every online user gets the message. In any other case
		// only users for whom isStart(user) holds receive it. A failure for one user is logged,
		// and the loop goes on to the rest.
		if(data == null) return;
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		
		if(reset) {
			for(IUser user : onlines) {
				try {
					if(notice || data.isStart(user)) {
						sendMsg(user, data);
					}
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		} else {
			for(IUser user : onlines) {
				try {
					if(data.isStart(user)) {
						sendMsg(user, data);
					}
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}
	}

	/**
	 * 添加新活动
	 * @param data
	 */
	public void add(V data) {
		// 放入缓存
		this.put(data);
		// 插入db
		this.insertDB(data);
		//重建活动列表
		this.flushConductList();
		
		// The previous current activity is kept so it can be ended if the new data displaces it.
		V oldData = curActivity;
		
		// When the added data already is the current activity, findCur is skipped and the current
		// choice stays.
		if (curActivity == null || curActivity.getId() != data.getId()) { // 与之前的活动不一样
			// 寻找valueCur
			this.findCur();
		}
		
		if (curActivity != null) {
			// 执行新活动
			this.execNewAct(curActivity);
			
			if (oldData != null
					&& curActivity.getId() != oldData.getId()) { // 新旧交替
				
				// A displaced activity is ended only if its end time has passed. Otherwise it
				// stays in the map and may become current again later.
				if (oldData.getEndTime(null).getTime() <= System.currentTimeMillis()) {
					// 结束旧活动
					this.end(oldData);
				}
				
				// 发送消息
				this.flushMsg(curActivity, true, false);
			} else { // 新活动
				// 发送消息
				this.flushMsg(curActivity, true, false);
			}
		} else if (oldData != null) {
			// 结束旧活动
			this.end(oldData);
		}
	}

	/**
	 * 更新数据
	 * @param data
	 */
	public void update(V data) {
		// 更新db
		updateDB(data);
		// 重新寻找valueCur
		this.flushConductList();

		// The current activity is always recomputed because the updated data may change its times.
		// When the current activity stays the same, no start hook runs and only a fresh message
		// goes out.
		V oldData = curActivity;
		this.findCur();
		if (curActivity != null) { // 当前活动不为空
			if (oldData != null && curActivity.getId() != oldData.getId()) { // 与之前的不一样
				if (oldData.getEndTime(null).getTime() <= System.currentTimeMillis()) {
					// 结束旧活动
					this.end(oldData);
				}

				// 执行新活动
				this.execNewAct(curActivity);

				// 发送消息
				this.flushMsg(curActivity, true, false);
			} else {
				// 发送消息
				this.flushMsg(curActivity, true, false);
			}
		} else if (oldData != null) {
			// 结束旧活动
			this.end(oldData);
			
			// When the ended activity was still in time, a copy whose dates are set to now (or
			// whose days are zeroed) is broadcast to all online users. The cached object is left
			// unchanged.
			if (!oldData.isTimeOut()) { // 没有超时，重置为消失
				// 构造新实例 (不放入map)
				oldData = oldData.copy();
				
				if (oldData.getTimeType() == 0) {
					oldData.setBeginTime(new Date());
					oldData.setEndTime(new Date());
				} else {
					oldData.setBeginDay(0);
					oldData.setEndDay(0);
				}
				// 发送消息
				this.flushMsg(oldData, true, true);
			}
		}
	}

	/**
	 * 删除活动
	 * 
	 * @param id 活动id
	 */
	public void delete(int id) {
		// 删除内存
		V data = this.remove(id);
		// An unknown id does nothing. A deleted activity that is not current only leaves the
		// cache, the DB and the list.
		if (data != null) {
			// db删除
			deleteDB(data);
			// 清除配置活动
			this.flushConductList();
			// 删除当前
			if (curActivity != null && curActivity.getId() == id) {
				V oldData = curActivity;
				// 结束当前活动
				this.end(oldData);
				
				if (!oldData.isTimeOut()) { // 没有超时，重置为消失
					// 构造新实例 (不放入map)
					oldData = oldData.copy();
					
					if (oldData.getTimeType() == 0) {
						oldData.setBeginTime(new Date());
						oldData.setEndTime(new Date());
					} else {
						oldData.setBeginDay(0);
						oldData.setEndDay(0);
					}
					// 发送消息
					this.flushMsg(oldData, true, true);
				}
				
				// 查询新当前
				this.findCur();
				if (curActivity != null) { // 有新的活动
					// 执行新的
					this.execNewAct(curActivity);
					// 发送消息
					this.flushMsg(curActivity, true, false);
				}
			}
		}
	}
	
	/**
	 * 寻找当前活动
	 */
	protected void findCur() {
		// The emptiness check is done again under the lock, because the list may change between
		// the first check and acquiring the lock.
		if (!conductList.isEmpty()) {
			lock.lock();
			try {
				if(!conductList.isEmpty()) {
					V curData = null;
					Iterator<V> it = conductList.iterator();
					while(it.hasNext()) {
						V data = it.next();
						
						// Entries that timed out are removed from conductList in place while it is
						// scanned.
						if(data.isTimeOut()) { // 超时
							it.remove();
							continue;
						}
						
						// The first timeType 2 activity found wins at once and ends the scan.
						if(data.getTimeType() == 2) {
							curData = data; // 常驻直接用
							break;
						}
						
						// Otherwise the activity that ends first wins. For example, with end times
						// of 10:00 and 12:00, the 10:00 one becomes current.
						if(curData == null || curData.getEndTime(null).getTime() > data.getEndTime(null).getTime()) { // 保持时间最短
							curData = data;
						}
					}
					
					curActivity = curData;
					if (curActivity != null) { // 取是否开始状态
						// notStart records whether the chosen activity is still waiting for its
						// start time; check uses it to fire the start step later.
						curActivity.setNotStart(!curActivity.isStart(null));
					}
				} else if(curActivity != null) { // 原来有，现在没有
					curActivity = null;
				}
			} finally {
				lock.unlock();
			}
		} else if(curActivity != null) { // 原来有，现在没有
			curActivity = null;
		}
	}
	
	/** 执行新活动 */
	protected final void execCurNewAct() {
		if( curActivity != null) {
			execNewAct(curActivity);
		}
	}
	
	/** 执行活动 */
	protected final void execNewAct(V data) {
		// Exceptions from the subclass start hook are logged and do not propagate into check or
		// the admin calls.
		if(data == null) return;
		
		try {
			// 执行活动开始后
			execByStartAfter(data);
		} catch (Throwable e){
			logger.error("exec act after error : {}, {}", data.getId(), e);
		}	
	}
	
	/** 活动开始时 */
	protected void execByStartAfter(V data) {}
}

/*
 * Tracks a recharge from placement to completion. order builds a RechargeOrder, logs it, sends it
 * to the order queue and caches it in orderMap. finish turns a cached order into a RechargeFinish,
 * queues its insert, queues the order delete and caches the result in finishMap. Lookups try the
 * in-memory map first, then fall back to the queue and database while holding a lock on that map.
 * An order must be in orderMap, placed through order or loaded by getByOrderNumber, before finish
 * will complete it.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.log.RechargeLogger;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeProvider {

	/** 默认实现  */
	private static RechargeProvider DEFAULT = new RechargeProvider();
	public static RechargeProvider getDefault(){
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Pending orders keyed by id; an entry leaves only when finish removes it.
	 */
	private Map<String, RechargeOrder> orderMap = new ConcurrentHashMap<String, RechargeOrder>();
	private RechargeOrderDBQueue orderDBQueue = RechargeOrderDBQueue.getDefault();
	private RechargeFinishDBQueue finishDBQueue = RechargeFinishDBQueue.getDefault();
	private Map<String, RechargeFinish> finishMap = new ConcurrentHashMap<String, RechargeFinish>();
	
	/**
	 * The unlocked read serves cache hits. The second read inside the lock stops two threads that
	 * miss together from both loading the order and replacing each other's cached object. An
	 * unknown order number is never cached, so each lookup of it queries the database again.
	 */
	public RechargeOrder getByOrderNumber(String orderNumber){
		RechargeOrder order = orderMap.get(orderNumber);
		if (order != null) {
			return order;
		}
		
		synchronized (orderMap) {
			order = orderMap.get(orderNumber);
			if (order != null) {
				return order;
			}
			
			order = orderDBQueue.getDao().queryByOrderId(orderNumber);
			if (order != null) {
				orderMap.put(order.getId(), order);
			}
			return order;
		}
	}

	public RechargeOrder order(IUser user, RechargePriceConfig pconfig, RechargeConfig rechargeConfig, byte manual, int otherId, int type) {
		// Uses a random UUID string as the order number.
		return this.order(user, UUID.randomUUID().toString(), pconfig, rechargeConfig, manual, otherId, type);
	}

	public RechargeOrder order(IUser user, String id, RechargePriceConfig pconfig, RechargeConfig rechargeConfig, byte manual, int otherId, int type) {
		// 创建并保存
		RechargeOrder order = new RechargeOrder();
		order.setId(id);
		order.setPlayerId(user.getId());
		order.setPriceId(pconfig.getId());
		order.setShopId(rechargeConfig.getId());
		order.setManual(manual);
		order.setDateTime(new Date());
		order.setOtherId(otherId);
		order.setType(type);

		RechargeLogger.rechargeOrder(user, pconfig, rechargeConfig, manual == 1, otherId, type);

		insertOrderDB(order);
		orderMap.put(order.getId(), order);

		return order;
	}

	public RechargeFinish finish(RechargeOrder order, boolean success, byte deliveryStatus) {
		// Removing first makes finish one-shot per cached order: a repeat call for the same id, or
		// an order never cached, gets null and writes nothing.
		RechargeOrder exist = orderMap.remove(order.getId());
		if (exist == null) {
			return null;
		}

		// Once the cache holds more than 4096 entries (that is, at 4097), it is emptied and the
		// finish queue flushed. Any failure is logged and the new record is still built; later
		// lookups reload through getFinish.
		if (finishMap.size() > 4096) {
			try {
				synchronized (finishMap) {
					finishMap.clear();
				}
				finishDBQueue.flush();
			} catch (Throwable e) {
				logger.info("", e);
			}
		}

		// Fields are copied from the argument, not from the removed map entry.
		RechargeFinish finish = new RechargeFinish();
		finish.setId(order.getId());
		finish.setPlayerId(order.getPlayerId());
		finish.setPriceId(order.getPriceId());
		finish.setShopId(order.getShopId());
		finish.setManual(order.getManual());
		finish.setDateTime(order.getDateTime());

		finish.setFinishDate(new Date());
		// Status 1 means success, 2 means failure.
		finish.setStatus(success ? (byte) 1 : (byte) 2);

		finish.setOtherId(order.getOtherId());
		finish.setType(order.getType());
		// Non-positive delivery statuses become 1: 0 or -1 store 1, while 3 stays 3.
		finish.setDeliveryStatus(deliveryStatus <= 0 ? (byte) 1 : deliveryStatus);

		insertFinishDB(finish);
		deleteOrderDB(order);

		finishMap.put(order.getId(), finish);

		return finish;
	}

	public RechargeFinish getFinish(String id) {
		RechargeFinish data = finishMap.get(id);
		if (data == null) {
			synchronized (finishMap) {
				data = finishMap.get(id);
				if (data == null) {
					// Checks the finish queue under this id first. Only if that finds nothing is
					// tryFlushByKey called for the id, and the DAO queried after it.
					data = finishDBQueue.findInsertByKey(id);
					if (data == null) {
						finishDBQueue.tryFlushByKey(id);
						data = finishDBQueue.getDao().queryByOrderId(id);
					}
					
					// Only found records are cached, so a miss repeats the full lookup next time.
					if (data != null) {
						finishMap.put(id, data);
					}
				}
			}
		}

		return data;
	}

	// 其它接口

	public void insertOrderDB(RechargeOrder order) {
		orderDBQueue.insert(order);
	}

	public void updateOrderDB(RechargeOrder order) {
		orderDBQueue.update(order);
	}

	public void deleteOrderDB(RechargeOrder order) {
		orderDBQueue.delete(order);
	}

	public void insertFinishDB(RechargeFinish finish) {
		finishDBQueue.insert(finish);
	}

	public void updateFinishDB(RechargeFinish finish) {
		finishDBQueue.update(finish);
	}

	public void deleteFinishDB(RechargeFinish finish) {
		finishDBQueue.delete(finish);
	}
}

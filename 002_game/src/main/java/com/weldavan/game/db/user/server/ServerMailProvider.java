/*
 * Keeps live server mails in a concurrent map keyed by id and mirrors every change to the database
 * through the shared ServerMailDBQueue. init must run first: it loads all rows, queues deletion of
 * expired ones, parses channels for the rest, and seeds the id counter, which stays null until
 * then. add, del and updateDB keep the map and the queue in step, and checkTimeOut sweeps out
 * mails whose end time has passed.
 */
package com.weldavan.game.db.user.server;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 全服邮件
 *
 */
public class ServerMailProvider {
	
	private static final ServerMailProvider DEFAULT = new ServerMailProvider();
	
	public static ServerMailProvider getDefault() {
		return DEFAULT;
	}
	
	private ServerMailDBQueue dbQueue = ServerMailDBQueue.getDefault();
	
	private Map<Integer, ServerMail> dataMap = new ConcurrentHashMap<Integer, ServerMail>();
	
	private AtomicInteger atomic;
	
	private Logger logger;
	
	public ServerMailProvider() {
		logger = LoggerFactory.getLogger(this.getClass());
	}
	
	public void init(){
		int maxId = 0;
		long now = System.currentTimeMillis();
		List<ServerMail> list = dbQueue.getDao().queryAll();
		for(ServerMail serverMail : list){
			if(serverMail.isEnd(now)){
				dbQueue.delete(serverMail);
				logger.info("delete server mail : {}", serverMail.getId());
			}else{
				serverMail.init();
				dataMap.put(serverMail.getId(), serverMail);
			}
			
			// The maximum also counts expired rows deleted above, so new ids never reuse theirs.
			// With ids 3 (expired) and 2 (live), the counter starts at 3 and the next id is 4.
			if(serverMail.getId() > maxId){
				maxId = serverMail.getId();
			}
		}
		
		atomic = new AtomicInteger(maxId);
	}
	
	/**
	 * 获取邮件ID
	 * @return
	 */
	public int getId(){
		return atomic.incrementAndGet();
	}
	
	/**
	 * 根据ID获取邮件数据
	 * @param id
	 * @return
	 */
	public ServerMail get(int id){
		return dataMap.get(id);
	}
	
	public void add(ServerMail serverMail){
		// Only a non-positive id gets a fresh one from the counter; a positive id is kept as
		// given.
		if(serverMail.getId() <= 0){
			serverMail.setId(getId());
		}
		
		serverMail.init();
		serverMail.setUpdateTime(new Date());
		dataMap.put(serverMail.getId(), serverMail);
		dbQueue.insert(serverMail);
	}
	
	public void del(ServerMail serverMail){
		dataMap.remove(serverMail.getId());
		dbQueue.delete(serverMail);
	}
	
	public boolean isEmpty(){
		return dataMap.isEmpty();
	}
	
	public Collection<ServerMail> values(){
		return dataMap.values();
	}
	
	/**
	 * 检查是否超时并删除
	 */
	public void checkTimeOut(){
		if(dataMap.isEmpty()){
			return;
		}
		
		try {
			long now = System.currentTimeMillis();
			// The map is a ConcurrentHashMap, so removing entries while iterating its values view
			// does not throw.
			for(ServerMail serverMail : dataMap.values()){
				if(serverMail.isEnd(now)){
					del(serverMail);
					logger.info("delete server mail : {}", serverMail.getId());
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 更新数据库
	 * @param data
	 */
	public void updateDB(ServerMail data){
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
}

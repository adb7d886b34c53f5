/*
 * Caches every recruit pool by pool type, loaded from the database at init and refreshed from a
 * remote pool list by reload. reload is queued as a task on the task message provider. It replaces
 * cached pools with the fetched ones and mirrors each change to the database as an insert, update
 * or delete. If the database holds no pools, init triggers a fetch.
 */
package com.weldavan.game.db.user.recruit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 招募池配置管理
 *
 */
public class RecruitPoolProvider extends AbstractOtherProvider<Integer, RecruitPool> {

	private static final RecruitPoolProvider DEFAULT = new RecruitPoolProvider();
	
	public static RecruitPoolProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger;

	/**
	 * 数据操作对列
	 */
	private RecruitPoolDBQueue dbQueue;

	public RecruitPoolProvider() {
		logger = LoggerFactory.getLogger(this.getClass());
		dbQueue = RecruitPoolDBQueue.getDefault();
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		RecruitPoolDaoImpl dao = dbQueue.getDao();
		List<RecruitPool> list = dao.queryAll();

		if (!list.isEmpty()) {
			for (RecruitPool data : list) {
				data.init();
				this.put(data.getKey(), data);
			}
		}
		
		// When no stored pools were loaded, the list is fetched remotely.
		if (this.dataMap.isEmpty()) {
			reload();
		}
	}
	
	/**
	 * 插入数据库
	 * 
	 * @param data
	 */
	public void insertDB(RecruitPool data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新数据库
	 * 
	 * @param data
	 */
	public void updateDB(RecruitPool data) {
		dbQueue.update(data);
	}

	/**
	 * 删除
	 * @param data
	 */
	public void deleteDB(RecruitPool data) {
		dbQueue.delete(data);
	}

	@Deprecated
	@Override
	protected RecruitPool create(Integer k) {
		return null;
	}

	/**
	 * 重载
	 */
	public void reload() {
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					// Fetches the pool list from the server host. A status of 0 marks success, and
					// the pools are in the msg field.
					String url = new StringBuilder(String.valueOf(ServerInfoManager.getDefault().getHost()))
							.append("/recruit_pool/list.do").toString();
					String result = HttpUtil.sendGet(url, 5000);
					JSONObject obj = JSONObject.parseObject(result);
					if (obj.getShort("status") == 0) {
						logger.info(result);
						
						// Keys cached before the fetch. Each fetched pool removes its own key, so
						// the keys left over belong to pools missing from the response. Example:
						// with 1, 2 and 3 cached and 2 and 4 fetched, 2 is updated, 4 is inserted,
						// and 1 and 3 are removed and deleted.
						Set<Integer> set = new HashSet<Integer>(dataMap.keySet());
						List<RecruitPool> infos = JSONArray.parseArray(obj.getString("msg"), RecruitPool.class);
						if (infos != null && !infos.isEmpty()) {
							for (RecruitPool data : infos) {
								data.init();
								dataMap.put(data.getKey(), data);
								if (set.remove(data.getPoolType())) {
									updateDB(data);
								} else {
									insertDB(data);
								}
							}
						}
						
						if (!set.isEmpty()) {
							logger.info("remove recruilt pool key : {}", set);
							RecruitPool data;
							for (int key : set) {
								data = dataMap.remove(key);
								if (data != null) {
									deleteDB(data);
								}
							}
							
						}
					} else {
						logger.error("get recurit pool fail : {}", result);
					}
				} catch (Throwable e) {
					logger.info("", e);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

}

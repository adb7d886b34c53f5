/*
 * Keeps each player's mails in memory as a PlayerMailSet keyed by player id and sends every change
 * through PlayerMailDBQueue. init must run before any id is handed out, because it seeds the
 * counter from the highest stored id. The add methods assign ids, put mails into loaded sets and
 * queue inserts under the inherited lock, then notify online players after releasing it. Mails for
 * players with no loaded set only reach the queue, and those players are marked in joinSetCache so
 * loginFlush can flush it. Deleted mails are copied to the backup table.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.locks.JoinSetCache;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerMailSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色邮件
 * 
 *
 */
public class PlayerMailProvider extends AbstractUserProvider<Integer, PlayerMailSet> {

	/** 默认的 */
	private static final PlayerMailProvider DEFAULT = new PlayerMailProvider();

	/**
	 * @return DEFAULT
	 */
	public static PlayerMailProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerMailDBQueue dbQueue = PlayerMailDBQueue.getDefault();
	
	private PlayerMailBakDBQueue bakDBQueue = PlayerMailBakDBQueue.getDefault();
	
	/**
	 * Holds ids of players who received mail while no set was loaded for them; checked and cleared
	 * by loginFlush.
	 */
	private JoinSetCache joinSetCache = new JoinSetCache();
	
	/**
	 * Mail id counter; null until init runs.
	 */
	private AtomicInteger atomic;

	/**
	 * 初始
	 */
	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}
	
	@Override
	protected PlayerMailSet create(Integer playerId){
		// Loads the player's mails, deletes each timed-out one through deleteDB and drops it from
		// the list. A failed delete is logged, and the mail is still dropped, so the returned set
		// holds only mails that have not timed out.
		List<PlayerMail> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		Iterator<PlayerMail> it = list.iterator();
		while(it.hasNext()){
			PlayerMail playerMail = it.next();
			if(!playerMail.isTimeout())continue;
			try {
				deleteDB(playerMail);
			} catch (Exception e) {
				logger.error("", e);
			}
			it.remove();
		}
		return new PlayerMailSet(list);
	}
	
	@Override
	protected PlayerMailSet newInstance(Integer k) {
		return new PlayerMailSet(new ArrayList<PlayerMail>());
	}

	
	public void flushDB() {
		this.dbQueue.flush();
	}
	
	/**
	 * 插入DB
	 * 
	 * @param playerMail
	 */
	public void insertDB(PlayerMail playerMail) {
		playerMail.setCreateTime(new Date());
		this.dbQueue.insert(playerMail);
	}
	
	/**
	 * 插入DB
	 * 
	 * @param playerMails
	 */
	public void insertDB(List<PlayerMail> playerMails) {
		for (PlayerMail playerMail : playerMails) {
			playerMail.setCreateTime(new Date());
			this.dbQueue.insert(playerMail);
		}
	}

	/**
	 * 更新DB
	 * 
	 * @param playerMail
	 */
	public void updateDB(PlayerMail playerMail) {
		playerMail.setUpdateTime(new Date());
		this.dbQueue.update(playerMail);
	}

	/**
	 * 删除DB
	 * 
	 * @param playerMail
	 */
	public void deleteDB(PlayerMail playerMail) {
		try {
			this.dbQueue.delete(playerMail);
			
			try {
				// The backup row is queued only after the delete is queued; a failure here is
				// logged and does not undo the delete.
				bakDBQueue.insert(new PlayerMailBak(playerMail));
			} catch (Exception e) {
				logger.error("delete mail execption : " + (playerMail.getId()), e);
			}
			
		} catch (Exception e) {
			logger.error("delete mail execption : " + (playerMail.getId()), e);
			// If queuing the delete throws, the mail is queued for update instead, which also
			// refreshes its updateTime.
			updateDB(playerMail);
		}
	}
	
	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public int getId() {
		// Pre-increment makes the first id after init equal to max + 1; for example, with a stored
		// max of 120 it returns 121.
		return atomic.incrementAndGet();
	}

	/**
	 * 添加邮件
	 * 
	 * @param playerMail
	 *            the playerMail to set
	 */
	public void addMail(PlayerMail playerMail) {
		// Ids of zero or below count as unassigned and are replaced from the counter; positive ids
		// are kept.
		if (playerMail.getId() <= 0) {
			playerMail.setId(getId());
		}
		
		PlayerMailSet playerMailSet = null;

		lock.lock();
		try {
			// For an offline player, the set is only looked up among sets already in dataMap, not
			// loaded from the database. For an online player, the set is fetched through get,
			// which may build it with create.
			if (!UserHelper.getDefault().isOnline(playerMail.getPlayerId(), false)) {
				playerMailSet = dataMap.get(playerMail.getPlayerId());
			} else {
				playerMailSet = get(playerMail.getPlayerId());
			}
			
			if(playerMailSet != null){
				playerMailSet.put(playerMail);
			}
			
			insertDB(playerMail);
		} finally {
			lock.unlock();
		}
		
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerMail.getPlayerId());
		if (user != null) {
			PlayerMailHelper.getDefault().sendMsg(user, playerMail);
		}else{
			// Offline recipients are marked so that their next loginFlush flushes the mail queue.
			joinSetCache.join(playerMail.getPlayerId());
		}
	}

	/**
	 * 添加邮件列表
	 * 
	 * @param playerMails
	 *            the playerMails to set
	 */
	public void addMails(List<PlayerMail> playerMails) {
		Set<Integer> set = new HashSet<Integer>();
		Map<Integer, List<PlayerMail>> map = new HashMap<Integer, List<PlayerMail>>();
		lock.lock();
		try {
			PlayerMailSet playerMailSet = null;
			for (PlayerMail playerMail : playerMails) {
				if (playerMail.getId() <= 0) {
					playerMail.setId(getId());
				}
				
				// Same online and offline lookup as addMail. Every mail is queued for insert
				// whether or not a set was found.
				if (!UserHelper.getDefault().isOnline(playerMail.getPlayerId(), false)) {
					playerMailSet = dataMap.get(playerMail.getPlayerId());
				} else {
					playerMailSet = get(playerMail.getPlayerId());
				}
				
				if (playerMailSet != null) {

					playerMailSet.put(playerMail);

					insertDB(playerMail);

					// Mails are grouped per player so that each online player gets one sendMsgs
					// call after the lock is released.
					List<PlayerMail> mails = map.get(playerMail.getPlayerId());
					if (mails == null) {
						mails = new ArrayList<PlayerMail>();
						map.put(playerMail.getPlayerId(), mails);
					}
					
					mails.add(playerMail);
				}else{
					insertDB(playerMail);
					set.add(playerMail.getPlayerId());
				}
			}
		} finally {
			lock.unlock();
		}

		if (!map.isEmpty()) {
			for (Map.Entry<Integer, List<PlayerMail>> entry : map.entrySet()) {
				IUser user = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
				if (user != null) {
					PlayerMailHelper.getDefault().sendMsgs(user, entry.getValue());
				}
			}
		}

		if (!set.isEmpty()) {
			for (int pid : set) {
				joinSetCache.join(pid);
			}
		}
	}

	/**
	 * 添加邮件列表
	 * 
	 * @param playerMails
	 *            the playerMails to set
	 */
	public void addMails(IUser user, List<PlayerMail> playerMails) {
		lock.lock();
		try {
			// Unlike the other add methods, this one always fetches the user's set through get,
			// whether or not the user is online.
			PlayerMailSet playerMailSet = this.get(user.getId());
			for (PlayerMail playerMail : playerMails) {
				if (playerMail.getId() <= 0) {
					playerMail.setId(getId());
				}
				
				playerMailSet.put(playerMail);
				
				insertDB(playerMail);
			}
		} finally {
			lock.unlock();
		}
		
		// Notification is sent only when the user object reports itself online.
		if (user.isOnline()) {
			PlayerMailHelper.getDefault().sendMsgs(user, playerMails);
		}
	}

	/**
	 * 登陆清除内存数据, 然后主动刷新
	 * 
	 * @param user
	 */
	public void loginFlush(IUser user) {
		// Clears the whole join set, not only this user, and then flushes the mail queue, so the
		// inserts queued while the user had no loaded set are written to the table that create
		// reads.
		if (joinSetCache.isJoin(user.getId())) {
			joinSetCache.clear();
			this.dbQueue.flush();
		}
	}
}

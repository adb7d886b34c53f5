/*
 * Tracks each player's pending web recharge notices and pushes them to the client. On load, only
 * notices with status 0 are kept. add stores a new notice in memory, queues its insert and sends
 * it at once if the player is online. login resends all pending notices in one message. del drops
 * one notice, queues its delete and always answers the client with the id.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.user.set.PlayerRechargeNoticeSet;
import com.weldavan.game.util.CmdUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PlayerRechargeNoticeProvider
 * 
 *
 */
public class PlayerRechargeNoticeProvider extends AbstractUserProvider<Integer, PlayerRechargeNoticeSet> {
	private static final PlayerRechargeNoticeProvider DEFAULT = new PlayerRechargeNoticeProvider();

	public static PlayerRechargeNoticeProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerRechargeNoticeDBQueue dbQueue = PlayerRechargeNoticeDBQueue.getDefault(); 
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractUserProvider#create(java.lang.Object)
	 */
	@Override
	protected PlayerRechargeNoticeSet create(Integer key) {
		List<PlayerRechargeNotice> list = this.dbQueue.getDao().queryListByKeys(key);
		
		// 去掉已处理通知
		if (!list.isEmpty()){
			List<PlayerRechargeNotice> nlist = new ArrayList<>();
			for (PlayerRechargeNotice data : list) {
				// Any nonzero status is skipped; for example, rows with status 0, 1 and 0 leave
				// two notices in the set.
				if (data.getStatus() != 0) {
					continue;
				}
				nlist.add(data);
			}

			list = nlist;
		}
		return new PlayerRechargeNoticeSet(list);
	}

	@Override
	protected PlayerRechargeNoticeSet newInstance(Integer key) {
		return new PlayerRechargeNoticeSet(new ArrayList<PlayerRechargeNotice>());
	}
	
	public void insertDB(PlayerRechargeNotice data) {
		// The time is set on the object itself before queuing, so the in-memory notice carries the
		// same timestamp as the stored row.
		data.setUpdateTime(new Date());
		this.dbQueue.insert(data);
	}
	
	public void updateDB(PlayerRechargeNotice data) {
		data.setUpdateTime(new Date());
		this.dbQueue.update(data);
	}
	
	public void deleteDB(PlayerRechargeNotice data) {
		this.dbQueue.delete(data);
	}
	
	public void login(IUser user) {
		try {
			// Any failure while loading or sending is caught and printed, so login continues
			// without the notices.
			PlayerRechargeNoticeSet set = get(user.getId());
			
			if (!set.isEmpty() ) {
				S2CRechargeMsg.WebRechargeSuccessMsg.Builder builder = S2CRechargeMsg.WebRechargeSuccessMsg.newBuilder();
				
				// Iterates over a copy of the values, so the message is built from a fixed
				// snapshot of the set.
				for (PlayerRechargeNotice data : new ArrayList<PlayerRechargeNotice>(set.values())) {
					builder.addInfos(this.buildMsg(data.getId(), data.getPrice()));
				}
				
				// All pending notices go out together, under the same command code that sendMsg
				// uses for a single notice.
				CmdUtils.sendCMD(user, (short) 3086, builder.build().toByteArray());
				
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		
	}
	
	public void add(IUser user, String id, int price) {
		PlayerRechargeNoticeSet set = this.get(user.getId());

		PlayerRechargeNotice data = new PlayerRechargeNotice();
		data.setId(id);
		data.setPlayerId(user.getId());
		data.setPrice(price);
		// The set is updated before the insert is queued, so the notice is visible in memory right
		// away.
		set.put(data);
		
		this.insertDB(data);
		
		// An offline player still gets the notice later from login, since it stays in the set.
		if (user.isOnline()) {
			this.sendMsg(user, id, price);
		}
	}

	public void del(IUser user, String id) {
		PlayerRechargeNoticeSet set = this.get(user.getId());
		
		// An unknown id removes nothing and skips the delete, but the response below is still
		// sent.
		PlayerRechargeNotice data = set.remove(id);
		if (data != null) {
			// 删除
			this.deleteDB(data);
		}
		
		// 返回响应
		S2CRechargeMsg.WebRechargeSuccessDelResponse.Builder builder = S2CRechargeMsg.WebRechargeSuccessDelResponse.newBuilder();
		builder.setId(id);
		// Echoes the requested id back to the client whether or not a notice was removed.
		CmdUtils.sendCMD(user, (short) 3087, builder.build().toByteArray());
	}
	
	private void sendMsg(IUser user, String id, int price) {
		S2CRechargeMsg.WebRechargeSuccessMsg.Builder builder = S2CRechargeMsg.WebRechargeSuccessMsg.newBuilder();
		
		builder.addInfos(this.buildMsg(id, price));
		
		CmdUtils.sendCMD(user, (short) 3086, builder.build().toByteArray());
	}
	
	private S2CRechargeMsg.WebRechargeSuccessInfo buildMsg(String id, int price) {
		S2CRechargeMsg.WebRechargeSuccessInfo.Builder builder = S2CRechargeMsg.WebRechargeSuccessInfo.newBuilder();
		builder.setId(id);
		builder.setPrice(price);
		return builder.build();
	}
	
}

/*
 * Runs a limited exchange event in which the player trades a configured cost for a set of rewards,
 * up to a per-item limit for the current activity. Per-player use counts are keyed by item id and
 * reset whenever the stored activity id differs from the current one. sendMsg pushes each item's
 * cost, limit, rewards and used count at login. exchange validates a request, records the use,
 * takes the cost, grants the rewards and replies with the new count.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gala.GalaExchangeItem;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivity;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivityProvider;
import com.weldavan.game.db.user.activity.gala.PlayerGalaExchange;
import com.weldavan.game.db.user.activity.gala.PlayerGalaExchangeProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaExchangeMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.List;
import java.util.Map;

/**
* 兑换
*/
public class PlayerGalaExchangeHelper  extends LogicService {

	private static final PlayerGalaExchangeHelper DEFAULT = new PlayerGalaExchangeHelper();

	public static PlayerGalaExchangeHelper getDefault() {
		return DEFAULT;
	}

	private GalaExchangeActivityProvider limitTimeExchangeActivityProvider = GalaExchangeActivityProvider.getDefault();
	private PlayerGalaExchangeProvider playerGalaExchangeProvider = PlayerGalaExchangeProvider.getDefault();

	/**
	 * 获取兑换活动信息
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user) {
		GalaExchangeActivity data = limitTimeExchangeActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}

		sendMsg(user, data);
	}

	/**
	 * Needs server switch 2704 and the function open for the player. Items without a cost or
	 * reward list are left out, and the cost shown is only the first entry of the cost array.
	 */
	public void sendMsg(IUser user, GalaExchangeActivity data) {
		if (!ServerSwitchManager.getDefault().isOpen(2704)
				|| !isFuncOpen(user)	) {
			return;
		}

		PlayerGalaExchange playerData = playerGalaExchangeProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaExchangeProvider.updateDB(playerData);
		}

		List<GalaExchangeItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}

		S2CGalaExchangeMsg.GetGalaExchangeGiftMsg.Builder builder = S2CGalaExchangeMsg.GetGalaExchangeGiftMsg
				.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		Integer number = null;
		Map<Integer, Integer> exchangeMap = playerData.getExchangeMap();
		for (GalaExchangeItem item : items) {
			if (item.getConsumeArray() == null || item.getResources() == null)
				continue;
			
			S2CGalaExchangeMsg.GalaExchangeGiftInfo.Builder bl = S2CGalaExchangeMsg.GalaExchangeGiftInfo.newBuilder();
			bl.setId(item.getId());
			bl.setItem(item.getConsumeArray()[0].buildResMsg());
			bl.setNumber(item.getNumber());
			bl.setSort(item.getSort());
			for (Resource resource : item.getResources()) {
				bl.addRewards(resource.buildResMsg());
			}
			// Items never exchanged have no map entry and report 0 uses.
			number = exchangeMap.get(item.getId());
			bl.setUseNum(number == null ? 0 : number);
			builder.addInfos(bl);
		}
		builder.setType(data.getPtype());
		CmdUtils.sendCMD(user, new CommandMessage(14665,
				builder.build().toByteArray()));
	}

	/**
	 * Returns 10 when switch 2704 is off, 41 when no activity has started, 3 for an unknown or
	 * incomplete item, 14665 once the limit is used up, the checkLost code when the player cannot
	 * pay, and 0 on success.
	 */
	public short exchange(IUser user, int id) {
		if (!ServerSwitchManager.getDefault().isOpen(2704)) {
			return 10;
		}
		GalaExchangeActivity  data = limitTimeExchangeActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		
		GalaExchangeItem edata =data.getItem(id);
		if (edata == null || edata.getConsumeArray() == null || edata.getResources() == null) {
			return 3;
		}
		
		PlayerGalaExchange playerData = playerGalaExchangeProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaExchangeProvider.updateDB(playerData);
		}

		Map<Integer, Integer> exchangeMap = playerData.getExchangeMap();
		Integer num = exchangeMap.get(id);
		num = num == null ? 0 : num;
		// With a limit of 3, a stored count of 2 passes and becomes 3, and the next request stops
		// here.
		if (num >= edata.getNumber()) {
			return 14665;
		}

		short code = DropUtil.checkLost(user, edata.getConsumeArray());
		if (code != 0) {
			return code;
		}
		
		// After checkLost confirms the player can pay, the use is counted and saved before the
		// cost is taken and the rewards granted.
		num++;
		exchangeMap.put(id, num);
		playerData.setExchangeMap(exchangeMap);
		playerGalaExchangeProvider.updateDB(playerData);
		
		DropUtil.lost(user, edata.getConsumeArray(), 14665);
		DropUtil.give(user, edata.getResources(), 14665, (byte) 127);
		
		
		S2CGalaExchangeMsg.GalaExchangeGiftResponse.Builder builder = S2CGalaExchangeMsg.GalaExchangeGiftResponse.newBuilder();
		builder.setId(id);
		builder.setUseNum(num);

		// The reply carries the item id and its new use count so the client can update that entry.
		CmdUtils.sendCMD(user, (short) 14666, builder.build().toByteArray());
		return 0;
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4_002_706;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendMsg(user);
	}

}

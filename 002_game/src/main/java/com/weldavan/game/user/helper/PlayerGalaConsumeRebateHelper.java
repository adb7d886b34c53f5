/*
 * Runs a spending-rebate event: each amount the player spends while the current activity runs is
 * added to a stored total. When sendRewards is called with the activity and the player records,
 * each player is mailed the rebate of the highest tier their total reached. Player data carries
 * the id of its activity and is reset whenever that differs from the current one, both when info
 * is sent and when spending is recorded. sendMsg pushes the tier list and the current total at
 * login, and consume pushes the new total after each spend.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gala.GalaConsumeRebateItem;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivity;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivityProvider;
import com.weldavan.game.db.user.activity.gala.PlayerGalaConsumeRebate;
import com.weldavan.game.db.user.activity.gala.PlayerGalaConsumeRebateProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaConsumeRebateMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.List;

/**
* 消费返利
*/
public class PlayerGalaConsumeRebateHelper extends LogicService {

	private static final PlayerGalaConsumeRebateHelper DEFAULT = new PlayerGalaConsumeRebateHelper();

	public static PlayerGalaConsumeRebateHelper getDefault() {
		return DEFAULT;
	}

	private GalaConsumeRebateActivityProvider galaConsumeRebateActivityProvider = GalaConsumeRebateActivityProvider
			.getDefault();
	private PlayerGalaConsumeRebateProvider playerGalaConsumeRebateProvider = PlayerGalaConsumeRebateProvider
			.getDefault();

	/**
	 * 获取消费返利活动信息
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user) {
		GalaConsumeRebateActivity data = galaConsumeRebateActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}

		sendMsg(user, data);
	}

	/**
	 * Sending needs server switch 2706 and the function open for the player. A stale record is
	 * reset, tagged with this activity and saved even when the activity has no tiers and nothing
	 * is sent.
	 */
	public void sendMsg(IUser user, GalaConsumeRebateActivity data) {
		if (!ServerSwitchManager.getDefault().isOpen(2706)
				|| !isFuncOpen(user)) {
			return;
		}

		PlayerGalaConsumeRebate playerData = playerGalaConsumeRebateProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaConsumeRebateProvider.updateDB(playerData);
		}

		List<GalaConsumeRebateItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}

		S2CGalaConsumeRebateMsg.GetGalaConsumeRebateMsg.Builder builder = S2CGalaConsumeRebateMsg.GetGalaConsumeRebateMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		builder.setConsume(playerData.getConsume());
		builder.setType(data.getPtype());

		for (GalaConsumeRebateItem item : items) {
			S2CGalaConsumeRebateMsg.GalaConsumeRebateInfo.Builder bl = S2CGalaConsumeRebateMsg.GalaConsumeRebateInfo.newBuilder();
			bl.setSycee(item.getSycee());
			bl.setRebate(item.getRebate());
			builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(14681,
				builder.build().toByteArray()));
	}

	/**
	 * Recording spend needs switch 2702, a different switch from the one checked when sending
	 * info. It also needs an activity that has started and not ended, so spending outside that
	 * window is not counted.
	 */
	public void consume(IUser user, int sycee) {
		if (!isFuncOpen(user) || !ServerSwitchManager.getDefault().isOpen(2702)) {
			return;
		}

		GalaConsumeRebateActivity data = galaConsumeRebateActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user) || data.isEnd(user)) {
			return;
		}

		PlayerGalaConsumeRebate playerData = playerGalaConsumeRebateProvider.get(user.getId());

		// A record from an earlier activity starts again from zero before this amount is added;
		// the single updateDB below saves both the reset and the new total.
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
		}

		playerData.setConsume(playerData.getConsume() + sycee);
		playerGalaConsumeRebateProvider.updateDB(playerData);

		S2CGalaConsumeRebateMsg.UpdateGalaConsumeRebateMsg.Builder builder = S2CGalaConsumeRebateMsg.UpdateGalaConsumeRebateMsg.newBuilder();
		builder.setConsume(playerData.getConsume());
		CmdUtils.sendCMD(user, (short) 14682, builder.build().toByteArray());
	}

	/**
	 * For each player, the chosen tier is the one with the largest sycee threshold the total
	 * meets; thresholds 100, 500 and 1000 with a total of 700 pick 500. A total under every
	 * threshold gets no mail. With equal thresholds the first one listed is kept, because the
	 * comparison is strict.
	 */
	public void sendRewards(GalaConsumeRebateActivity data, List<PlayerGalaConsumeRebate> list) {
		List<GalaConsumeRebateItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		String attachment = null;
		GalaConsumeRebateItem titem = null;
		for (PlayerGalaConsumeRebate playerData : list) {
			playerData.init();
			titem = null;
			for (GalaConsumeRebateItem item : items) {
				if (playerData.getConsume() >= item.getSycee() && (titem == null || titem.getSycee() < item.getSycee())) {
					titem = item;
				}
			}

			
			// 奖励
			if (titem!= null) {
				// The rebate goes out as a single drop item of type 28 in the mail attachment, and
				// the total spent is passed as a template argument.
				attachment = new DropItem((byte) 28, titem.getRebate()).format();
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 48, playerData.getPlayerId(),
						4803, attachment, playerData.getConsume());
			}
		}
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4_002_709;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendMsg(user);
	}

}

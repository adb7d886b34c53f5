/*
 * Runs the unlimited recruit feature. A draw is rolled first and held as pending items, and the
 * player then either confirms it to receive the rewards or declines it. When the team activity
 * exists, the player's next attempt is drawn from the activity's item list; otherwise it comes
 * from per-week config chosen by the server open day. Both routes use opUnlimitRecruit to roll
 * items and opRecruitConfirm to apply them, and the player's confirmed count selects the next
 * attempt. Return values are short result codes, with 0 for success, and recharge callbacks
 * confirm through nomalActive or activityActive.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.unlimit.UnlimitRecruitConfig;
import com.weldavan.game.db.data.unlimit.UnlimitRecruitConfigProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivity;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivityProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmItemDetail;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruit;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.obj.recruit.RecruitRatePool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CUnlimitRecruitNewMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerUnlimitRecruitHelper extends LogicService {

	private static final PlayerUnlimitRecruitHelper DEFAULT = new PlayerUnlimitRecruitHelper();

	public static PlayerUnlimitRecruitHelper getDefault() {
		return DEFAULT;
	}

	private PlayerNewUnlimitRecruitProvider unlimitProvider = PlayerNewUnlimitRecruitProvider.getDefault();
	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	private UnlimitRecruitConfigProvider unlimitConfigProvider = UnlimitRecruitConfigProvider.getDefault();
	private ServerInfoManager serverInfoManager = ServerInfoManager.getDefault();
	private WxzmActivityProvider activityProvider = WxzmActivityProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 无限抽将
	 * 
	 * @param user
	 * @return
	 */
	public short unlimitRecruit(IUser user) {
		// 模块功能开启判断
		if (!this.isFuncOpen(user)) {
			return 10;
		}

		short result = 0;

		// 是否队长模式中
		WxzmActivity activity = activityProvider.getActivity();
		// Whether an activity exists is the only thing that picks the route. recruitConfirm makes
		// the same check, so a draw and its confirmation use the same source as long as the
		// activity is neither created nor removed between the two calls.
		if (activity != null) {
			// 走活动处理逻辑
			result = activityUnlimitRecruit(user, activity);
		} else {
			// 走普通逻辑
			result = nomalUnlimitRecruit(user);
		}

		return result;
	}

	/**
	 * 普通抽将
	 * 
	 * @param user
	 * @return
	 */
	private short nomalUnlimitRecruit(IUser user) {
		// The week comes from the server open day. A value of -1 means the open day has no
		// matching week, and the draw is refused with 17923.
		int openDay = this.serverInfoManager.getOpenDay();
		int week = this.unlimitConfigProvider.getWeek(openDay);

		if (week == -1) {
			return 17923;
		}

		PlayerNewUnlimitRecruit unlimit = unlimitProvider.get(user.getId());
		// The attempt being drawn is one past the confirmed count; for example, a player with
		// number 2 draws attempt 3. The count only rises on confirm, so drawing again without
		// confirming re-rolls the same attempt.
		int num = unlimit.getNumber() + 1;
		// 获取当前周的次数配置
		UnlimitRecruitConfig recruitConfig = this.unlimitConfigProvider.getConfig(openDay, num);
		// The attempt config must exist and belong to the current week. Otherwise the week's
		// attempts are used up and 3 is returned.
		if (recruitConfig == null || recruitConfig.getWeek() != week) {
			// 次数已满
			return 3;
		}

		RecruitConfig config = this.recruitConfigProvider.get(recruitConfig.getRecruitId());

		// Only recruit configs of type 7 are accepted. A missing config returns 3 and any other
		// type returns 1.
		if (config == null) {
			return 3;
		} else if (config.getType() != 7) {
			return 1;
		}

		return opUnlimitRecruit(user, unlimit, config);

	}

	/**
	 * 组队抽将
	 * 
	 * @param user
	 * @return
	 */
	private short activityUnlimitRecruit(IUser user, WxzmActivity activity) {
		PlayerNewUnlimitRecruit unlimit = unlimitProvider.get(user.getId());
		int num = unlimit.getNumber() + 1;
		// The activity item is looked up by attempt number. No entry means the activity's attempts
		// are used up.
		WxzmItemDetail wxzmItemDetail = activity.getWxzmItemDetail(num);

		if (wxzmItemDetail == null) {
			return 3;
		}

		RecruitConfig config = this.recruitConfigProvider.get(wxzmItemDetail.getRecruitId());

		if (config == null) {
			return 3;
		} else if (config.getType() != 7) {
			return 1;
		}

		return opUnlimitRecruit(user, unlimit, config);
	}

	/**
	 * Rolls config.getNum() items from the pool for the config's pool type and stores them as
	 * pending items without granting them. A role of quality 4 or higher counts as purple, and the
	 * purple counters decide whether each roll may still give one. A null roll or an unknown role
	 * ends the call with an error code and leaves the record unchanged, because the record is only
	 * updated after the loop.
	 */
	private short opUnlimitRecruit(IUser user, PlayerNewUnlimitRecruit unlimit, RecruitConfig config) {

		RecruitRatePool pool = RecruitPoolConfigProvider.getDefault().getRecruitRatePool(config.getPoolType(),
				(byte) 1);
		if (pool == null) {
			return 1796;
		}

		RecruitRatePool subPool = null;

		boolean purple = false;
		int count = 0;

		// 当前第几次的数量
		int purpleNum = 0;
		// Starts from the stored lifetime roll count and goes up by one per roll, so the reset
		// checks below see the running total.
		int simpleNum = unlimit.getSimpleNum();

		int curPurpleNum = 0; // 当前百分比概率内的紫色数量
		int purpleLimit = RecruitConstants.getUnlimitHighQualityLimit();
		int curPurpleLimit = RecruitConstants.getUnlimitHighQualityLimit();
		int newPurpleNum = unlimit.getNewPurpleNum2() ; // 每日新手当天限定紫将数量
		boolean resetNew = false; // 本次抽将不增加保底

		List<DropItem> items = new ArrayList<DropItem>();
		DropItem item = null;
		for (int i = 0; i < config.getNum(); i++) {
			simpleNum++;
			item = null;
			subPool = null;
			// Both limits read the same constant, and purpleNum can never exceed curPurpleNum, so
			// curPurpleNum caps the purples in one call. For example, with a limit of 2, every
			// roll after the second purple is made with canPurple false.
			boolean canPurple = purpleNum < purpleLimit && curPurpleNum < curPurpleLimit; // 是否还可以出紫将

			resetNew = false; // 默认是要增加保底次数
			subPool = subPool == null ? pool : subPool;
			item = subPool.random(config, null, null, null, (byte) 0, canPurple, null, null);
			if (item == null) {
				logger.error("random item is null : {}, {}, {}", config.getId(), pool.getType(), items.size());
				return -127;
			}

			// 计算紫将个数
			if (item.getType() == 2) {
				// 武将模板表
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(item.getId());
				if (roleConfig == null) {
					return 513;
				}

				// 本次出紫将了
				if (roleConfig.getQuality() >= 4) {
					// A purple sets count, the run of non-purple rolls in this call, back to zero.
					purple = true;
					count = 0;
					items.add(item);
					purpleNum++;
					curPurpleNum++;
					if (!resetNew) {
						newPurpleNum++;
					}
					// Every SIMPLE_PURPLE_MAX_NUM-th lifetime roll clears purpleNum. The same
					// check appears again on the non-purple path because this branch skips it with
					// continue.
					if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
						purpleNum = 0;
					}

					continue;
				}
			}

			items.add(item);
			count += 1;

			if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
				purpleNum = 0;
			}
		}

		if (items.isEmpty()) {
			return -127;
		}

		// Holds the run of non-purple rolls: it is zeroed if this call gave any purple, and
		// otherwise grows by this call's count. For example, a tenCount of 5 and a 10-roll call
		// with no purple gives 15.
		if (purple) {
			unlimit.setTenCount(0);
		} else {
			unlimit.setTenCount(unlimit.getTenCount() + count);
		}

		// Lifetime rolls advance by the configured count, matching the simpleNum increments made
		// in the loop.
		unlimit.setSimpleNum(unlimit.getSimpleNum() + config.getNum());
		if (purpleNum != unlimit.getPurpleNum()) {
			unlimit.setPurpleNum(purpleNum);
		}
		unlimit.setNewPurpleNum2(newPurpleNum);
		// The items stay pending here; only a confirmed opRecruitConfirm grants them.
		unlimit.setTempItems(items);

		// 协议
		S2CUnlimitRecruitNewMsg.UnlimitRecruitNewResponse.Builder builder = S2CUnlimitRecruitNewMsg.UnlimitRecruitNewResponse.newBuilder();
		for (DropItem item2 : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item2.getType());
			bl.setItemId(item2.getId());
			bl.setNumber(item2.getNumber());
			builder.addItems(bl);
		}

		// The client receives the rolled items as 17922 before any confirmation.
		CmdUtils.sendCMD(user, new CommandMessage(17922, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * Builds message 17921 from the confirmed count, and adds the activity end time and items when
	 * an activity exists. Without an activity, the end time stays 0.
	 */
	public void sendUnlimitRecruitMsg(IUser user) {
		S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.Builder builder = S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.newBuilder();
		PlayerNewUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());

		builder.setEndTime(0L);
		builder.setNumber(unlimitRecruit.getNumber());
		PlayerUnlimitRecruitActivityHelper.getDefault().builiderURActivityMsg(builder, activityProvider.getActivity());
		// 推送
		CmdUtils.sendCMD(user, new CommandMessage(17921, builder.build().toByteArray()));

	}

	/**
	 * 无限抽将确认
	 * 
	 * @param user
	 * @param confirm
	 * @param recharge
	 * @return
	 */
	public short recruitConfirm(IUser user, boolean confirm, boolean recharge) {

		short result = 0;

		// 是否启动组队抽将
		WxzmActivity activity = activityProvider.getActivity();
		if (activity != null) {
			result = activityRecruitConfirm(user, confirm, recharge, activity);
		} else {
			result = nomalRecruitConfirm(user, confirm, recharge);
		}

		return result;
	}

	/**
	 * 普通抽将确认
	 * 
	 * @param user
	 * @param recharge
	 * @param confirm
	 * @return
	 */
	private short nomalRecruitConfirm(IUser user, boolean confirm, boolean recharge) {
		PlayerNewUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());

		int openDay = this.serverInfoManager.getOpenDay();
		// 获取次数配置
		UnlimitRecruitConfig config = this.unlimitConfigProvider.getConfig(openDay, unlimitRecruit.getNumber() + 1);

		// Returns 1 when the next attempt has no config. Confirming an attempt that has a recharge
		// id returns 2 unless the call comes through the recharge path with recharge set;
		// declining needs no recharge.
		if (config == null) {
			return 1;
		} else if (!recharge && confirm && config.getRechargeId() != 0) {
			return 2;
		}

		return opRecruitConfirm(user, confirm);
	}

	/**
	 * 队长抽将确认
	 * 
	 * @param user
	 * @param recharge
	 * @param confirm
	 * @return
	 */
	private short activityRecruitConfirm(IUser user, boolean confirm, boolean recharge, WxzmActivity activity) {
		PlayerNewUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());
		WxzmItemDetail config = activity.getWxzmItemDetail(unlimitRecruit.getNumber() + 1);

		if (config == null) {
			return 1;
		} else if (!recharge && confirm && config.getRechargeId() != 0) {
			return 2;
		}

		return opRecruitConfirm(user, confirm);
	}

	/**
	 * Confirming needs pending items and returns 17922 without them. The items are appended to the
	 * drop history, the confirmed count rises by one so the next draw targets the next attempt,
	 * and the record is saved and sent again before rewards are granted. Declining only empties
	 * the pending list, so the same attempt can be drawn again.
	 */
	private short opRecruitConfirm(IUser user, boolean confirm) {
		PlayerNewUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());

		if (confirm) {
			if (unlimitRecruit.getTempItems() == null || unlimitRecruit.getTempItems().isEmpty()) {
				return 17922;
			}

			unlimitRecruit.addList(unlimitRecruit.getTempItems());

			unlimitRecruit.setNumber(unlimitRecruit.getNumber() + 1);
			unlimitRecruit.clear();
			unlimitProvider.updateDB(unlimitRecruit);
			sendUnlimitRecruitMsg(user);

			// 判断是否有武将英雄碎片 ，效果类型和数量转为物品表以武将品阶分解物
			List<DropItem> dlist = new ArrayList<DropItem>();
			int fate = 0;
			// Quality-1 roles are not granted. Each one adds RoleConstants.DECOMPOSE_FATE_NUMBER
			// to a fate total, so two such roles give twice that amount.
			for (DropItem item : unlimitRecruit.getTempItems()) {
				if (item.getType() == 2) {
					RoleConfig rconfig = RoleConfigProvider.getDefault().get(item.getId());
					if (rconfig != null && rconfig.getQuality() == 1) {
						fate += RoleConstants.DECOMPOSE_FATE_NUMBER;// 武将分解为固定数量的英雄碎片，不发武将本身
						continue;
					} 
				}
				dlist.add(item);
			}

			// 发奖
			DropUtil.give(user, dlist, 17922, (byte) 1);
			// The fate total is granted as one type-15 item, even when it is 0.
			DropUtil.give(user, new DropItem((byte) 15, 0, fate), 17922, (byte) 1);
		} else {
			unlimitRecruit.getTempItems().clear();
		}

		return 0;
	}

	/**
	 * 免费抽将充值激活
	 * 
	 * @param user
	 * @param otherId
	 * @return
	 */
	public boolean nomalActive(IUser user, int otherId) {
		// Checks that the recharge id matches an unlimited recruit config, then confirms the
		// pending draw with recharge set. True means only that the id was recognised, whatever the
		// confirm returned.
		UnlimitRecruitConfig config = UnlimitRecruitConfigProvider.getDefault().getConfig(otherId);
		if (config == null) {
			return false;
		}

		nomalRecruitConfirm(user, true, true);

		return true;
	}

	/**
	 * 激活队长无限抽将
	 * 
	 * @param user
	 * @param otherId
	 * @param chLog
	 * @return
	 */
	public boolean activityActive(IUser user, int otherId, JSONObject chLog) {
		WxzmActivity activity = WxzmActivityProvider.getDefault().getActivity();

		if (activity == null) {
			return false;
		}

		// otherId must name an activity item that has a recharge id. After confirming, the
		// recharge log is tagged with the activity id and type 37.
		WxzmItemDetail detail = activity.getItemsMap().get(otherId);
		if (detail == null || detail.getRechargeId() == 0) {
			return false;
		}

		activityRecruitConfirm(user, true, true, activity);
		chLog.put("activity_id", activity.getId());
		chLog.put("activity_type", (short) 37);

		return true;
	}

	/**
	 * 获取无限抽将结果
	 * 
	 * @param user
	 * @return
	 */
	public short getResult(IUser user) {
		PlayerNewUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());

		S2CUnlimitRecruitNewMsg.UnlimitResultNewResponse.Builder builder = S2CUnlimitRecruitNewMsg.UnlimitResultNewResponse.newBuilder();
		S2CUnlimitRecruitNewMsg.UnlimitRecruitNewInfo.Builder msg = null;

		// Each confirmed draw in the history becomes one info entry, numbered from 1 in list
		// order.
		int i = 1;
		for (List<DropItem> list : unlimitRecruit.getDropList()) {
			msg = S2CUnlimitRecruitNewMsg.UnlimitRecruitNewInfo.newBuilder();
			msg.setId(i);
			for (DropItem dropItem : list) {
				msg.addItems(dropItem.buildMsg());
			}

			builder.addInfo(msg);

			i++;
		}

		CmdUtils.sendCMD(user, new CommandMessage(17924, builder.build().toByteArray()));
		return 0;
	}

	@Override
	public int getOpenId() {
		return 522;
	}

	@Override
	public int getSWeight() {
		return 4002603;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		this.sendUnlimitRecruitMsg(user);

	}
}

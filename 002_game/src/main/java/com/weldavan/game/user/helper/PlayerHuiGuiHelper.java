/*
 * Manages the per-player returning-player activity. At login, loginTouch starts a new activity
 * when the player has been offline long enough and enough days have passed since the previous
 * activity's computed end. resetInitActData then sets up the gift, sign, special-gift and SXGL
 * sub-helpers. A running activity has a start time and a null end time, and its end is computed as
 * start plus the configured number of days. overActivity sets the end time, either when
 * checkCanOver passes or when forced, and dailyReset walks every player record, both in memory and
 * in the database.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.huigui.HuiGuiConfig;
import com.weldavan.game.db.data.huigui.HuiGuiConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.huigui.PlayerHGActivity;
import com.weldavan.game.db.user.huigui.PlayerHGActivityDBQueue;
import com.weldavan.game.db.user.huigui.PlayerHGActivityDaoImpl;
import com.weldavan.game.db.user.huigui.PlayerHGActivityProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerHuiGuiHelper extends LogicService{
	
	private static final PlayerHuiGuiHelper DEFAULT = new PlayerHuiGuiHelper();

	public static PlayerHuiGuiHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Base settings (duration, offline threshold, interval between activities) are always read
	 * from the config entry with the top id.
	 */
	private HuiGuiConfigProvider hGCfgProvider = HuiGuiConfigProvider.getDefault();
	private PlayerHGActivityProvider playerProvider = PlayerHGActivityProvider.getDefault();
	
	private PlayerHuiGuiGearHelper hgRewardHelper = PlayerHuiGuiGearHelper.getDefault();
	private PlayerHuiGuiSignHelper hgSignHelper = PlayerHuiGuiSignHelper.getDefault();
	private PlayerHuiGuiSpecialGiftHelper hgSpecialGifthHelper = PlayerHuiGuiSpecialGiftHelper.getDefault();
	private PlayerHuiGuiSXGLHelper hgSXGLHelper = PlayerHuiGuiSXGLHelper.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 活动是否已经开启
	 * @param user
	 * @return
	 */
	public PlayerHGActivity getHGActivity(IUser user){
		// The record is returned only while it is running, meaning its start time is not after now
		// and no end time is set; otherwise the result is null.
		PlayerHGActivity activity = playerProvider.get(user.getPlayerId());
		Date now = new Date();
		if(activity.getStartTime() != null && activity.getStartTime().getTime() <= now.getTime()){
			if (activity.getEndTime() != null) {
				return null;
			}
			return activity;
		}
		return null;
	}
	
	/**
	 * 发送活动消息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		short code = PlayerFuncOpenUtil.isOpen(user, 607);
		if (code != 0) {
			return;
		}
		
		PlayerHGActivity activity = getHGActivity(user);
		if (activity == null) {
			return;
		}
		
		// Without the base config no message is sent.
		HuiGuiConfig baseConfig = hGCfgProvider.get(hGCfgProvider.getTopId());
		if (baseConfig == null) {
			return;
		}
		
		S2CHuiGuiActivityMsg.HuiGuiActGetMsg.Builder allMsg = S2CHuiGuiActivityMsg.HuiGuiActGetMsg.newBuilder();
		
		Date startDate = activity.getStartTime();
		allMsg.setStartTime(startDate.getTime());
		
		// The end time is not stored; it is derived from the start time and the configured
		// duration, the same way checkCanOver does it.
		Date endTime = ResetTimeUtil.getNextTimeByDay(startDate, baseConfig.getTime());
		allMsg.setEndTime(endTime.getTime());
		
		allMsg.setDisconnectDay(activity.getDisconnectDay());
		allMsg.setGearMsg(hgRewardHelper.buildMsg(activity));
		allMsg.setSignMsg(hgSignHelper.buildMsg(activity));
		allMsg.setSpecialMsg(hgSpecialGifthHelper.buildMsg(activity));
		// Each sub-helper builds its own part of the message from the same activity record.
		allMsg.setSxglMsg(hgSXGLHelper.buildMsg(activity));
		CommandMessage msg = new CommandMessage(18689, allMsg.build().toByteArray());
		CmdUtils.sendCMD(user, msg);
	}
	
	/**
	 * 登录触发
	 * @param user
	 */
	public void loginTouch(IUser user) {
		short code = PlayerFuncOpenUtil.isOpen(user, 607);
		if (code != 0) {
			return;
		}

		Date logout = user.getLogoutTime();
		// A user with no recorded logout time never starts the activity.
		if (logout == null) {
			return;
		}
		
		int logoutDay = ResetTimeUtil.getCountDay(logout);
		HuiGuiConfig baseConfig = hGCfgProvider.get(hGCfgProvider.getTopId());
		// Example: with a threshold of 7 days, a player offline for 5 days is left unchanged.
		if (logoutDay < baseConfig.getLogoutDay()) {
			return;
		}
		
		PlayerHGActivity activity = playerProvider.get(user.getPlayerId());
		Date startTime = activity.getStartTime();
		// If an earlier activity exists, the days since its computed end must reach actIntervalDay
		// before a new one can start.
		if (startTime != null) {
			Date endTime = ResetTimeUtil.getNextTimeByDay(startTime, baseConfig.getTime());
			long intervalDay = ResetTimeUtil.getCountDay(endTime);
			if (intervalDay < baseConfig.getActIntervalDay()) {
				return;
			}
		}
		
		Date now = new Date();
		
		// The activity is reinitialized in memory first and saved afterward.
		resetInitActData(user, activity, now);
		
		playerProvider.updateDB(activity);
	}
	
	/**
	 * 重置初始化活动数据
	 * @param user
	 */
	private void resetInitActData(IUser user, PlayerHGActivity activity, Date now) {
		activity.reset();
		activity.setStartTime(now);
		// Clearing the end time is what getHGActivity reads as running.
		activity.setEndTime(null);
		// Each sub-helper seeds its own data for the new activity; the gear helper picks the
		// meeting gift from the current offline days.
		hgRewardHelper.touchInit(user, activity, now);
		hgSignHelper.touchInit(user, activity);
		hgSpecialGifthHelper.touchInit(user, activity);
		hgSXGLHelper.touchInit(user, activity, now);
	}
	
	/**
	 * 结束回归活动
	 * 
	 * @param user
	 * @param isForceOver
	 * @param nowDate
	 */
	public void overActivity(IUser user, boolean isForceOver, Date nowDate) {
		PlayerHGActivity activity = playerProvider.get(user.getPlayerId());
		// A forced end skips the function, running-state and elapsed-time checks.
		if (!isForceOver) {
			if (!checkCanOver(activity, user, nowDate)) {
				return;
			}
		}
		// A start time is filled in if missing, so an ended record always carries both dates.
		if (activity.getStartTime() == null) {
			activity.setStartTime(nowDate);
		}
		// Once the end time is set, getHGActivity returns null for this player, and the client is
		// told with command 18690.
		activity.setEndTime(nowDate);
		playerProvider.updateDB(activity);
		S2CHuiGuiActivityMsg.HuiGuiActEndMsg.Builder allMsg = S2CHuiGuiActivityMsg.HuiGuiActEndMsg.newBuilder();
		CommandMessage msg = new CommandMessage(18690, allMsg.build().toByteArray());
		CmdUtils.sendCMD(user, msg);
	}

	private boolean checkCanOver(PlayerHGActivity activity, IUser user, Date now) {
		short code = PlayerFuncOpenUtil.isOpen(user, 607);
		if (code != 0) {
			return false;
		}
		Date startTime = activity.getStartTime();
		// Only a running activity can be ended.
		if (startTime == null || activity.getEndTime() != null) {
			return false;
		}
		HuiGuiConfig baseConfig = hGCfgProvider.get(hGCfgProvider.getTopId());
		Date endTime = ResetTimeUtil.getNextTimeByDay(startTime, baseConfig.getTime());
		// The activity ends once now reaches the computed end, inclusive of that moment.
		if (now.getTime() >= endTime.getTime()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 每日重置
	 */
	public void dailyReset() {
		logger.info("HGAct time dailyReset!");
        // 已处理的玩家
        Set<Integer> signDrawListSet = new HashSet<>();
        Date now = new Date();
        // 内存中的
        synchronized (PlayerHGActivityProvider.class) {
            for (PlayerHGActivity playerActivity : playerProvider.values()) {
            	dailyPlayerActOver(playerActivity, now);
                signDrawListSet.add(playerActivity.getPlayerId());
            }
        }
        // 重置没有加载到内存中的
        PlayerHGActivityDBQueue.getDefault().flush();
        List<PlayerHGActivity> list = PlayerHGActivityDaoImpl.getDefault().queryNeedOverList();
        for (PlayerHGActivity activity : list) {
            if (signDrawListSet.contains(activity.getPlayerId())) {
                continue;
            }
            dailyPlayerActOver(activity, now);
        }
		// After every player is processed, the SXGL helper runs its own daily reset.
		hgSXGLHelper.dailyReset();
	}
	
	/**
	 * 每日检查活动是否结束,未结束则重置每日数据
	 * 
	 * @param activity
	 * @param nowDate
	 */
	public void dailyPlayerActOver(PlayerHGActivity activity, Date nowDate) {
		try {
        	IUser user = UserHelper.getDefault().getUserByPlayerId(activity.getPlayerId());
        	// A running activity past its end is force-ended; otherwise only the special-gift
        	// daily data is reset.
        	if (checkCanOver(activity, user, nowDate)) {
        		overActivity(user, true, nowDate);
        	} else {
        		// 特惠送礼重置数据
    			hgSpecialGifthHelper.dailyReset(activity, user, nowDate.getTime());
        	}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(" user across 4 clock error :{}", activity.getPlayerId());
		}
	}

	@Override
	public int getOpenId() {
		// Gated by function id 607, the same id checked inside the methods.
		return 607;
	}

	@Override
	public int getSWeight() {
		return 4007001;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// loginTouch runs first, so an activity started at this login is included in the message
		// sent next.
		loginTouch(user);
		sendAllMsg(user);
	}

	/**
	 * 秘籍重置数据
	 * @param user
	 */
	public void mijiResetOpen(IUser user, int day) {
		// Restarts the activity with its start time set day days in the past, so the computed end
		// arrives sooner; the logout time is backdated only when none is recorded.
		PlayerHGActivity activity = playerProvider.get(user.getPlayerId());
		// 修改数据
		Player player = (Player)user.getPlayer();
		if (player.getLogoutTime() == null) {
			player.setLogoutTime(TimeUtil.getBeforeDate(new Date(),  day));
			PlayerProvider.getDefault().updateDB(player);
		}
		resetInitActData(user, activity, TimeUtil.getBeforeDate(new Date(),  day));
		playerProvider.updateDB(activity);
		PlayerHGActivityProvider.getDefault().updateDB(activity);
		sendAllMsg(user);
	}
	
}

/*
 * Handles the returning-player meeting gift. touchInit picks a gift tier from the number of days
 * since the player's last logout and stores it on the activity record. drawAward grants that
 * tier's reward once per activation, guarded by the isDrawMeeting flag, and mijiReset clears the
 * flag.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.huigui.HuiGuiGearConfig;
import com.weldavan.game.db.data.huigui.HuiGuiGearConfigProvider;
import com.weldavan.game.db.user.huigui.PlayerHGActivity;
import com.weldavan.game.db.user.huigui.PlayerHGActivityProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

public class PlayerHuiGuiGearHelper {
	
	private static final PlayerHuiGuiGearHelper DEFAULT = new PlayerHuiGuiGearHelper();

	public static PlayerHuiGuiGearHelper getDefault() {
		return DEFAULT;
	}
	
	private HuiGuiGearConfigProvider hgRewardCfgProvider = HuiGuiGearConfigProvider.getDefault();

	/**
	 * 回归登录初始化
	 * @param user
	 * @param activity
	 * @param now
	 */
	public void touchInit(IUser user, PlayerHGActivity activity, Date now) {
		// The chosen gift id and the offline day count are both stored on the record when the
		// activity starts.
		int meetId = computerMeetGiftId(user, now);
		activity.setMeetingGift(meetId);
		activity.setDisconnectDay(ResetTimeUtil.getCountDay(user.getLogoutTime()));
	}
	
	/**
	 * 计算当前相逢有礼的ID
	 * @param user
	 * @param now
	 * @return
	 */
	public int computerMeetGiftId(IUser user, Date now) {
		int logoutDay = ResetTimeUtil.getCountDay(user.getLogoutTime());
		for (HuiGuiGearConfig config : hgRewardCfgProvider.values()) {
			// minDay is inclusive and maxDay is exclusive: with logoutDay 10, a tier covering [7,
			// 15) matches and [10, 10) never can; the first match in iteration order wins.
			if (config.getMinDay() <= logoutDay && logoutDay < config.getMaxDay()) {
				return config.getId();
			}
		}
		// When no tier range matches, the lowest configured id is used.
		return hgRewardCfgProvider.getLowId();
	}

	/**
	 * 活动相逢有礼信息给客户端
	 * @param activity
	 * @return
	 */
	public S2CHuiGuiActivityMsg.HuiGuiGearGiftMsg buildMsg(PlayerHGActivity activity) {
		S2CHuiGuiActivityMsg.HuiGuiGearGiftMsg.Builder allMsg = S2CHuiGuiActivityMsg.HuiGuiGearGiftMsg.newBuilder();
		allMsg.setMeetGiftId(activity.getMeetingGift());
		allMsg.setIsDrawMeet(activity.isDrawMeeting());
		return allMsg.build();
	}

	/**
	 * 领取奖励
	 * @param user
	 * @return
	 */
	public Short drawAward(IUser user) {
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if(activity == null){
			// Error codes come in this order: no running activity gives 37, a missing gift config
			// gives 3, and an already drawn gift gives 18689.
			return (short) 37;
		}
		
		int giftId = activity.getMeetingGift();
		
		HuiGuiGearConfig gearConfig = hgRewardCfgProvider.get(giftId);
		if(gearConfig == null){
			return (short) 3;
		}
		
		if (activity.isDrawMeeting()) {
			return (short) 18689;
		}
		
		// The drawn flag is set and saved before the reward is given, so a repeated request is
		// rejected by the check above.
		activity.setDrawMeeting(true);
		PlayerHGActivityProvider.getDefault().updateDB(activity);
		DropUtil.give(user, gearConfig.getReward(), 18689, (byte)1);
		// After the draw, the refreshed gift state is pushed with command 18691.
		CmdUtils.sendCMD(user, new CommandMessage(18691, buildMsg(activity).toByteArray()));
		
		return (short) 0;
	}
	
	/**
	 * 秘籍重置数据
	 * @param user
	 */
	public void mijiReset(IUser user) {
		PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if (activity == null) {
			return;
		}
		activity.setDrawMeeting(false);
		PlayerHGActivityProvider.getDefault().updateDB(activity);
		CmdUtils.sendCMD(user, new CommandMessage(18691, buildMsg(activity).toByteArray()));
	}
	

}

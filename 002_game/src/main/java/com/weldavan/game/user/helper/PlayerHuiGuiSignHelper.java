/*
 * Handles a player's sign-in reward claims for the activity record obtained from
 * PlayerHuiGuiHelper. drawAward runs its checks, adds the day to the set returned by
 * getSignDrawListSet, saves the activity with updateDB, grants the configured reward and pushes
 * the claimed-day list built by buildMsg under command 18692. mijiReset empties that set, saves it
 * and pushes the same message.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.huigui.HuiGuiSignConfig;
import com.weldavan.game.db.data.huigui.HuiGuiSignConfigProvider;
import com.weldavan.game.db.user.huigui.PlayerHGActivity;
import com.weldavan.game.db.user.huigui.PlayerHGActivityProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;

import java.util.Set;

public class PlayerHuiGuiSignHelper {
	/**
	 * The only instance this class creates; getDefault hands it out.
	 */
	private static final PlayerHuiGuiSignHelper DEFAULT = new PlayerHuiGuiSignHelper();

	public static PlayerHuiGuiSignHelper getDefault() {
		return DEFAULT;
	}
	
	private HuiGuiSignConfigProvider hGSignCfgProvider = HuiGuiSignConfigProvider.getDefault();
	
	/**
	 * 初始化
	 */
	public void touchInit(IUser user, PlayerHGActivity activity) {
		
	}
	
	/**
	 * 返回签到配置
	 * @param activity
	 * @return
	 */
    public S2CHuiGuiActivityMsg.HuiGuiSignMsg buildMsg(PlayerHGActivity activity) {
    	S2CHuiGuiActivityMsg.HuiGuiSignMsg.Builder allMsg = S2CHuiGuiActivityMsg.HuiGuiSignMsg.newBuilder();
        // The message lists only days already claimed, in the set's iteration order; unclaimed
        // days are left out.
        allMsg.addAllDrawList(activity.getSignDrawListSet());
        return allMsg.build();
    }
    
    /**
     * 领取奖励
     * @param user 用户
     * @param day 天
     * @return
     */
    public Short drawAward(IUser user, int day) {
    	PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
    	if(activity == null) {
    		return (short)37;
    	}
    	
    	HuiGuiSignConfig config = hGSignCfgProvider.get(day);
    	if(config == null) {
    		return (short)3;
    	}
    	
    	Set<Integer> drawSet = activity.getSignDrawListSet();
    	// The set is the only guard against claiming the same day twice; nothing else records a
    	// claim.
    	if(drawSet.contains(day)) {
    		return (short)18689;
    	}
    	
    	//返回参与活动到今天的天数
    	int countDay = ResetTimeUtil.getCountDay(activity.getStartTime());
    	// Any day up to countDay can be claimed, so earlier days can still be claimed later: with
    	// countDay 4, day 2 passes if unclaimed, while day 5 is rejected.
    	if(countDay < day) {
    		return (short)18690;
    	}
    	
    	//放入领取着列表中
    	drawSet.add(day);
    	
    	PlayerHGActivityProvider.getDefault().updateDB(activity);
    	DropUtil.give(user, config.getReward(), 18690, (byte) 1);

        CmdUtils.sendCMD(user, new CommandMessage(18692, buildMsg(activity).toByteArray()));
        return 0;
    }
    
    /**
     * 秘籍重置
     * @param user
     */
    public void mijiReset(IUser user) {
    	PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
    	if(null == activity) {
    		return;
    	}
    	
    	Set<Integer> drawSet = activity.getSignDrawListSet();
    	// Clearing the set makes every configured day claimable again once its day count is
    	// reached.
    	drawSet.clear();
    	PlayerHGActivityProvider.getDefault().updateDB(activity);
    	CmdUtils.sendCMD(user, new CommandMessage(18692, buildMsg(activity).toByteArray()));
    }
}

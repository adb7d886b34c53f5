/*
 * Handles command 14541 by passing the request's id to PlayerThemeRoleHelper.missionReward to
 * claim a mission reward for the user, and reports back only a nonzero state.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleMissionRewardReq;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-任务领取奖励
 *
 */
@CmdDeclare(cmdCode = 14541, requestClass = ThemeRoleMissionRewardReq.class)
public class ThemeRoleMissionRewardHandler extends AfterLogonCmdHandler<ThemeRoleMissionRewardReq> {

	public ThemeRoleMissionRewardHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleMissionRewardReq request)
			throws Throwable {
		// The id is forwarded as is, so range and repeat-claim checks belong to missionReward; a
		// result of 0 needs no reply from here, and any other value goes to sendErrorMsg.
		short state = PlayerThemeRoleHelper.getDefault().missionReward(user, request.getId());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}

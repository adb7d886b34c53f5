/*
 * Handles command 14551 by passing the requested player id and report id to
 * PlayerThemeRoleHelper.getHurtCount for the calling user, and replies only when the helper
 * returns a nonzero state.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleHurtCountRequest;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-梦魇-伤害次数
 *
 */
@CmdDeclare(cmdCode = 14551, requestClass = ThemeRoleHurtCountRequest.class)
public class ThemeRoleHurtCountHandler extends AfterLogonCmdHandler<ThemeRoleHurtCountRequest> {

	public ThemeRoleHurtCountHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleHurtCountRequest request)
			throws Throwable {
		// The request's player id is passed separately from the calling user, so the two need not
		// match; neither id is checked here, and a nonzero state becomes an error reply to the
		// caller.
		short state = PlayerThemeRoleHelper.getDefault().getHurtCount(user, request.getPlayerId(), request.getReportId());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}

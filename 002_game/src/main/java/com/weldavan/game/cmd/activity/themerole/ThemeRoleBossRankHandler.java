/*
 * Handles command 14543 by forwarding the client's beginIndex and length to the shared
 * PlayerThemeRoleHelper, whose rank method serves the boss ranking for the calling user.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleBossRankReq;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-世界BOSS 排行榜
 *
 */
@CmdDeclare(cmdCode = 14543, requestClass = ThemeRoleBossRankReq.class)
public class ThemeRoleBossRankHandler extends AfterLogonCmdHandler<ThemeRoleBossRankReq> {

	public ThemeRoleBossRankHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleBossRankReq request)
			throws Throwable {
		// The begin index and length are passed through unchecked, so any range limits are left to
		// rank; a nonzero result is reported back to the user as an error code.
		short state = PlayerThemeRoleHelper.getDefault().rank(user, request.getBeginIndex(), request.getLength());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
}

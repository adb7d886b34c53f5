/*
 * Handles command 14549 by calling PlayerThemeRoleHelper.rankTop3 for the user; no field of the
 * request is read, and only a failing state is answered here.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleRankTop3Req;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-排行前三
 *
 */
@CmdDeclare(cmdCode = 14549, requestClass = ThemeRoleRankTop3Req.class)
public class ThemeRoleRankTop3Handler extends AfterLogonCmdHandler<ThemeRoleRankTop3Req> {

	public ThemeRoleRankTop3Handler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleRankTop3Req request)
			throws Throwable {
		
		// rankTop3 takes only the user, so the top-three selection is decided wholly inside the
		// helper; a nonzero state is returned to the user as an error code.
		short state = PlayerThemeRoleHelper.getDefault().rankTop3(user);
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}

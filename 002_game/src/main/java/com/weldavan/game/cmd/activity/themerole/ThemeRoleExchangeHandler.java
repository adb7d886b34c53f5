/*
 * Handles command 14538 by passing the request's id to PlayerThemeRoleHelper.exchange for the
 * user, and reports back only a failing state.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleExchangeReq;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-兑换
 *
 */
@CmdDeclare(cmdCode = 14538, requestClass = ThemeRoleExchangeReq.class)
public class ThemeRoleExchangeHandler extends AfterLogonCmdHandler<ThemeRoleExchangeReq> {

	public ThemeRoleExchangeHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleExchangeReq request)
			throws Throwable {
		// Any validation of the id happens inside exchange, not here; on 0 this handler sends
		// nothing, and any other short goes to sendErrorMsg.
		short state = PlayerThemeRoleHelper.getDefault().exchange(user, request.getId());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}

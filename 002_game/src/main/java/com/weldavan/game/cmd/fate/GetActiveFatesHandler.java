/*
 * Serves command 4609, a read of fate data for one role: the user and the requested role id go to
 * PlayerDestinyFateHelper's getActiveFates, and only its short result is checked here.
 */
package com.weldavan.game.cmd.fate;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyFateMsg;
import com.weldavan.game.user.helper.PlayerDestinyFateHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取天命数据
 */
@CmdDeclare(cmdCode = 4609, requestClass = C2SDestinyFateMsg.GetDestinyFateRequest.class)
public class GetActiveFatesHandler extends AfterLogonCmdHandler<C2SDestinyFateMsg.GetDestinyFateRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SDestinyFateMsg.GetDestinyFateRequest request)
			throws Throwable {
		short code = PlayerDestinyFateHelper.getDefault().getActiveFates(user,request.getRoleId());
		// Only a nonzero code is sent back from this handler, and the fate data itself is never
		// sent from here.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}

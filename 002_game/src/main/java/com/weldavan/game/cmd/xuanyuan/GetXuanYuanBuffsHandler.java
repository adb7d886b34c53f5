/*
 * Fetches the buffs for one XuanYuan cell, identified by layer and position, through
 * PlayerXuanYuanHelper.getBuffs, and reports any nonzero status code to the session as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5382, requestClass = C2SXuanYuanMsg.GetXuanYuanBuffsRequest.class)
public class GetXuanYuanBuffsHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanBuffsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanBuffsRequest request) throws Throwable {
		// The position is cast to byte, keeping only its low eight bits; for example, a position
		// of 256 becomes 0.
		short code = PlayerXuanYuanHelper.getDefault().getBuffs(user, request.getLayer(), (byte)request.getPos());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

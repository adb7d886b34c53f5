/*
 * Handles a skill exchange in the divide activity. Two instance ids, each with its own position,
 * come from the request and go to the divide helper in one call.
 */
package com.weldavan.game.cmd.activity.divide;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDivideMsg;
import com.weldavan.game.user.helper.PlayerDivideHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 技能交换
 * </pre>
 *
 */
@CmdDeclare(cmdCode = 18180, requestClass = C2SDivideMsg.DivideSpellExchangeReq.class)
public class DivideSpellExchangeHandler extends AfterLogonCmdHandler<C2SDivideMsg.DivideSpellExchangeReq> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDivideMsg.DivideSpellExchangeReq req) throws Throwable {
		// Arguments pair up as the first instance and its position, then the other instance and
		// its position. A nonzero result is sent to the user as an error.
		short error = PlayerDivideHelper.getDefault().skillExchange(user, req.getInstanceId(), req.getPos(), req.getOtherInstanceId(), req.getOtherPos());
		if (error != 0) {
			sendErrorMsg(user, error);
		}
	}

}

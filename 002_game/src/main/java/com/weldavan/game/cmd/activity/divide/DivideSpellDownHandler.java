/*
 * Handles a request to take a skill off in the divide activity. It gives the divide helper the
 * user, the instance id and the position from the request.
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
 * 卸下技能
 * </pre>
 *
 */
@CmdDeclare(cmdCode = 18179, requestClass = C2SDivideMsg.DivideSpellDownReq.class)
public class DivideSpellDownHandler extends AfterLogonCmdHandler<C2SDivideMsg.DivideSpellDownReq> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDivideMsg.DivideSpellDownReq req) throws Throwable {
		short error = PlayerDivideHelper.getDefault().skillDown(user, req.getInstanceId(), req.getPos());
		// Nonzero results are reported through the user-based sendErrorMsg; zero sends nothing
		// here.
		if (error != 0) {
			sendErrorMsg(user, error);
		}
	}

}

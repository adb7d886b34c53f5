/*
 * Handles equipping a skill in the divide activity by passing the instance id, position and spell
 * order from the request to the divide helper.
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
 * 装备技能
 * </pre>
 *
 */
@CmdDeclare(cmdCode = 18178, requestClass = C2SDivideMsg.DivideSpellUpReq.class)
public class DivideSpellUpHandler extends AfterLogonCmdHandler<C2SDivideMsg.DivideSpellUpReq> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDivideMsg.DivideSpellUpReq req) throws Throwable {
		short error = PlayerDivideHelper.getDefault().skillUp(user, req.getInstanceId(), req.getPos(), req.getSpellOrder());
		// Any nonzero short becomes an error sent through the user overload of sendErrorMsg; zero
		// leaves this handler silent.
		if (error != 0) {
			sendErrorMsg(user, error);
		}
	}

}

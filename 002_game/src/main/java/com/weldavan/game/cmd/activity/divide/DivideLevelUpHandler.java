/*
 * Handles a level-up request in the divide activity. A type, an instance id and a set of target
 * role ids are taken from the request and handed to the divide helper.
 */
package com.weldavan.game.cmd.activity.divide;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDivideMsg;
import com.weldavan.game.user.helper.PlayerDivideHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

import java.util.HashSet;

/**
 * <pre>
 * 升级
 * </pre>
 *
 */
@CmdDeclare(cmdCode = 18177, requestClass = C2SDivideMsg.DivideLevelUpReq.class)
public class DivideLevelUpHandler extends AfterLogonCmdHandler<C2SDivideMsg.DivideLevelUpReq> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDivideMsg.DivideLevelUpReq req) throws Throwable {
		// Copying the id list into a HashSet drops duplicates and order, so [5, 5, 7] arrives as
		// {5, 7}. The type is narrowed to a byte, so 128 wraps to -128.
		short error = PlayerDivideHelper.getDefault().levelUp(user, (byte)req.getType(), req.getInstanceId(), new HashSet<>(req.getTargetRoleIdsList()));
		// Errors here go through the user overload of sendErrorMsg rather than the session one.
		if (error != 0) {
			sendErrorMsg(user, error);
		}
	}
}

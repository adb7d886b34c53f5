/*
 * Handles DreamEventNextStepRequest by calling PlayerDreamEventHelper.nextStep for the user; the
 * request's fields are not read.
 */
package com.weldavan.game.cmd.dream;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SDreamEventMsg;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 下一步
 * 
 *
 */
@CmdDeclare(cmdCode = 17677, requestClass = C2SDreamEventMsg.DreamEventNextStepRequest.class)
public class DreamEventNextStepHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.DreamEventNextStepRequest> {
	public DreamEventNextStepHandler() {
	}

	/**
	 * Unlike the handlers that check a result code, this one never calls sendErrorMsg, whatever
	 * nextStep does.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.DreamEventNextStepRequest request) throws Throwable {
		// 下一步
		PlayerDreamEventHelper.getDefault().nextStep(user);

	}
}

/*
 * Handles command 10498 by asking the Xiance helper to grant the reward for the function id named
 * in the request, and replies with an error code only when the helper returns nonzero.
 */
package com.weldavan.game.cmd.func;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFunctionOpenMsg;
import com.weldavan.game.user.helper.PlayerFuncXianceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 10498, requestClass = C2SFunctionOpenMsg.FuncXianceMissionRequest.class)
public class GetFuncXianceRewardHandler extends AfterLogonCmdHandler<C2SFunctionOpenMsg.FuncXianceMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SFunctionOpenMsg.FuncXianceMissionRequest t) throws Throwable {
		// A result of 0 counts as success and nothing is sent from here; any other short goes to
		// the client unchanged as the error code.
		short rs = PlayerFuncXianceHelper.getDefault().getReward(user, t.getFuncId());
		if (rs != 0) {
			sendErrorMsg(session, rs);
		}

	}

}

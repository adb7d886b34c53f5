/*
 * Handles command 1540 by narrowing the request's type to a short and passing it to
 * PlayerMissionHelper.receiveActive for the current user, then reports any nonzero result as an
 * error.
 */
package com.weldavan.game.cmd.mission;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMissionMsg;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 1540, requestClass = C2SMissionMsg.ReceiveMissionActiveRequest.class)
public class ReceiveMissionActiveHandler extends AfterLogonCmdHandler<C2SMissionMsg.ReceiveMissionActiveRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SMissionMsg.ReceiveMissionActiveRequest msg) throws Exception {
		// The cast keeps only the low 16 bits, so a type of 65537 reaches the helper as 1 and
		// 40000 reaches it as -25536.
		short errorCode = PlayerMissionHelper.getDefault().receiveActive(user, (short)msg.getType());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}

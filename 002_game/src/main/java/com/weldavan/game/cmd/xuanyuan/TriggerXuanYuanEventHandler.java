/*
 * Triggers the event at a XuanYuan layer and position through PlayerXuanYuanHelper.triggerEvent,
 * always passing true as its last argument, and reports any nonzero status code back to the client
 * as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5381, requestClass = C2SXuanYuanMsg.TriggerXuanYuanEventRequest.class)
public class TriggerXuanYuanEventHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.TriggerXuanYuanEventRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.TriggerXuanYuanEventRequest request) throws Throwable {
		// The position cast wraps values above 127; for example, 129 reaches the helper as -127.
		short code = PlayerXuanYuanHelper.getDefault().triggerEvent(user, request.getLayer(), (byte)request.getPos(), true);
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

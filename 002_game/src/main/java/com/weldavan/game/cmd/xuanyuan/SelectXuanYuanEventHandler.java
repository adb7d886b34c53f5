/*
 * Chooses the event at a XuanYuan layer and position by calling PlayerXuanYuanHelper.selectEvent,
 * and reports any nonzero status code to the client through sendErrorMsg.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5391, requestClass = C2SXuanYuanMsg.SelectXuanYuanEventRequest.class)
public class SelectXuanYuanEventHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.SelectXuanYuanEventRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.SelectXuanYuanEventRequest request) throws Throwable {
		// The byte cast keeps only the low eight bits of the position; for example, 260 becomes 4.
		short code = PlayerXuanYuanHelper.getDefault().selectEvent(user, request.getLayer(), (byte)request.getPos());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

/*
 * Requests the event details at a XuanYuan layer and position via
 * PlayerXuanYuanHelper.getEventMsg, and sends any nonzero status code back to the client as an
 * error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5380, requestClass = C2SXuanYuanMsg.GetXuanYuanEventRequest.class)
public class GetXuanYuanEventHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanEventRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanEventRequest request) throws Throwable {
		// Because of the byte cast, positions from 128 to 255 wrap to negative bytes; for example,
		// 130 becomes -126.
		short code = PlayerXuanYuanHelper.getDefault().getEventMsg(user, request.getLayer(), (byte)request.getPos());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

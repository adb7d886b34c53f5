/*
 * Handles command 11521 by asking RoadHelper for the road message of the requested type, and sends
 * back any nonzero result code as an error.
 */
package com.weldavan.game.cmd.road;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoadMsg;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取道路信息
 */
@CmdDeclare(cmdCode = 11521, requestClass = C2SRoadMsg.GetRoadRequest.class)
public class GetRoadHandler extends
		AfterLogonCmdHandler<C2SRoadMsg.GetRoadRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoadMsg.GetRoadRequest request) throws Throwable {

		// The narrowing cast keeps only the low eight bits of the type, so values outside -128 to
		// 127 wrap; for example, 200 becomes -56.
		short resCode = RoadHelper.getDefault().getRoadMsg(user,(byte)request.getType());

		// Zero means success and sends nothing from this handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}

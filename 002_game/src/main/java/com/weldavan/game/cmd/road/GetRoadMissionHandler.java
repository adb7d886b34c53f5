/*
 * Handles command 11522 by asking RoadHelper for one mission's message, chosen by the request's
 * type and mission id, and relays a failure code to the client.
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
 * 获取指定任务信息
 */
@CmdDeclare(cmdCode = 11522, requestClass = C2SRoadMsg.GetRoadMissionRequest.class)
public class GetRoadMissionHandler extends
		AfterLogonCmdHandler<C2SRoadMsg.GetRoadMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoadMsg.GetRoadMissionRequest request) throws Throwable {

		// The type is narrowed to byte, so only its low eight bits reach the helper; for example,
		// 258 arrives as 2.
		short resCode = RoadHelper.getDefault().getRoadMissionMsg(user,(byte)request.getType(),request.getMissionId());

		// A nonzero result code becomes an error message on the same session, and zero leaves the
		// reply to the helper call.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}

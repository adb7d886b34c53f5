/*
 * Handles command 11525 by asking RoadHelper for the guide message of one mission, selected by
 * type and mission id, and relays any error code.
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
 * 获取指定任务的引导信息
 */
@CmdDeclare(cmdCode = 11525, requestClass = C2SRoadMsg.GetRoadGuildRequest.class)
public class GetRoadGuildHandler extends
		AfterLogonCmdHandler<C2SRoadMsg.GetRoadGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoadMsg.GetRoadGuildRequest request) throws Throwable {

		// The type is cast to byte, which keeps only its low eight bits, so 300 would become 44;
		// the mission id is passed unchanged.
		short resCode = RoadHelper.getDefault().getRoadGuildMsg(user,(byte)request.getType(),request.getMissionId());

		// Only a nonzero result is reported through sendErrorMsg.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}

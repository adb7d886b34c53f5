/*
 * Handles command 5904 by calling DragonCaveHelper.sendAllMission for the user and sending back
 * any nonzero status as an error; this handler reads nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.GetMissionRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 打开界面获取任务列表
 */
@CmdDeclare(cmdCode = 5904, requestClass = GetMissionRequest.class)
public class GetDragonCaveMissionHandler extends AfterLogonCmdHandler<GetMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetMissionRequest request)
			throws Throwable {
		// On a zero status this handler sends nothing itself, so any mission list the client
		// receives comes from the helper.
		short code = DragonCaveHelper.getDefault().sendAllMission(user);
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

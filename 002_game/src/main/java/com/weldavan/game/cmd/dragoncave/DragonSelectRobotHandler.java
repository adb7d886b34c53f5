/*
 * Handles command 5918 by calling DragonCaveHelper.getRobotList for the user; this handler reads
 * nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveSelectRobotRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 本关查看，获取机器人列表
 */
@CmdDeclare(cmdCode = 5918, requestClass = DragonCaveSelectRobotRequest.class)
public class DragonSelectRobotHandler extends AfterLogonCmdHandler<DragonCaveSelectRobotRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveSelectRobotRequest request) throws Throwable {
		// Unlike most handlers in this package, this one checks no status code and never calls
		// sendErrorMsg, so any list the client receives comes from the helper.
		DragonCaveHelper.getDefault().getRobotList(user);
	}

}

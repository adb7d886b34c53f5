/*
 * Handles command 5900 by calling DragonCaveHelper.sendAllMsg for the user, reading no request
 * field, and sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveMsgRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 公会福利界面获取组队信息
 */
@CmdDeclare(cmdCode = 5900, requestClass = DragonCaveMsgRequest.class)
public class GetDragonCaveMsgHandler extends AfterLogonCmdHandler<DragonCaveMsgRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveMsgRequest request)
			throws Throwable {
		// Only a nonzero status reaches sendErrorMsg, and it is passed on unchanged, so the client
		// sees the helper's own value.
		short code = DragonCaveHelper.getDefault().sendAllMsg(user);
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

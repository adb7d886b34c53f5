/*
 * Handles command 13058 by having PlayerRolePracticeHelper send the user's practice data, with
 * true as the second argument; the request body is not read.
 */
package com.weldavan.game.cmd.practice;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取丹狼修行
 * 
 */
@CmdDeclare(cmdCode = 13058, requestClass = C2SRolePracticeMsg.GetProgressRequest.class)
public class GetRolePracticeHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.GetProgressRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.GetProgressRequest request) throws Exception {
		// 请求数据，发送进度数据
		short errorCode = PlayerRolePracticeHelper.getDefault().sendPracticeMsg(user, true);
		// A nonzero short from sendPracticeMsg goes unchanged to the session as an error; zero
		// sends nothing more from this method.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}

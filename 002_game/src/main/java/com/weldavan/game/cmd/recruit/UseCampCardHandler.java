/*
 * Handles command 1802 by passing the requested camp to PlayerRecruitHelper.useCampCard for the
 * calling user, and reports a failure code if one comes back.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 使用阵营招募券
 */
@CmdDeclare(cmdCode = 1802, requestClass = C2SRecruitMsg.UseCampCardRequest.class)
public class UseCampCardHandler extends
		AfterLogonCmdHandler<C2SRecruitMsg.UseCampCardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRecruitMsg.UseCampCardRequest request) throws Throwable {
		// The camp value is passed unchanged, and the short result is zero on success.
		short resCode = PlayerRecruitHelper.getDefault().useCampCard(user, request.getCamp());

		// A nonzero code is sent to the client as an error, and on zero nothing is sent from here.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}

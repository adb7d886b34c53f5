/*
 * Handles command 1797 by asking PlayerRecruitHelper to unlock the requested camp for the calling
 * user, and sends any failure code back on the session.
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
 * 解锁招募阵营
 */
@CmdDeclare(cmdCode = 1797, requestClass = C2SRecruitMsg.UnlockRecruitCampRequest.class)
public class UnlockRecruitCampHandler extends
		AfterLogonCmdHandler<C2SRecruitMsg.UnlockRecruitCampRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRecruitMsg.UnlockRecruitCampRequest request) throws Throwable {
		// unlockCamp returns a short result code, and this handler treats zero as success.
		short resCode = PlayerRecruitHelper.getDefault().unlockCamp(user, request.getCamp());

		// Only a nonzero code goes out through sendErrorMsg, so no success reply is sent from this
		// handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}

	}

}

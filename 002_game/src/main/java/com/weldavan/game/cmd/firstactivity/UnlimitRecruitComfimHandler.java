/*
 * Serves command 17419 by passing the value read through getComfirm, with the user, to
 * PlayerFirstActivityHelper's recruitConfirm, and reporting any nonzero code through sendErrorMsg.
 */
package com.weldavan.game.cmd.firstactivity;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 不限量抽卡确认
 * 
 *
 */
@CmdDeclare(cmdCode = 17419, requestClass = C2SWholePracticeMsg.UnlimitRecruitConfirmRequest.class)
public class UnlimitRecruitComfimHandler
		extends AfterLogonCmdHandler<C2SWholePracticeMsg.UnlimitRecruitConfirmRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.UnlimitRecruitConfirmRequest request) throws Throwable {

		// The confirm value is forwarded as is, and this handler does not inspect it, so its
		// meaning is decided inside recruitConfirm.
		short code = PlayerFirstActivityHelper.getDefault().recruitConfirm(user, request.getComfirm());
		if (code != 0) {
			sendErrorMsg(session, code);
		}

	}
}

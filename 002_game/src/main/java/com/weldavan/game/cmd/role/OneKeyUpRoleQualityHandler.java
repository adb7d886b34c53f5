/*
 * Handles command 519 by passing the request's list of messages to
 * PlayerRoleHelper.oneKeyUpQuality for the calling user, and sends any failure code back.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 将领一键升品
 */
@CmdDeclare(cmdCode = 519, requestClass = C2SRoleMsg.OneKeyUpRoleQualityRequest.class)
public class OneKeyUpRoleQualityHandler extends AfterLogonCmdHandler<C2SRoleMsg.OneKeyUpRoleQualityRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.OneKeyUpRoleQualityRequest request) throws Throwable {

		// The whole list goes to the helper in one call, so a single result code covers every
		// entry in it.
		short resCode = PlayerRoleHelper.getDefault().oneKeyUpQuality(user, request.getMsgsList());

		// Only a nonzero code is reported through sendErrorMsg.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
	}

}

/*
 * Handles command 7435 by passing the request's artifact id to PlayerArtifactHelper.activeSoul and
 * reporting a nonzero status to the session.
 */
package com.weldavan.game.cmd.artifact;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Pairs code 7435 with ActiveArtifactSoulRequest, matching the generic type of this handler.
 */
@CmdDeclare(cmdCode = 7435, requestClass = C2SArtifactMsg.ActiveArtifactSoulRequest.class)
public class ActiveArtifactNewHandler extends AfterLogonCmdHandler<C2SArtifactMsg.ActiveArtifactSoulRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.ActiveArtifactSoulRequest req) throws Throwable {
		// Zero from activeSoul counts as success, and any other value is an error code.
		short returnCode = PlayerArtifactHelper.getDefault().activeSoul(user, req.getArtifactId());
		// The session gets an error message only for a nonzero code; success sends nothing from
		// here.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7433 by passing the request's instance id to
 * PlayerArtifactHelper.getInitArtifact and relaying a nonzero status as an error.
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
 * Pairs code 7433 with GetInitArtifactRequest, the type doHandle receives.
 */
@CmdDeclare(cmdCode = 7433, requestClass = C2SArtifactMsg.GetInitArtifactRequest.class)
public class GetInitArtifactHandler extends AfterLogonCmdHandler<C2SArtifactMsg.GetInitArtifactRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.GetInitArtifactRequest req) throws Throwable {
		// The helper is reached through its default instance, and zero is taken as success.
		short returnCode = PlayerArtifactHelper.getDefault().getInitArtifact(user, req.getInstanceId());
		// A nonzero status is sent back unchanged through sendErrorMsg; zero sends nothing here.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7439 by passing the request's artifact id to PlayerArtifactHelper.upAdvance and
 * relaying a nonzero status as an error.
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
 * Pairs code 7439 with UpLevelArtifactSoulRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7439, requestClass = C2SArtifactMsg.UpLevelArtifactSoulRequest.class)
public class UpLevelArtifactSoulHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpLevelArtifactSoulRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.UpLevelArtifactSoulRequest req) throws Throwable {
		// The helper called is upAdvance, which returns a short status where zero is success.
		short returnCode = PlayerArtifactHelper.getDefault().upAdvance(user, req.getArtifactId());
		// A nonzero status is sent through sendErrorMsg unchanged.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7427 by calling PlayerArtifactHelper.upLevel with only the user and relaying any
 * nonzero status as an error.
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
 * Pairs code 7427 with UpLevelArtifactRequest, though req itself is not read.
 */
@CmdDeclare(cmdCode = 7427,requestClass = C2SArtifactMsg.UpLevelArtifactRequest.class)
public class UpLevelArtifactHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpLevelArtifactRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
							C2SArtifactMsg.UpLevelArtifactRequest req) throws Throwable {
		// Only the user is passed, so the outcome depends on that user's state alone.
		short returnCode = PlayerArtifactHelper.getDefault().upLevel(user);
		// A nonzero status goes to sendErrorMsg as is.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}

}

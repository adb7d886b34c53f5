/*
 * Handles command 7428 by calling PlayerArtifactHelper.advance with only the user and relaying any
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
 * Pairs code 7428 with AdvanceArtifactRequest, though no field of req is read below.
 */
@CmdDeclare(cmdCode = 7428,requestClass = C2SArtifactMsg.AdvanceArtifactRequest.class)
public class AdvanceArtifactHandler extends AfterLogonCmdHandler<C2SArtifactMsg.AdvanceArtifactRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
							C2SArtifactMsg.AdvanceArtifactRequest req) throws Throwable {
		// Only the user is passed, so the helper works from that user's own state.
		short returnCode = PlayerArtifactHelper.getDefault().advance(user);
		// A nonzero status is forwarded to sendErrorMsg as is.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}

}

/*
 * Handles command 7429 by passing the request's instance id to PlayerArtifactHelper.refiningSpell
 * and reporting any nonzero status to the session.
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
 * Pairs code 7429 with RefiningArtifactSepllRequest, a name used as it stands in the message
 * class.
 */
@CmdDeclare(cmdCode = 7429, requestClass = C2SArtifactMsg.RefiningArtifactSepllRequest.class)
public class RefiningArtifactSpellHandler extends AfterLogonCmdHandler<C2SArtifactMsg.RefiningArtifactSepllRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.RefiningArtifactSepllRequest req) throws Throwable {
		// refiningSpell returns zero on success.
		short returnCode = PlayerArtifactHelper.getDefault().refiningSpell(user, req.getInstanceId());
		// A nonzero code is forwarded to sendErrorMsg; zero produces no output from this method.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7434 by calling PlayerArtifactHelper.updateSpellLevel with only the user and
 * relaying any nonzero status as an error.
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
 * Pairs code 7434 with UpLevelArtifactSpellRequest, though no field of req is read.
 */
@CmdDeclare(cmdCode = 7434, requestClass = C2SArtifactMsg.UpLevelArtifactSpellRequest.class)
public class UpLevelArtifactSpellHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpLevelArtifactSpellRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.UpLevelArtifactSpellRequest req) throws Throwable {
		// updateSpellLevel takes just the user and returns zero on success.
		short returnCode = PlayerArtifactHelper.getDefault().updateSpellLevel(user);
		// A nonzero status is forwarded unchanged to sendErrorMsg; zero produces no reply here.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

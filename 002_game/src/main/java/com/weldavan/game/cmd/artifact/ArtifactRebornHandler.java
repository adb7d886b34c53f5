/*
 * Handles command 7444 by passing the request's instance id to
 * PlayerRoleArtifactV2Helper.artifactReborn and reporting any nonzero status to the session.
 */
package com.weldavan.game.cmd.artifact;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArtifactMsg;
import com.weldavan.game.user.helper.PlayerRoleArtifactV2Helper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * Pairs code 7444 with ArtifactRebornRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7444, requestClass = C2SArtifactMsg.ArtifactRebornRequest.class)
public class ArtifactRebornHandler extends AfterLogonCmdHandler<C2SArtifactMsg.ArtifactRebornRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SArtifactMsg.ArtifactRebornRequest req) throws Throwable {
		// The helper's short status is zero on success.
		short returnCode = PlayerRoleArtifactV2Helper.getDefault().artifactReborn(user,req.getInstanceId());
		// Only a nonzero status triggers sendErrorMsg; on zero nothing is sent from this method.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

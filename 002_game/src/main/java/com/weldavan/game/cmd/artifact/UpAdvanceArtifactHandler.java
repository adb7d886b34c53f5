/*
 * Handles command 7443 by passing the request's instance id to
 * PlayerRoleArtifactV2Helper.artifactUpgradeRequest and reporting any nonzero status to the
 * session.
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
 * Pairs code 7443 with ArtifactUpgradeRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7443, requestClass = C2SArtifactMsg.ArtifactUpgradeRequest.class)
public class UpAdvanceArtifactHandler extends AfterLogonCmdHandler<C2SArtifactMsg.ArtifactUpgradeRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SArtifactMsg.ArtifactUpgradeRequest req) throws Throwable {
		// The V2 helper is reached through getDefault and returns zero on success.
		short returnCode = PlayerRoleArtifactV2Helper.getDefault().artifactUpgradeRequest(user,req.getInstanceId());
		// A nonzero status is sent back unchanged through sendErrorMsg; zero sends nothing from
		// here.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7426 by asking PlayerRoleArtifactV2Helper to act on the instance id carried in
 * the request, then reporting any failure code to the session.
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
 * Pairs code 7426 with ActiveArtifactRequest, the type doHandle receives as req.
 */
@CmdDeclare(cmdCode = 7426, requestClass = C2SArtifactMsg.ActiveArtifactRequest.class)
public class ActiveArtifactHandler extends AfterLogonCmdHandler<C2SArtifactMsg.ActiveArtifactRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SArtifactMsg.ActiveArtifactRequest req) throws Throwable {
		// The helper returns a short status, and only zero is treated as success.
		short returnCode = PlayerRoleArtifactV2Helper.getDefault().artifactActiveRequest(user,req.getInstanceId());
		// Only a nonzero code is sent back through sendErrorMsg; on zero this method sends nothing
		// itself.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7436 by calling PlayerArtifactHelper.upLevelArtifactSoul with just the user and
 * reporting any nonzero status to the session.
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
 * Pairs code 7436 with UpLevelArtifactNewRequest, and no field of it is read below.
 */
@CmdDeclare(cmdCode = 7436, requestClass = C2SArtifactMsg.UpLevelArtifactNewRequest.class)
public class UpLevelArtifactNewHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpLevelArtifactNewRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.UpLevelArtifactNewRequest req) throws Throwable {
		// The helper takes only the user and returns zero on success.
		short returnCode = PlayerArtifactHelper.getDefault().upLevelArtifactSoul(user);
		// Only a nonzero status triggers sendErrorMsg; zero leaves this handler silent.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

/*
 * Handles command 7440, whose request type is UpStarArtifactSoulRequest, by calling
 * PlayerArtifactHelper.refining with the artifact id and a count from the request.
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
 * Code 7440 is paired with UpStarArtifactSoulRequest, so that is the type doHandle receives.
 */
@CmdDeclare(cmdCode = 7440,requestClass = C2SArtifactMsg.UpStarArtifactSoulRequest.class)
public class RefiningArtifactSoulHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpStarArtifactSoulRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.UpStarArtifactSoulRequest req) throws Throwable {
		// Both artifact id and number go to refining, which returns a short status where zero is
		// success.
		short returnCode = PlayerArtifactHelper.getDefault().refining(user,req.getArtifactId(),req.getNumber());
		// Only a nonzero status reaches sendErrorMsg.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}

}

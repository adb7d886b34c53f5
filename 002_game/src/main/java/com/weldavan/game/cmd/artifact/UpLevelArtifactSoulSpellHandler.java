/*
 * Handles command 7438 by passing the request's order id to PlayerArtifactHelper.upLevelSpell and
 * reporting any nonzero status back to the session.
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
 * Pairs code 7438 with UpLevelArtifactSoulSpellRequest, the type doHandle receives.
 */
@CmdDeclare(cmdCode = 7438, requestClass = C2SArtifactMsg.UpLevelArtifactSoulSpellRequest.class)
public class UpLevelArtifactSoulSpellHandler extends AfterLogonCmdHandler<C2SArtifactMsg.UpLevelArtifactSoulSpellRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, C2SArtifactMsg.UpLevelArtifactSoulSpellRequest req) throws Throwable {
		// The order id is the only request field used, and zero from upLevelSpell is success.
		short returnCode = PlayerArtifactHelper.getDefault().upLevelSpell(user, req.getOrderId());
		// Only a nonzero status reaches sendErrorMsg; zero sends nothing from this method.
		if (returnCode != 0){
			sendErrorMsg(session, returnCode);
		}
	}
}

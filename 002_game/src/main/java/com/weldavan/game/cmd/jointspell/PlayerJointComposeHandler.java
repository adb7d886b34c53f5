/*
 * Handles command 12802. It passes the request's jointId to compose on the PlayerJointSpellHelper
 * default instance, and a nonzero short result is reported to the session through sendErrorMsg.
 */
package com.weldavan.game.cmd.jointspell;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SJointSpellMsg;
import com.weldavan.game.user.helper.PlayerJointSpellHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 技能合成
 * 
 * 
 */
@CmdDeclare(cmdCode = 12802, requestClass = C2SJointSpellMsg.JointSpellComposeRequest.class)
public class PlayerJointComposeHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellComposeRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellComposeRequest req)
			throws Throwable {
		
		short result = PlayerJointSpellHelper.getDefault()
				.compose(user, req.getJointId());
		// Only a nonzero code triggers a reply here. On zero, any feedback to the client depends
		// on the helper.
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

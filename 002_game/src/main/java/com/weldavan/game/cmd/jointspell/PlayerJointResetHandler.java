/*
 * Handles command 12809. It calls reset on the PlayerJointSpellHelper default instance with the
 * request's jointId and returns any nonzero short result to the session as an error code.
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
 * 技能点重置
 * 
 * 
 */
@CmdDeclare(cmdCode = 12809, requestClass = C2SJointSpellMsg.JointSpellResetRequest.class)
public class PlayerJointResetHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellResetRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellResetRequest req)
			throws Throwable {
		
		short result = PlayerJointSpellHelper.getDefault()
				.reset(user, req.getJointId());
		// Zero means success, and then this handler sends nothing.
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

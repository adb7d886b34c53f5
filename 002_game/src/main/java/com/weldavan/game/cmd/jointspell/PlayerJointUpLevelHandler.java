/*
 * Handles command 12808. It passes the request's jointId to upLevel on the PlayerJointSpellHelper
 * default instance and sends any nonzero short result to the session as an error.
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
 * 技能升级
 * 
 * 
 */
@CmdDeclare(cmdCode = 12808, requestClass = C2SJointSpellMsg.JointSpellUnLevelRequest.class)
public class PlayerJointUpLevelHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellUnLevelRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellUnLevelRequest req)
			throws Throwable {
		
		short result = PlayerJointSpellHelper.getDefault()
				.upLevel(user, req.getJointId());
		// A zero result ends the handler with no reply from this code.
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

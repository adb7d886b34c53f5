/*
 * Handles command 12806. It sends the request's jointId and pos to fushiMosaic on the
 * PlayerJointSpellHelper default instance and reports a nonzero short result as an error.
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
 * 技能孔位镶嵌
 * 
 * 
 */
@CmdDeclare(cmdCode = 12806, requestClass = C2SJointSpellMsg.JointSpellMosaicRequest.class)
public class PlayerJointMosaicHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellMosaicRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellMosaicRequest req)
			throws Throwable {
		
		// The position is forwarded exactly as the client sent it, and this handler does no range
		// check. fushiUpMosaic uses the same two fields.
		short result = PlayerJointSpellHelper.getDefault()
				.fushiMosaic(user, req.getJointId(), req.getPos());
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

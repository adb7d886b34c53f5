/*
 * Handles command 12807. It calls fushiUpMosaic on the PlayerJointSpellHelper default instance
 * with the request's jointId and pos, and reports a nonzero short result as an error code.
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
 * 技能孔位摘除
 * 
 * 
 */
@CmdDeclare(cmdCode = 12807, requestClass = C2SJointSpellMsg.JointSpellUpMosaicRequest.class)
public class PlayerJointUpMosaicHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellUpMosaicRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellUpMosaicRequest req)
			throws Throwable {
		
		// It takes the same jointId and pos pair as the mosaic handler for command 12806 but calls
		// fushiUpMosaic instead of fushiMosaic.
		short result = PlayerJointSpellHelper.getDefault()
				.fushiUpMosaic(user, req.getJointId(), req.getPos());
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

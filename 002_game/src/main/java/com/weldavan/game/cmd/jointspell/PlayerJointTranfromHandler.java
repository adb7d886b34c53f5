/*
 * Handles command 12810. It forwards the request's goodId and number to transform on the
 * PlayerJointSpellHelper default instance, and a nonzero short result is sent back as an error.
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
 * 技能物品转换
 * 
 * 
 */
@CmdDeclare(cmdCode = 12810, requestClass = C2SJointSpellMsg.JointSpellTransformRequest.class)
public class PlayerJointTranfromHandler extends AfterLogonCmdHandler<C2SJointSpellMsg.JointSpellTransformRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SJointSpellMsg.JointSpellTransformRequest req)
			throws Throwable {
		
		// goodId and number reach the helper unchecked, so a zero or negative number is passed
		// along exactly as received.
		short result = PlayerJointSpellHelper.getDefault()
				.transform(user, req.getGoodId(), req.getNumber());
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}
}

/*
 * Handles command 1801, claiming a recruit achievement: the request's kind is narrowed to a byte
 * and passed with the user to PlayerRecruitHelper.receiveAchievement.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取招募成就
 * 
 *
 */
@CmdDeclare(cmdCode=1801, requestClass=C2SRecruitMsg.RecruitAchievemntRequest.class)
public class RecruitAchievementHandler extends AfterLogonCmdHandler<C2SRecruitMsg.RecruitAchievemntRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.RecruitAchievemntRequest msg) throws Throwable {
		// The byte cast keeps only the low eight bits, so a kind of 300 arrives as 44 and 128
		// arrives as -128.
		short code = PlayerRecruitHelper.getDefault().receiveAchievement(user, (byte)msg.getKind());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}

/*
 * Handles command 5923 by choosing between claiming every chapter reward at once and claiming one
 * chapter, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonChapterRewardRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场,打穿领取
 */
@CmdDeclare(cmdCode = 5923, requestClass = DragonChapterRewardRequest.class)
public class DragonCaveGetRewardHandler extends AfterLogonCmdHandler<DragonChapterRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonChapterRewardRequest request) throws Throwable {
		// Both branches below assign code before it is tested.
		short code = 1;
		// 章节不大于0时一键领取全部
		if(request.getChapter() <= 0){
			// For example, a chapter of 0 or -1 lands here, and no chapter number is passed on.
			code = DragonCaveHelper.getDefault().oneKeyGetChapterReward(user);
		} else {
			// A positive chapter such as 3 is passed unchanged, as getChapterReward(user, 3).
			code = DragonCaveHelper.getDefault().getChapterReward(user, request.getChapter());
		}
		
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}

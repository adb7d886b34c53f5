/*
 * Manages a player's friend relations, held in four per-player sets fetched from providers by
 * player id: friends, pending applications, blacklist, and per-friend praise/gift status. Changes
 * to entries go into the in-memory set and are then written through the same provider.
 * Applications sit on the receiver's side, keyed by applicant id. Accepting one goes through
 * addFriend, which writes both sides and pushes the new entry to each owner. Praise marks the
 * praiser's status record and sets the friend's mirrored record to a claimable gift, which give or
 * praiseGive turn into a capped drop reward. Actions that can fail return a short code, where 0
 * means success or a silent skip, and results are pushed to clients as protobuf messages through
 * CmdUtils.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.friend.PlayerFriend;
import com.weldavan.game.db.user.friend.PlayerFriendApply;
import com.weldavan.game.db.user.friend.PlayerFriendApplyProvider;
import com.weldavan.game.db.user.friend.PlayerFriendBlack;
import com.weldavan.game.db.user.friend.PlayerFriendBlackProvider;
import com.weldavan.game.db.user.friend.PlayerFriendProvider;
import com.weldavan.game.db.user.friend.PlayerFriendStatus;
import com.weldavan.game.db.user.friend.PlayerFriendStatusProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.DragonCaveConstants;
import com.weldavan.game.general.constants.FriendConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFriendMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.ranks.PowerRank;
import com.weldavan.game.user.ranks.PowerRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFriendApplySet;
import com.weldavan.game.user.set.PlayerFriendBlackSet;
import com.weldavan.game.user.set.PlayerFriendSet;
import com.weldavan.game.user.set.PlayerFriendStatusSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerFriendHelper extends LogicService {

	/**
	 * Single shared instance returned by getDefault; the providers and the helper below are
	 * fetched once, when it is built.
	 */
	private static final PlayerFriendHelper DEFAULT = new PlayerFriendHelper();

	public static PlayerFriendHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Friend entries per player, keyed by friend id; additions and removals go through
	 * createFriend and lostFriend, so the set and the database change together.
	 */
	private PlayerFriendProvider playerFriendProvider = PlayerFriendProvider.getDefault();
	/**
	 * Status records per player and friend: isPraise marks that this player praised the friend,
	 * and give is 1 when the friend's praise left a claimable gift and 2 once it is claimed.
	 */
	private PlayerFriendStatusProvider playerFriendStatusProvider = PlayerFriendStatusProvider.getDefault();
	/**
	 * Applications are kept in the receiver's set, keyed by the applicant id.
	 */
	private PlayerFriendApplyProvider playerFriendApplyProvider = PlayerFriendApplyProvider.getDefault();
	/**
	 * Blacklist per owner, keyed by blocked id; applyFriend also reads the target's set here to
	 * decide whether an application is stored at all.
	 */
	private PlayerFriendBlackProvider playerFriendBlackProvider = PlayerFriendBlackProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private final UserHelper userHelper = UserHelper.getDefault();
	
	/**
	 * Sends friend applications to several players.
	 * @param user
	 * @param ids
	 * @return the code of the last application
	 */
	public short applyFriend(IUser user, List<Integer> ids) {
		// Both methods that create friendships from requests, this and auditApply, first require
		// the feature gated by getOpenId to be open; a nonzero code from that check is passed
		// straight back.
		short code = PlayerFuncOpenUtil.isOpen(user, getOpenId());
		if(code != 0){
			return code;
		}
		
		if(ids.isEmpty()){
			return 1;
		}
		
		// Each id is handled independently; e.g. for ids [a, b] where a fails with 2063 and b
		// succeeds, 0 is returned and a's failure is not reported.
		for (int id : ids) {
			code = applyFriend(user, id);
		}
		
		// The response echoes every requested id, whatever each one's outcome was.
		S2CFriendMsg.ApplyFriendResponse.Builder builder = S2CFriendMsg.ApplyFriendResponse.newBuilder();
		builder.addAllPlayerId(ids);
		CmdUtils.sendCMD(user, new CommandMessage(2052, 
				builder.build().toByteArray()));
		
		return code;
	}
	
	/**
	 * Sends a friend application to one player; robots are silently ignored.
	 * @param user
	 * @param id
	 * @return
	 */
	private short applyFriend(IUser user, int id) {
		// The checks run in a fixed order, so the first failing rule decides the code: self,
		// robot, unknown player, own list full, already friends, blocked by target, duplicate
		// application.
		if(user.getId() == id){
			return 2062;
		}
		
		if(UserConstants.isArenaRobot(id)){
			return 0;
		}
		
		if(DragonCaveConstants.isDragonRobot(id)) {
			return 0;
		}
		
		IUser other = userHelper.getUserByPlayerId(id);
		if(other == null){
			return 2063;
		}
		
		// friend list full
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		// Only the applicant's own capacity is checked here; the receiver's capacity is checked
		// later, in addFriend, when the application is accepted.
		if (playerFriendSet.size() >= getFriendLimit(user)) {
			return 2049;
		}
		
		// already friends
		PlayerFriend friend = playerFriendSet.get(id);
		if (friend != null) {
			return 2051;
		}
		
		// blacklisted by the target
		PlayerFriendBlackSet blackSet = playerFriendBlackProvider.get(id);
		// Returns 0 without storing an application, so the applicant gets the same result as a
		// successful send.
		if(blackSet.containsKey(user.getId())){
			return 0;
		}
		
		// already applied
		PlayerFriendApplySet applySet = playerFriendApplyProvider.get(id);
		PlayerFriendApply apply = applySet.get(user.getId());
		if (apply != null) {
			return 2052;
		}
		
		// Stored in the target's set with the target as playerId and the applicant as applyId;
		// sendFriendApplyMsg then pushes it only if the target is online.
		apply = createApply(applySet, id, user.getId());
		
		// notify the target
		sendFriendApplyMsg(apply);
		return 0;
	}

	/**
	 * Creates and stores an application if it does not exist yet.
	 * 
	 * @param playerFriendApplySet
	 * @param playerId
	 * @param applyId
	 * @return
	 */
	private PlayerFriendApply createApply(PlayerFriendApplySet playerFriendApplySet, int playerId,
			int applyId) {
		// Get-or-create: an existing entry is returned unchanged, so neither the set nor the
		// database gets a duplicate, and the first createTime is kept.
		PlayerFriendApply playerFriendApply = playerFriendApplySet.get(applyId);
		if (playerFriendApply == null) {
			playerFriendApply = new PlayerFriendApply();
			playerFriendApply.setPlayerId(playerId);
			playerFriendApply.setApplyId(applyId);
			playerFriendApply.setCreateTime(new Date());

			playerFriendApplySet.put(playerFriendApply);
			playerFriendApplyProvider.insertDB(playerFriendApply);
		}
		
		return playerFriendApply;
	}

	/**
	 * Removes an application.
	 * 
	 * @param playerFriendApplySet
	 * @param playerFriendApply
	 */
	public PlayerFriendApply lostApply(PlayerFriendApplySet playerFriendApplySet, PlayerFriendApply playerFriendApply) {
		// The database delete runs only when the set hands back a removed entry; the argument is
		// replaced by that return value, so null comes back when nothing was removed.
		playerFriendApply = playerFriendApplySet.remove(playerFriendApply);

		if (playerFriendApply != null) {
			playerFriendApplyProvider.deleteDB(playerFriendApply);
		}
		
		return playerFriendApply;
	}

	/**
	 * Accepts or refuses an application; applyId <= 0 handles all of them.
	 * 
	 * @param user
	 * @param applyId
	 * @param pass
	 */
	public short auditApply(IUser user, int applyId, boolean pass) {
		
		short code = PlayerFuncOpenUtil.isOpen(user, getOpenId());
		if(code != 0){
			return code;
		}
		
		PlayerFriendApplySet applySet = playerFriendApplyProvider.get(user.getId());
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		// A full list rejects any acceptance up front, single or all, with nothing changed;
		// refusing is still allowed when the list is full.
		if (pass && playerFriendSet.size() >= getFriendLimit(user)) {
			return 2049;
		}

		List<Integer> refuses = new ArrayList<Integer>();

		List<PlayerFriend> list = new ArrayList<PlayerFriend>();

		PlayerFriendApply apply = null;

		// audit all
		if (applyId <= 0) {

			if (applySet.size() > 0) {
				PlayerFriend friend = null;

				// Iterates over a copy because lostApply removes entries from applySet during the
				// loop.
				for (PlayerFriendApply temp : new ArrayList<PlayerFriendApply>(applySet.values())) {

					if (pass) {
						// Applicants who are already friends get no second entry, but their
						// application is still removed below.
						if (!playerFriendSet.containsKey(temp.getApplyId())) {
							// addFriend returns null once either side is full or the applicant
							// can't be loaded, and the application is removed anyway; e.g.
							// accepting all with 2 free slots and 5 applications makes 2 friends
							// and clears all 5.
							friend = addFriend(user, playerFriendSet, user.getId(), temp.getApplyId());
							if (friend != null) {
								list.add(friend);
							}
						}
					} else {
						refuses.add(temp.getApplyId());
					}

					lostApply(applySet, temp);
				}
			}
		} else {
			// An id with no application changes nothing, yet the method still triggers the
			// mission, sends response 2053 and returns 0.
			apply = applySet.get(applyId);

			if (apply != null) {
				if (pass) {
					// already friends
					if (!playerFriendSet.containsKey(apply.getApplyId())) {
						PlayerFriend friend = addFriend(user, playerFriendSet, user.getId(), apply.getApplyId());
						if (friend != null) {
							list.add(friend);
						}
					}
				} else {
					refuses.add(apply.getApplyId());
				}

				lostApply(applySet, apply);
			}
		}

		// Only the accepting user is sent the new entries here; each applicant already received
		// theirs inside addFriend.
		if (!list.isEmpty()) {
			sendFriendMsg(user, list);
		}

		if (!refuses.isEmpty()) {
			for (int refId : refuses) {
				// Each refused applicant that can be loaded is sent command 2063 naming the
				// refusing user; no online check is made here.
				IUser target = UserHelper.getDefault().getUserByPlayerId(refId);
				if (target != null) {
					CmdUtils.sendCMD(target, new CommandMessage(2063, S2CFriendMsg.RefuseFriendApplyResponse.newBuilder()
							.setPlayerId(user.getId())
							.build().toByteArray()));
				}
			}
		}
		
		// Reports the friend count after the audit to practice mission 1401, even when nothing was
		// accepted.
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1401, playerFriendSet.size(), 0);
		
		S2CFriendMsg.AuditFriendResponse.Builder builder = S2CFriendMsg.AuditFriendResponse.newBuilder();
		// Echoes applyId as passed, so an audit of all applications reports 0 or whatever negative
		// value was given.
		builder.setPlayerId(applyId);
		builder.setPass(pass);
		
		CmdUtils.sendCMD(user, new CommandMessage(2053, 
				builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Makes playerId (the owner of friendSet) and friendId friends on both sides, or returns null
	 * when the owner's list is full, friendId can't be loaded, or friendId's list is full. All
	 * checks run before any write, so a null result leaves both sides unchanged.
	 */
	private PlayerFriend addFriend(IUser user, PlayerFriendSet friendSet, int playerId, int friendId) {
		if (friendSet.size() >= getFriendLimit(user)) {
			return null;
		}

		IUser target = UserHelper.getDefault().getUserByPlayerId(friendId);
		
		if(target == null){
			return null;
		}
		
		PlayerFriendSet targetSet = playerFriendProvider.get(friendId);
		
		if (targetSet.size() >= getFriendLimit(target)) {
			return null;
		}

		// The target's side is written and pushed first; createFriend is get-or-create, so an
		// entry already present on either side is reused rather than duplicated.
		PlayerFriend targetFriend = createFriend(targetSet, friendId, playerId);

		sendFriendMsg(targetFriend);
		
		PlayerFriend friend  = createFriend(friendSet, playerId, friendId);
		
		// Removes playerId from the new friend's blacklist; when it was not there, operaBlacklist
		// returns 2050 and that result is ignored.
		operaBlacklist(target, playerId, false);
		
		// Both players get mission progress, and the target's practice mission is given its new
		// friend count.
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(130, 1));
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(target, new MissionParams(130, 1));
		
		PlayerPracticeMissionHelper.getDefault().trigger(target, 1401, targetSet.size(), 0);
		
		return friend;

	}
	
	public int getFriendNum(IUser user) {
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		return playerFriendSet.size();
	}

	/**
	 * Maximum number of friends, including benefit bonus.
	 * @param user
	 * @return
	 */
	private int getFriendLimit(IUser user) {
		// Capacity is the base FriendConstants limit plus benefit 1102; e.g. a benefit value of 5
		// adds five slots. The same value gates applying, accepting and auto-adding, and it is the
		// base of the praise cap.
		int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1102);
		return benefitValue + FriendConstants.FRIEND_MAX_LIMIT;
	}

	/**
	 * Creates and stores a friend entry if it does not exist yet.
	 * @param playerFriendSet
	 * @param playerId
	 * @param friendId
	 * @return
	 */
	private PlayerFriend createFriend(PlayerFriendSet playerFriendSet, int playerId, int friendId) {
		// Get-or-create keyed by friendId; only a newly made entry is inserted into the database.
		PlayerFriend playerFriend = playerFriendSet.get(friendId);
		if (playerFriend == null) {
			playerFriend = new PlayerFriend();
			playerFriend.setPlayerId(playerId);
			playerFriend.setFriendId(friendId);
			playerFriendSet.put(playerFriend);
			playerFriendProvider.insertDB(playerFriend);
		}

		return playerFriend;
	}
	
	/**
	 * Removes a friend entry.
	 * 
	 * @param playerFriendSet
	 * @param friendId
	 */
	private PlayerFriend lostFriend(PlayerFriendSet playerFriendSet, int friendId) {
		// The database delete runs only when the set held an entry, so removing a missing friend
		// returns null and changes nothing.
		PlayerFriend playerFriend = playerFriendSet.remove(friendId);

		if (playerFriend != null) {
			playerFriendProvider.deleteDB(playerFriend);
		}

		return playerFriend;
	}

	/**
	 * Deletes a friend on both sides.
	 * 
	 * @param user
	 * @param playerId
	 */
	public short deleteFriend(IUser user, int playerId) {

		PlayerFriendSet friendSet = playerFriendProvider.get(user.getId());
		// Only the caller's list decides whether the friendship exists; the other side is cleaned
		// up below even if its entry is already gone.
		if (!friendSet.containsKey(playerId)) {
			return 2050;
		}

		// remove from own list
		PlayerFriend playerFriend = lostFriend(friendSet, playerId);

		// Reuses the variable for the other player's list; whether that removal found an entry
		// decides whether that player is notified.
		friendSet = playerFriendProvider.get(playerId);
		playerFriend = lostFriend(friendSet, user.getId());

		// notify the other side if online
		if (playerFriend != null) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null && target.isOnline()) {
				// The other player receives a delete naming the caller; the caller then receives
				// one naming the removed friend.
				removeFriend(target, user.getId());
			}
		}
		
		removeFriend(user, playerId);
		
		return 0;
	}
	
	/**
	 * Sends the delete response.
	 * 
	 * @param user
	 */
	public void removeFriend(IUser user, int playerId) {
		S2CFriendMsg.DeleteFriendResponse.Builder builder = S2CFriendMsg.DeleteFriendResponse.newBuilder();
		builder.setPlayerId(playerId);
		
		CmdUtils.sendCMD(user, new CommandMessage(2054, 
				builder.build().toByteArray()));
	}
	
	/**
	 * Adds to or removes from the blacklist.
	 * @param user
	 * @param blackId
	 * @param add true to add
	 * @return
	 */
	public short operaBlacklist(IUser user, int blackId, boolean add){
		
		// Robot ids of both kinds return 0 and are never stored or removed.
		if(UserConstants.isArenaRobot(blackId)){
			return 0;
		}
		
		if(DragonCaveConstants.isDragonRobot(blackId)){
			return 0;
		}
		
		PlayerFriendBlackSet blackSet = playerFriendBlackProvider.get(user.getId());
		PlayerFriendBlack playerFriendBlack = blackSet.get(blackId);
		
		if(add){
			if(playerFriendBlack != null){
				return 2054;
			}
			
			// The entry is stored and pushed before deleteFriend, which removes any friendship on
			// both sides; when the two were not friends, deleteFriend returns 2050 and that result
			// is ignored. Pending applications between them are left as they are.
			playerFriendBlack = createBlack(blackSet, user.getId(), blackId);
			sendFriendBlackMsg(user, playerFriendBlack);
			deleteFriend(user, blackId);
		} else {
			if(playerFriendBlack == null){
				return 2050;
			}
			
			// Removal pushes command 2056 with the unblocked id; adding pushes the full entry
			// through sendFriendBlackMsg instead.
			lostBlack(blackSet, playerFriendBlack);

			S2CFriendMsg.OperaFriendBlackResponse.Builder builder = S2CFriendMsg.OperaFriendBlackResponse.newBuilder();
			builder.setPlayerId(blackId);
			
			CmdUtils.sendCMD(user, new CommandMessage(2056, 
					builder.build().toByteArray()));
		}
		
		return 0;
	}

	/**
	 * Get-or-create like createApply; only new entries are inserted, stamped with the current
	 * time.
	 */
	private PlayerFriendBlack createBlack(PlayerFriendBlackSet playerFriendBlackSet, int playerId, int blackId){
		PlayerFriendBlack playerFriendBlack = playerFriendBlackSet.get(blackId);
		if (playerFriendBlack == null) {
			playerFriendBlack = new PlayerFriendBlack();
			playerFriendBlack.setPlayerId(playerId);
			playerFriendBlack.setBlackId(blackId);
			playerFriendBlack.setCreateTime(new Date());

			playerFriendBlackSet.put(playerFriendBlack);
			playerFriendBlackProvider.insertDB(playerFriendBlack);
		}
		
		return playerFriendBlack;
	}

	/**
	 * Same remove-then-delete pattern as lostApply: the database is touched only when the set
	 * returned an entry.
	 */
	private PlayerFriendBlack lostBlack(PlayerFriendBlackSet playerFriendBlackSet, PlayerFriendBlack playerFriendBlack){
		playerFriendBlack = playerFriendBlackSet.remove(playerFriendBlack);

		if (playerFriendBlack != null) {
			playerFriendBlackProvider.deleteDB(playerFriendBlack);
		}
		
		return playerFriendBlack;
	}
	
	/**
	 * Searches players by id or name; at most 4 results are sent.
	 * @param user
	 * @param name
	 */
	public short search(IUser user, String name){
		// Text that does not parse as an integer leaves pid at 0, so only name matching applies;
		// numeric text is tried both as an id and as a name fragment.
		int pid = 0;
		try {
			pid = Integer.valueOf(name);
		} catch (Exception e) {
			
		}
		
		S2CFriendMsg.SearchFriendResponse.Builder builder = S2CFriendMsg.SearchFriendResponse.newBuilder();
		
		List<Integer> has = new ArrayList<Integer>();
		
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if(!onlines.isEmpty()){
			// Online players are checked first: an exact id match is taken without looking at the
			// name, and any other player is taken when their name contains the text.
			for (IUser other : onlines) {
				if(pid > 0 && other.getId() == pid){
					has.add(other.getId());
					continue;
				}
				if(other.getName().indexOf(name) >= 0){
					has.add(other.getId());
				}
			}
		}
		
		short code = 0;
		// The provider search runs only while fewer than 4 online matches were found; its ids are
		// appended after the online ones, and duplicates are skipped.
		if(has.size() < 4){
			List<Integer> list = playerFriendProvider.search(user.getId(), pid, name);
			if(!list.isEmpty()){
				for (int oid : list) {
					if(has.contains(oid)){
						continue;
					}
					has.add(oid);
				}
			}
		}
		
		if(has.isEmpty()){
			code = 2061;
		} else {
			// Trims the list to 4 by removing random entries; e.g. 6 candidates lose two chosen at
			// random.
			if(has.size() > 4){
				while (has.size() > 4) {
					has.remove(RandomUtil.random(has.size()));
				}
			}
		}
		
		S2CFriendMsg.FriendTempInfo.Builder bl;
		IUser target = null;
		// Ids whose player can't be loaded are skipped, so the response can hold fewer entries
		// than were found while the code stays 0.
		for (int playerId : has) {
			target = userHelper.getUserByPlayerId(playerId);
			
			if(target == null){
				continue;
			}
			
			bl = S2CFriendMsg.FriendTempInfo.newBuilder();
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setSex(target.getSex());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setPower(target.getPower());
			
			builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2058, 
				builder.build().toByteArray()));
		
		// 2061 is returned only when nothing matched at all; response 2058 is sent either way.
		return code;
	}
	
	/**
	 * Sends recommended players.
	 * @param user
	 */
	public short getRecommends(IUser user){
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		S2CFriendMsg.GetFriendRecommentResponse.Builder builder = S2CFriendMsg.GetFriendRecommentResponse.newBuilder();
		
		// Passes the user's id and current friend ids to UserHelper.quaryRecommends; every
		// returned player is sent as is, and the code is always 0.
		List<IUser> list = userHelper.quaryRecommends(user.getId(), playerFriendSet.keys());
		
		S2CFriendMsg.FriendTempInfo.Builder bl;
		for (IUser target : list) {
			bl = S2CFriendMsg.FriendTempInfo.newBuilder();
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setSex(target.getSex());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setPower(target.getPower());

			builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2057, 
				builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Get-or-create for the (playerId, friendId) status record. Since the list senders also call
	 * it, sending a friend list inserts a status row for each friend that had none.
	 */
	private PlayerFriendStatus getPlayerFriendStatus(PlayerFriendStatusSet playerFriendStatusSet, int playerId, int friendId){
		PlayerFriendStatus playerFriendStatus = playerFriendStatusSet.get(friendId);
		if(playerFriendStatus == null){
			playerFriendStatus = new PlayerFriendStatus();
			playerFriendStatus.setPlayerId(playerId);
			playerFriendStatus.setFriendId(friendId);
			playerFriendStatusSet.put(playerFriendStatus);
			playerFriendStatusProvider.insertDB(playerFriendStatus);
		}
		
		return playerFriendStatus;
	}
	
	/**
	 * Praises a friend, which makes a gift claimable on the friend's side.
	 * @param user
	 * @param friendId
	 */
	public short praise(IUser user, int friendId){
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		// Only the praiser's list is checked; the friend's mirrored record is created below if
		// missing.
		if(!playerFriendSet.containsKey(friendId)){
			return 2050;
		}
		
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		
		PlayerFriendStatus playerFriendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), friendId);
		if(playerFriendStatus == null){
			return 2050;
		}
		
		// Each friend can be praised once while isPraise stays true; a repeat returns 2055.
		if(playerFriendStatus.isPraise()){
			return 2055;
		}
		
		// The cap counts every record in the set with isPraise set, against getMaxPraiseNum; e.g.
		// with a cap of 50 and 30 praised, 20 more praises are allowed.
		if(getPraiseCount(playerFriendStatusSet) >= getMaxPraiseNum(user)){
			return 2058;
		}
		
		playerFriendStatus.setPraise(true);
		playerFriendStatusProvider.updateDB(playerFriendStatus);
		
		// The friend's record about this user is get-or-created and its give is set to 1,
		// overwriting any earlier value; this makes a gift claimable by the friend through give or
		// praiseGive.
		PlayerFriendStatusSet targetSet = playerFriendStatusProvider.get(friendId);
		PlayerFriendStatus target = getPlayerFriendStatus(targetSet, friendId, user.getId());
		if(target != null){
			target.setGive((byte) 1);
			playerFriendStatusProvider.updateDB(target);
			IUser tuser = UserHelper.getDefault().getUserByPlayerId(friendId);
			// The friend is pushed the new give state only when online; otherwise it arrives with
			// their next friend list.
			if(tuser != null && tuser.isOnline()){
				sendGiveFriendMsg(tuser, target);
			}
		}
		
		sendPraiseFriendMsg(user, playerFriendStatus);
		
		// Mission and activity counters each get a count of one here; praiseGive feeds the same
		// ids with its batch count.
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2002, 1));
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(132, 1));
		
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1402, 1, 0);
		
		PlayerBoxActivityHepler.getDefault().trigger(user, 1041, 1, 0, 0);
		
		PlayerFirstActivityHelper.getDefault().trigger(user, 1051, 1, 0, 0);
		
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3101, 1, 0);
		
		return 0;
	}
	
	/**
	 * Number of praises made.
	 * @param user
	 * @return
	 */
	public int getPraiseCount(IUser user){
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		return getPraiseCount(playerFriendStatusSet);
	}
	
	/**
	 * Counts the records whose isPraise is true, across every record in the set, whichever friend
	 * it belongs to.
	 */
	private int getPraiseCount(PlayerFriendStatusSet playerFriendStatusSet){
		int count = 0;
		Collection<PlayerFriendStatus> list = playerFriendStatusSet.values();
		for (PlayerFriendStatus status : list) {
			if(status.isPraise()){
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Number of gifts claimed.
	 * @param playerFriendStatusSet
	 * @return
	 */
	private int getGiveCount(PlayerFriendStatusSet playerFriendStatusSet){
		// Counts records whose give is 2, i.e. gifts already claimed; a pending gift (1) does not
		// count.
		int count = 0;
		Collection<PlayerFriendStatus> list = playerFriendStatusSet.values();
		for (PlayerFriendStatus status : list) {
			if(status.getGive() == 2){
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Claims the gift of a friend's praise.
	 * @param user
	 * @param friendId
	 */
	public short give(IUser user, int friendId){
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		if(!playerFriendSet.containsKey(friendId)){
			return 2050;
		}
		
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		
		PlayerFriendStatus playerFriendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), friendId);
		if(playerFriendStatus == null){
			return 2050;
		}
		
		// Only a pending gift (give == 1) can be claimed; any other value, including an already
		// claimed 2, returns 2056.
		if(playerFriendStatus.getGive() != 1){
			return 2056;
		}
		
		// Claims are capped by getMaxGiveNum, counted over the records whose give is 2.
		if(getGiveCount(playerFriendStatusSet) >= getMaxGiveNum(user)){
			return 2059;
		}

		int give = FriendConstants.FRIEND_GIVE_POINT_NUMBER;

		// The carnival extra is computed from the base amount before the benefit bonus below, and
		// is added to the drop's number afterwards.
		int addNum = WeekendCarnivalHelper.getDefault().getAddRes(401, give);

		// recovery benefit bonus
		int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1101);
		if (benefitValue > 0) {
			PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 1111);
			if (playerRecovery.getTodayNum() < benefitValue) {
				playerRecovery.setTodayNum(playerRecovery.getTodayNum() + 1);
				PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
				give+=FriendConstants.FRIEND_GIVE_POINT_NUMBER;
			}
		}
		
		// The record becomes claimed and is persisted and pushed before the drop is granted.
		playerFriendStatus.setGive((byte) 2);
		
		playerFriendStatusProvider.updateDB(playerFriendStatus);
		
		sendGiveFriendMsg(user, playerFriendStatus);
		
		// Drop of type 8, id 0 and the computed amount; e.g. base G with the benefit bonus and
		// carnival extra A gives number 2G + A.
		DropItem item = new DropItem((byte) 8, 0, give);
		if (addNum > 0) {
			item.setCarnivalType(401);
			item.setNumber(item.getNumber() + addNum);
		}
		DropUtil.give(user, item, 2049, (byte) 1);
		
		// Mission 2001 gets the amount without the carnival extra.
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2001, give));
		
		return 0;
	}
	
	/**
	 * Maximum number of praises.
	 * @param user
	 * @return
	 */
	private int getMaxPraiseNum(IUser user){
		// The praise cap is the friend capacity plus benefit 1104, so without that benefit a
		// player can praise at most as many friends as their list can hold.
		return getFriendLimit(user) + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1104);
	}
	
	/**
	 * Maximum number of claimable gifts.
	 * @param user
	 * @return
	 */
	private int getMaxGiveNum(IUser user){
		// The claim cap is the FriendConstants receive limit plus benefit 1103.
		return FriendConstants.FRIEND_RECEIVE_POINT_MAX_NUMBER + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1103);
	}
	
	/**
	 * Praises all friends and claims all gifts at once.
	 * @param user
	 * @return
	 */
	public short praiseGive(IUser user){
		// Praises every friend and claims every pending gift in one pass, under the same caps as
		// praise and give; it returns 0 in every case, including when nothing is done.
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		
		int praiseCount = getPraiseCount(playerFriendStatusSet);
		int giveCount = getGiveCount(playerFriendStatusSet);
		int maxPraiseNum = getMaxPraiseNum(user);
		int maxGiveNum = getMaxGiveNum(user);
		
		// nothing left to do
		if(praiseCount >= maxPraiseNum && giveCount >= maxGiveNum){
			return 0;
		}
		
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		
		int count = 0;
		int give = 0;
		
		PlayerFriendStatus playerFriendStatus = null;
		
		// updates collects each changed own record once for a single batch write; praises and
		// gives collect the records for the two client pushes.
		List<PlayerFriendStatus> updates = new ArrayList<PlayerFriendStatus>();
		List<PlayerFriendStatus> praises = new ArrayList<PlayerFriendStatus>();
		List<PlayerFriendStatus> gives = new ArrayList<PlayerFriendStatus>();
		
		// Iterates over a copy of the friend list; each friend's own status record is
		// get-or-created, so every friend reached gets a row.
		for (PlayerFriend playerFriend : new ArrayList<PlayerFriend>(playerFriendSet.values())){
			
			playerFriendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), playerFriend.getFriendId());
			
			// Praising mirrors praise(): the own isPraise is set, and the friend's mirrored record
			// is set to 1 and written at once, while own records wait for the batch write below.
			if(praiseCount < maxPraiseNum && !playerFriendStatus.isPraise()){
				count++;
				
				playerFriendStatus.setPraise(true);
				updates.add(playerFriendStatus);
				praises.add(playerFriendStatus);
				
				praiseCount++;
				
				PlayerFriendStatusSet targetSet = playerFriendStatusProvider.get(playerFriendStatus.getFriendId());
				PlayerFriendStatus target = getPlayerFriendStatus(targetSet, playerFriendStatus.getFriendId(), user.getId());
				
				if(target != null){
					target.setGive((byte) 1);
					playerFriendStatusProvider.updateDB(target);
					IUser tuser = UserHelper.getDefault().getUserByPlayerId(playerFriendStatus.getFriendId());
					if(tuser != null && tuser.isOnline()){
						sendGiveFriendMsg(tuser, target);
					}
				}
				
			}
			
			// A gift from this friend is claimed when one is pending and the claim cap allows;
			// each claim adds one base amount.
			if(giveCount < maxGiveNum && playerFriendStatus.getGive() == 1){
				playerFriendStatus.setGive((byte) 2);
				
				// A record that is both praised and claimed in the same pass is listed only once,
				// so the batch write does not repeat it.
				if(!updates.contains(playerFriendStatus)){
					updates.add(playerFriendStatus);
				}
				
				gives.add(playerFriendStatus);
				
				give += FriendConstants.FRIEND_GIVE_POINT_NUMBER;
				
				giveCount++;
			}

			// Stops once both caps are reached; friends later in the iteration are left untouched.
			if(praiseCount >= maxPraiseNum && giveCount >= maxGiveNum){
				break;
			}
		}
		
		// Rewards and pushes happen only when at least one own record changed.
		if(!updates.isEmpty()){
			playerFriendStatusProvider.updateDBList(updates);
			
			if (give > 0) {
				// As in give, the carnival extra is based on the amount before the benefit bonus.
				int addNum = WeekendCarnivalHelper.getDefault().getAddRes(401, give);

				// recovery benefit bonus
				int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1101);
				if (benefitValue > 0) {
					PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 1111);
					if (playerRecovery.getTodayNum() < benefitValue) {
						// The bonus covers at most the remaining benefit uses, min(value,
						// gives.size()) extra base amounts; e.g. benefit 3, todayNum 1 and 5
						// claims give value 2, so todayNum becomes 3 and give grows from 5G to 7G,
						// while 1 claim gives todayNum 2 and 2G.
						int value = benefitValue - playerRecovery.getTodayNum();
						
						if (value > gives.size()) {
							playerRecovery.setTodayNum(playerRecovery.getTodayNum() + gives.size());
							give += gives.size() * FriendConstants.FRIEND_GIVE_POINT_NUMBER;
						} else {
							playerRecovery.setTodayNum(playerRecovery.getTodayNum() + value);
							give += value * FriendConstants.FRIEND_GIVE_POINT_NUMBER;
						}
						
						PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
					}
				}

				DropItem item = new DropItem((byte) 8, 0, give);
				if (addNum > 0) {
					item.setCarnivalType(401);
					item.setNumber(item.getNumber() + addNum);
				}
				DropUtil.give(user, item, 2049, (byte) 1);
			}
			
			if(!praises.isEmpty()){
				sendPraiseFriendMsg(user, praises);
			}
			
			if(!gives.isEmpty()){
				sendGiveFriendMsg(user, gives);
			}
		}
		
		// Mission 2002 gets the praise count and 2001 the total amount, benefit bonus included and
		// carnival extra not, combined into one update when both apply; the other triggers fire
		// only when something was praised.
		MissionParams heroParams = null;
		if(count > 0){
			heroParams = new MissionParams(2002, count);
			
			if (give > 0) {
				heroParams.addParam(2001, give);
			}
			
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(132, count));
			
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1402, count, 0);
			
			PlayerBoxActivityHepler.getDefault().trigger(user, 1041, count, 0, 0);
			
			PlayerFirstActivityHelper.getDefault().trigger(user, 1051, count, 0, 0);
			
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3101, count, 0);
		} else {
			if(give > 0){
				heroParams = new MissionParams(2001, give);
			}
		}
		
		if(heroParams != null){
			PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		}

		return 0;
	}
	
	/**
	 * Sends the online status of friends.
	 * @param user
	 */
	public void getOnlineFriends(IUser user){
		// builder collects the entries that carry only online status; fbuilder collects full
		// friend entries.
		S2CFriendMsg.GetOnlineFriendResponse.Builder builder = S2CFriendMsg.GetOnlineFriendResponse.newBuilder();
		S2CFriendMsg.GetFriendMsg.Builder fbuilder = S2CFriendMsg.GetFriendMsg.newBuilder();
		
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		// The marker is reset to 0 before the loop, so each friend whose data update time is at
		// least 0 gets a full FriendInfo entry and the rest get only an online or logout-time
		// entry; after the loop the marker is set to the current time.
		playerFriendSet.setGiveOnlineTime(0l);
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		
		PlayerFriend friend;
		S2CFriendMsg.FriendOnlineStatus.Builder bl;
		PlayerFriendStatus friendStatus;
		IUser target;
		Collection<Integer> keys = playerFriendSet.keys();
		for (int playerId : keys) {
			target = userHelper.getUserByPlayerId(playerId);
			if(target == null){
				continue;
			}
			
			if(playerFriendSet.getGiveOnlineTime() <= target.getDataUpdateTime()){
				friend = playerFriendSet.get(playerId);
				if(friend != null){
					friendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), playerId);
					fbuilder.addInfos(buildFriendInfo(friend, friendStatus, target));
				}
			} else {
				bl = S2CFriendMsg.FriendOnlineStatus.newBuilder();
				bl.setPlayerId(playerId);
				
				// Uses the same logout-time encoding as buildFriendInfo: 0 while online, the
				// current time when offline with no recorded logout, otherwise the recorded logout
				// time.
				if(target.isOnline()){
					bl.setLogoutTime(0l);
				} else {
					if(target.getLogoutTime() == null){
						bl.setLogoutTime(System.currentTimeMillis());
					} else {
						bl.setLogoutTime(target.getLogoutTime().getTime());
					}
				}
				
				builder.addOnlineStatus(bl);
			}
		}
		
		playerFriendSet.setGiveOnlineTime(System.currentTimeMillis());
		
		// The praise number uses the same count as the praise cap check.
		builder.setPraiseNum(getPraiseCount(playerFriendStatusSet));
		
		CmdUtils.sendCMD(user, new CommandMessage(2062, 
				builder.build().toByteArray()));
		
		// The full-entry message 2049 is sent only when at least one entry was built, while the
		// status message 2062 always goes out.
		if(fbuilder.getInfosCount() > 0){
			CmdUtils.sendCMD(user, new CommandMessage(2049, 
					fbuilder.build().toByteArray()));
		}
	}
	
	/**
	 * Sends the friend, application and blacklist lists.
	 * @param user
	 */
	public void sendAllMsg(IUser user){
		// Sent in this order on every login, through loginMsg.
		sendFriendMsg(user);
		sendFriendApplyMsg(user);
		sendFriendBlackMsg(user);
	}
	
	/**
	 * Sends the full friend list.
	 * @param user
	 */
	public void sendFriendMsg(IUser user) {
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		S2CFriendMsg.GetFriendMsg.Builder builder = S2CFriendMsg.GetFriendMsg.newBuilder();

		IUser target;
		PlayerFriendStatus friendStatus;
		if (playerFriendSet.size() > 0) {
			PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
			// Friends whose player data can't be loaded are logged and left out; message 2049 is
			// sent even when it ends up empty.
			for (PlayerFriend friend : new ArrayList<PlayerFriend>(playerFriendSet.values())) {
				target = userHelper.getUserByPlayerId(friend.getFriendId());
				if (target == null) {
					logger.error("not found friend data : {}", friend.getFriendId());
					continue;
				}
				friendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), friend.getFriendId());
				builder.addInfos(buildFriendInfo(friend, friendStatus, target));
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(2049, builder.build().toByteArray()));
	}
	
	/**
	 * Sends the given friends.
	 * @param user
	 */
	public void sendFriendMsg(IUser user, List<PlayerFriend> friends) {
		// Pushes only the given entries, with the same command 2049 as the full list; auditApply
		// and autoAddFriends use it for newly added friends.
		PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
		
		S2CFriendMsg.GetFriendMsg.Builder builder = S2CFriendMsg.GetFriendMsg.newBuilder();

		IUser target;
		PlayerFriendStatus friendStatus;
		for (PlayerFriend friend : friends) {
			target = userHelper.getUserByPlayerId(friend.getFriendId());
			if (target == null) {
				logger.error("not found friend data : {}", friend.getFriendId());
				continue;
			}
			friendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(), friend.getFriendId());
			builder.addInfos(buildFriendInfo(friend, friendStatus, target));
		}

		CmdUtils.sendCMD(user, new CommandMessage(2049, builder.build().toByteArray()));
	}
	
	/**
	 * Sends one friend entry to its owner if online.
	 * @param friend
	 */
	public void sendFriendMsg(PlayerFriend friend) {
		// Pushes to the entry's owner (playerId) only if that player is online; addFriend uses it
		// for the other side of a new friendship.
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(friend.getPlayerId());
		if(user == null){
			return;
		}
		
		S2CFriendMsg.GetFriendMsg.Builder builder = S2CFriendMsg.GetFriendMsg.newBuilder();

		IUser target = userHelper.getUserByPlayerId(friend.getFriendId());
		// When the friend can't be loaded, the owner still receives an empty 2049 message.
		if (target == null) {
			logger.error("not found friend data : {}", friend.getFriendId());
		} else {
			PlayerFriendStatusSet playerFriendStatusSet = playerFriendStatusProvider.get(user.getId());
			PlayerFriendStatus friendStatus = getPlayerFriendStatus(playerFriendStatusSet, user.getId(),
					friend.getFriendId());
			builder.addInfos(buildFriendInfo(friend, friendStatus, target));
		}

		CmdUtils.sendCMD(user, new CommandMessage(2049, builder.build().toByteArray()));
	}
	
	/**
	 * friendStatus must be non-null; every caller gets it from getPlayerFriendStatus, which
	 * creates the record when it is missing.
	 */
	private S2CFriendMsg.FriendInfo buildFriendInfo(PlayerFriend friend, PlayerFriendStatus friendStatus, IUser target){
		S2CFriendMsg.FriendInfo.Builder bl = S2CFriendMsg.FriendInfo.newBuilder();
		bl.setPlayerId(target.getId());
		bl.setName(target.getName());
		bl.setSex(target.getSex());
		bl.setLevel(target.getLevel());
		bl.setVipLevel(target.getVipLevel());
		// The server name is looked up from the friend's server id, while TargetSid is this
		// server's own id.
		bl.setServerName(ServerInfoManager.getDefault().getServerName(target.getServerId()));
		bl.setTargetSid(ServerInfoManager.getDefault().getServerId());
		bl.setUseIcon(target.getUseIcon());
		bl.setUseFrame(target.getUseFrame());
		
		if(target.isOnline()){
			bl.setLogoutTime(0l);
		} else {
			if(target.getLogoutTime() == null){
				bl.setLogoutTime(System.currentTimeMillis());
			} else {
				bl.setLogoutTime(target.getLogoutTime().getTime());
			}
		}
		
		bl.setPower(target.getPower());
		bl.setPraise(friendStatus.isPraise());
		bl.setGive(friendStatus.getGive());
		bl.setStageId(target.getStageId());
		
		return bl.build();
	}
	
	/**
	 * Sends the full application list.
	 * @param user
	 */
	public void sendFriendApplyMsg(IUser user) {
		// Lists the applications received by the user, each described by the applicant's data.
		PlayerFriendApplySet playerFriendApplySet = playerFriendApplyProvider.get(user.getId());

		S2CFriendMsg.GetFriendApplyMsg.Builder builder = S2CFriendMsg.GetFriendApplyMsg.newBuilder();

		if (playerFriendApplySet.size() > 0) {
			
			IUser target;
			S2CFriendMsg.FriendApplyInfo.Builder bl;
			for (PlayerFriendApply friendApply : new ArrayList<PlayerFriendApply>(playerFriendApplySet.values())) {
				target = userHelper.getUserByPlayerId(friendApply.getApplyId());
				
				if(target == null){
					logger.error("not found friend data : {}", friendApply.getApplyId());
					continue;
				}
				
				bl = S2CFriendMsg.FriendApplyInfo.newBuilder();
				bl.setPlayerId(target.getId());
				bl.setName(target.getName());
				bl.setSex(target.getSex());
				bl.setLevel(target.getLevel());
				bl.setVipLevel(target.getVipLevel());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
				bl.setPower(target.getPower());
				
				builder.addApplys(bl);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(2050, builder.build().toByteArray()));
	}
	
	/**
	 * Sends one application to its receiver if online.
	 * @param friendApply
	 */
	public void sendFriendApplyMsg(PlayerFriendApply friendApply) {
		// Pushes to the receiver only when online; the entry describes the applicant, and if the
		// applicant can't be loaded an empty 2050 message is still sent.
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(friendApply.getPlayerId());
		if(user == null){
			return;
		}
		
		S2CFriendMsg.GetFriendApplyMsg.Builder builder = S2CFriendMsg.GetFriendApplyMsg.newBuilder();

		IUser target = userHelper.getUserByPlayerId(friendApply.getApplyId());
		
		if(target == null){
			logger.error("not found friend data : {}", friendApply.getApplyId());
		} else {
			S2CFriendMsg.FriendApplyInfo.Builder bl = S2CFriendMsg.FriendApplyInfo.newBuilder();
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setSex(target.getSex());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setPower(target.getPower());
			
			builder.addApplys(bl);
		}

		CmdUtils.sendCMD(user, new CommandMessage(2050, builder.build().toByteArray()));
	}
	
	/**
	 * Sends the full blacklist.
	 * @param user
	 */
	public void sendFriendBlackMsg(IUser user) {
		PlayerFriendBlackSet playerFriendBlackSet = playerFriendBlackProvider.get(user.getId());

		S2CFriendMsg.GetFriendBlackMsg.Builder builder = S2CFriendMsg.GetFriendBlackMsg.newBuilder();

		IUser target;
		S2CFriendMsg.FriendBlackInfo.Builder bl;
		if (playerFriendBlackSet.size() > 0) {
			for (PlayerFriendBlack friendBlack : new ArrayList<PlayerFriendBlack>(playerFriendBlackSet.values())) {
				// Arena robot ids are skipped; any other id whose player can't be loaded is logged
				// and left out.
				if(UserConstants.isArenaRobot(friendBlack.getBlackId())){
					continue;
				}
				
				target = userHelper.getUserByPlayerId(friendBlack.getBlackId());
				
				if(target == null){
					logger.error("not found friend data : {}", friendBlack.getBlackId());
					continue;
				}
				
				bl = S2CFriendMsg.FriendBlackInfo.newBuilder();
				bl.setPlayerId(target.getId());
				bl.setName(target.getName());
				bl.setSex(target.getSex());
				bl.setLevel(target.getLevel());
				bl.setVipLevel(target.getVipLevel());
				bl.setUseIcon(target.getUseIcon());
				bl.setUseFrame(target.getUseFrame());
				bl.setPower(target.getPower());
				
				builder.addBlacks(bl);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(2051, builder.build().toByteArray()));
	}
	
	/**
	 * Sends one blacklist entry.
	 * @param user
	 */
	public void sendFriendBlackMsg(IUser user, PlayerFriendBlack friendBlack) {
		
		// Unlike the other single-entry senders, nothing is sent when the blocked player can't be
		// loaded.
		if(UserConstants.isArenaRobot(friendBlack.getBlackId())){
			return;
		}
		
		S2CFriendMsg.GetFriendBlackMsg.Builder builder = S2CFriendMsg.GetFriendBlackMsg.newBuilder();

		IUser target = userHelper.getUserByPlayerId(friendBlack.getBlackId());
		
		if(target == null){
			logger.error("not found friend data : {}", friendBlack.getBlackId());
		} else {
			S2CFriendMsg.FriendBlackInfo.Builder bl = S2CFriendMsg.FriendBlackInfo.newBuilder();
			bl.setPlayerId(target.getId());
			bl.setName(target.getName());
			bl.setSex(target.getSex());
			bl.setLevel(target.getLevel());
			bl.setVipLevel(target.getVipLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setPower(target.getPower());
			
			builder.addBlacks(bl);
			
			CmdUtils.sendCMD(user, new CommandMessage(2051, builder.build().toByteArray()));
		}
	}
	
	/**
	 * Sends praise states.
	 * @param user
	 * @param playerFriendStatuss
	 */
	public void sendPraiseFriendMsg(IUser user, List<PlayerFriendStatus> playerFriendStatuss) {

		// Each entry carries the friend id and this player's praise flag for that friend; the list
		// and single forms both use command 2059.
		S2CFriendMsg.PraiseFriendMsg.Builder builder = S2CFriendMsg.PraiseFriendMsg.newBuilder();

		S2CFriendMsg.PraiseFriendInfo.Builder bl;
		for (PlayerFriendStatus playerFriendStatus : playerFriendStatuss) {
			bl = S2CFriendMsg.PraiseFriendInfo.newBuilder();
			bl.setPlayerId(playerFriendStatus.getFriendId());
			bl.setPraise(playerFriendStatus.isPraise());
			builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2059, builder.build().toByteArray()));
	}
	
	/**
	 * Sends one praise state.
	 * @param user
	 * @param playerFriendStatus
	 */
	public void sendPraiseFriendMsg(IUser user, PlayerFriendStatus playerFriendStatus) {

		S2CFriendMsg.PraiseFriendMsg.Builder builder = S2CFriendMsg.PraiseFriendMsg.newBuilder();

		S2CFriendMsg.PraiseFriendInfo.Builder bl = S2CFriendMsg.PraiseFriendInfo.newBuilder();
		bl.setPlayerId(playerFriendStatus.getFriendId());
		bl.setPraise(playerFriendStatus.isPraise());
		
		builder.addInfos(bl);
		
		CmdUtils.sendCMD(user, new CommandMessage(2059, builder.build().toByteArray()));
	}
	
	/**
	 * Sends gift states.
	 * @param user
	 * @param playerFriendStatuss
	 */
	public void sendGiveFriendMsg(IUser user, List<PlayerFriendStatus> playerFriendStatuss) {

		// Each entry carries the friend id and its give state; praise pushes the friend's own
		// mirrored record to the friend, while give and praiseGive push to the claimer.
		S2CFriendMsg.GiveFriendMsg.Builder builder = S2CFriendMsg.GiveFriendMsg.newBuilder();

		S2CFriendMsg.GiveFriendInfo.Builder bl;
		for (PlayerFriendStatus playerFriendStatus : playerFriendStatuss) {
			bl = S2CFriendMsg.GiveFriendInfo.newBuilder();
			bl.setPlayerId(playerFriendStatus.getFriendId());
			bl.setGive(playerFriendStatus.getGive());
			builder.addInfos(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(2060, builder.build().toByteArray()));
	}
	
	/**
	 * Sends one gift state.
	 * @param user
	 * @param playerFriendStatus
	 */
	public void sendGiveFriendMsg(IUser user, PlayerFriendStatus playerFriendStatus) {

		S2CFriendMsg.GiveFriendMsg.Builder builder = S2CFriendMsg.GiveFriendMsg.newBuilder();

		S2CFriendMsg.GiveFriendInfo.Builder bl = S2CFriendMsg.GiveFriendInfo.newBuilder();
		bl.setPlayerId(playerFriendStatus.getFriendId());
		bl.setGive(playerFriendStatus.getGive());
		
		builder.addInfos(bl);
		
		CmdUtils.sendCMD(user, new CommandMessage(2060, builder.build().toByteArray()));
	}

	/**
	 * The function-open id that applyFriend and auditApply check through
	 * PlayerFuncOpenUtil.isOpen.
	 */
	@Override
	public int getOpenId() {
		return 109;
	}

	@Override
	public int getSWeight() {
		return 6000301;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	/**
	 * On login the client receives the friend list, the application list and the blacklist.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	/**
	 * Adds players from the power ranking as friends until the limit is reached.
	 * @param user
	 */
	public void autoAddFriends(IUser user){
		// Fills the friend list from power rank list 102, in the order its values() returns,
		// making two-way friendships with no application.
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		
		int limit = getFriendLimit(user);
		
		if (playerFriendSet.size() >= limit) {
			return;
		}
		
		PowerRankList powerRankList = RankHelper.getDefault().getRankList(102);
		
		if(powerRankList.isEmpty()){
			return;
		}
		
		List<PlayerFriend> list = new ArrayList<PlayerFriend>();
		
		PlayerFriend friend = null;
		for (PowerRank rank : powerRankList.values()) {
			if(rank.getId() == user.getId()){
				continue;
			}
			
			if(playerFriendSet.containsKey(rank.getId())){
				continue;
			}
			
			// Ranked players who are the user or already friends are skipped, as are those
			// addFriend rejects because a side is full or the player can't be loaded; the loop
			// stops once the list reaches the limit computed at the start.
			friend = addFriend(user, playerFriendSet, user.getId(), rank.getId());
			if(friend == null){
				continue;
			}
			
			list.add(friend);
			
			if(playerFriendSet.size() >= limit){
				break;
			}
		}
		
		if(!list.isEmpty()){
			sendFriendMsg(user, list);
		}
	}
	
	/**
	 * Makes every friend praise the user.
	 * @param user
	 */
	public void autoAddPraise(IUser user){
		// Each friend praises this user by calling praise with the friend as the actor, so the
		// friend's own list, praise cap and missions apply and the return codes are ignored; e.g.
		// a friend who already praised this user gets 2055 and nothing changes.
		PlayerFriendSet playerFriendSet = playerFriendProvider.get(user.getId());
		IUser target;
		for (PlayerFriend friend : playerFriendSet.values()) {
			target = userHelper.getUserByPlayerId(friend.getFriendId());
			
			if(target == null){
				continue;
			}
			
			praise(target, user.getId());
		}
	}
	
}

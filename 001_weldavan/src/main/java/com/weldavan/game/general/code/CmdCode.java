/*
 * Holds the game's numeric command codes as short constants, with one nested interface per
 * feature. Each group sets a base, usually named MODULE and spelled MOUDLE in Castor and
 * FirstRecharge, and gets each other code by adding a small offset to that base. The code's value
 * is therefore the base plus that offset. Privilege alone writes its codes as decimal literals.
 * Many bases are multiples of 0x100, so the high byte marks the feature and the low byte the
 * command, while the 0x38xx, 0x39xx and 0x44xx bases step by 8. There are no methods or mutable
 * state: every member is a compile-time constant.
 */
package com.weldavan.game.general.code;

/**
 * Serves only as a namespace: it declares no constants itself, and each nested interface is
 * implicitly public and static, so a code is written as CmdCode.Group.NAME. For example,
 * CmdCode.Mail.READ_MAIL is 0x0E00 + 3 = 0x0E03 (3587). Names such as GET_ACTIVITY_MSG or
 * UPDATE_MISSION_MSG recur in many groups without clashing because the group name qualifies them,
 * and each copy gets a different number from its own base.
 */
public interface CmdCode {
    
    /**
     * 竞技场
     */
    public interface Arena {
        
        /**模块*/
        short MODULE = (short) (0x1000);
        
        /**请求:竞技场信息     */
        short GET_ARENA = MODULE + 1;
        
        /**请求:刷新竞技场    */
        short FLUSH_ARENA = MODULE + 2;
        
        /**请求:挑战竞技场   */
        short CHALLENGE_ARENA = MODULE + 3;
        
        /**请求:竞技场任务    */
        short GET_ARENA_MISSION = MODULE + 4;

        /**请求:领取任务奖励     */
        short RECEIVE_ARENA_MISSION_REWARD = MODULE + 5;

        /**请求:竞技场奖励   */
        short GET_ARENA_REWARD = MODULE + 6;
        
        /**请求:领取排行榜奖励    */
        short RECEIVE_ARENA_REWARD = MODULE + 7;
        
        /** 请求:竞技场历史排名 */
        short GET_ARENA_RANK = MODULE + 8;

        /** 竞技场战报*/
        short GET_ARENA_RECORD = MODULE + 9;
        
        /**请求:扫荡竞技场   */
        short SWEEP_ARENA = MODULE + 10;
        
        /**推送积分信息 */
        short SCORE_MSG = MODULE + 11;

    }
    
    
    /**
     * 角色
     */
    public interface Role {
        /**模块*/
        short MODULE =  0X0200;
        
        /** 返回:拥有角色信息列表             */
        short SEND_ROLE = MODULE+1;
        /** 返回:删除角色信息                   */
        short DEL_ROLE = MODULE+2;
        /** 返回单个角色信息                      */
        short UPDATE_ROLE = MODULE+3;
        /** 请求:锁定角色                          */
        short LOCK_ROLE = MODULE+4;
        /** 请求:角色升级                          */
        short UP_ROLE_LEVEL = MODULE+5;
        /** 请求:角色改造                          */
        short UP_ROLE_QUALITY = MODULE+6;
        /** 请求:一键改造                       */
        short ONE_KEY_UP_ROLE_QUELITY = MODULE+7;
        /** 请求:角色升级技能                         */
        short UP_ROLE_SKILL_LEVEL = MODULE+8;
        /** 请求:扩充角色背包                          */
        short BUY_ROLE_PACK_NUM = MODULE+9;
        /** 请求:赋魂                          */
        short LINK_ROLE = MODULE+10;
        /** 请求:摘魂                          */
        short UNLINK_ROLE = MODULE+11;
        /** 请求:洗点加点                          */
        short WASHING_ROLE = MODULE+12;
        /** 请求:角色分解                          */
        short DECOMPOSE_ROLE = MODULE+13;
        /** 请求:角色重生                          */
        short REBORN_ROLE = MODULE+14;
        /** 请求:查看图鉴                          */
        short GET_ROLE_BOOKS = MODULE+15;
        /** 请求:升级图鉴                          */
        short UP_LEVEL_ROLE_BOOKS = MODULE+16;
        /** 请求:获取新获得的武将                          */
        short GET_NEW_ROLE = MODULE+17;
        /** 请求:领取图鉴成就奖励                          */
        short RECEIVE_ROLE_BOOKS_REWARD = MODULE+18;
        /** 请求:领取图鉴剧情奖励                          */
        short RECEIVE_ROLE_STORY_REWARD = MODULE+19;
        /** 推送阵型信息         */
        short SEND_FORMATION = MODULE+20;
        /** 请求更换阵型位置         */
        short CHANGE_FORMATION = MODULE+21;
        /**
         * 将星等级达到多少，可激活的属性的加成 
         */
        short ACTIVE_ROLE_BOOKS_NUM_ATTR = MODULE+22;
        /**
         * 查看合击技能
         */
        short GET_ROLE_JOINT_SPELL_LIST = MODULE+23;
        /**
         * 激活合击技能
         */
        short ACTIVE_ROLE_JOINT_SPELL = MODULE+24;
        /**
         * 右下角主角的阵型中点击花枝招展
         */
        short GET_COPY_ROLE = MODULE+25;
        
        /**
         * 推送阵型信息         */
        short SEND_USER_MAIN_FORMATION_MSG = MODULE+26;
        /**
         * Value is 0x0200 + 27 = 539. Like every field in these interfaces it is implicitly public
         * static final, so leaving out the javadoc and modifiers changes nothing about its
         * visibility or constancy.
         */
        short UPDATE_USER_MAIN_FORMATION_MSG = MODULE+27;
        /**
         * Value is 0x0200 + 28 = 540, and LOCK_GRID_ROLE follows at 541. A new Role code inserted
         * here would have to take an unused offset above 41, the current highest, or else renumber
         * the codes after it.
         */
        short UPDATE_USER_JOINT_SPELL_MSG = MODULE+28;
        
        /**
         * 背包武将加锁或解锁
         */
        short LOCK_GRID_ROLE = MODULE+29;
        
        /**
         * 获取回忆录列表
         */
        short GET_MEMOIRS_MSG = MODULE+30;
        /**
         * 查看回忆录
         */
        short LOOK_MEMOIRS_MSG = MODULE+31;
        /**
         * 点赞回忆录
         */
        short PRAISE_MEMOIRS_MSG = MODULE+32;
        /**
         * 修改完成状态
         */
        short MODIFY_MEMOIRS_STATUS = MODULE+33;
        /**
         * 点击回忆录触发任务
         */
        short TRIGGER_MEMOIRS = MODULE+34;
        /**
         * 领取剧情奖励
         */
        short RECEIVE_MEMOIRS_REWARDS = MODULE+35;
        /**
         * 获取可以重生的武将
         */
        short GET_REBORN_ROLES = MODULE+36;
        
        /**获取可以免费重生的武将
         * 
         */
        short GET_REBORN_FREE_MSG=MODULE+37;
        
        /**武将推荐
         * 
         */
        short ROLE_RECOMMEND_MSG = MODULE+38;
        
        /**改造突破
         * 
         */
        short UNLOCK_ROLE_QUALITY = MODULE+39;
        
        /**神将来袭完成后生效的武将
         * 
         */
        short GODWAR_EEFFECT_ROLE_MSG = MODULE+40;
        
        /**
         * 推送角色战法
         */
        short UPDATE_STRATEGY_MSG = MODULE+41;
        
    }
    
    /**
     * 装备
     */
    public interface Equip {
        /**模块*/
        short MODULE = (short) (0x2000);
        
        /**发送:拥有装备信息列表    */
        short SEND_EQUIP = MODULE + 1;
        
        /**发送:删除装备            */
        short DEL_EQUIP = MODULE + 2;
        
        /**请求:穿装备        */
        short UP_EQUIP = MODULE + 3;
        
        /**请求:卸下装备        */
        short UN_EQUIP = MODULE + 4;
        
        /**请求:强化装备        */
        short INTENSIFY_EQUIP = MODULE + 5;
        
        /**请求:晋升装备    */
        short ADVANCE_EQUIP = MODULE + 6;
        
        /**请求:一键穿戴装备 */
        short ONE_KEY_UP_EQUIP = MODULE + 7;
        
        /**请求:装备分解设置 */
        short EQUIP_QUALITY_SETTING = MODULE + 8;
        
        /**请求:装备重铸*/
        short EQUIP_RECAST = MODULE + 9;
  
        /**请求:觉醒*/
        short AWAKE = MODULE + 10;
    }
    
    /**
     * 物品
     */
    public interface Goods {
        /** 模块 */
        short MODULE =  (short) (0x0300);
        
        /** 发送:背包物品   */
        short SEND_GOODS = MODULE + 1;
        
        /** 发送：销毁物品  */
        short DEL_GOODS = MODULE + 2;
        
        /** 请求:使用物品   */
        short USE_GOODS = MODULE + 3;
    }
    
    /**
     * 任务
     */
    public interface Mission {
        /** 模块 */
        short MODULE = (short) (0x0600);
        
        /** 请求:获取任务列表 */
        short GET_MISSION_LIST = MODULE + 1;
        
        /** 返回:更新任务 */
        short UPDATE_MISSION_MSG = MODULE + 2;
        
        /** 请求:领取任务 */
        short RECEIVE_MISSION_REWARD = MODULE + 3;
        
        /**请求:领取活跃奖励 */
        short RECEIVE_MISSION_ACTIVE = MODULE + 4;
        
        /**获取当前活跃*/
        short GET_MISSION_ACTIVE = MODULE + 5;
    }
    
    /**
     * 经验副本
     */
    public interface Experience {
        /** 模块 */
        short MODULE = (short) (0x0400);
        
        /** 请求:获取地图信息 */
        short GET_MAP = MODULE + 1;
        
        /** 响应:更新地图事件 */
        short UPDATE_MAP_EVENT = MODULE + 2;
        
        /** 响应:角色移动*/
        short UPDATE_MAP_POS = MODULE + 3;
        
        /** 请求:获取触发的事件信息*/
        short GET_TRIGGER_EVENT = MODULE + 4;
        
        /** 请求:获取下一个触发的事件信息*/
        short GET_TRIGGER_NEW_EVENT = MODULE + 5;
        
        /** 响应:刷新事件状态*/
        short UPDATE_TRIGGER_EVENT = MODULE + 6;
        
        /** 请求:固定答题*/
        short SUBMIT_ANSWER = MODULE + 7;
        
        /** 请求:掷筛子*/
        short SHAKE_DICE = MODULE + 8;
        
        /** 请求:购买折扣*/
        short BUY_DISCOUNT = MODULE + 9;
        
        /** 请求:领取事件物品*/
        short RECEIVE_EVENT_REWARD = MODULE + 10;
        
        /** 请求:放弃事件*/
        short ABANDON_EVENT = MODULE + 11;
        
        /** 请求:保存map事件*/
        short SAVE_MAP_EVENT = MODULE + 12;
        
        /** 响应:事件失败退出*/
        short FAIL_EVENT = MODULE + 14;
        
        /** 请求:获取关卡通关排名*/
        short GET_STAGE_PASS_RANK = MODULE + 15;
        
        /** 请求: 请求:当前章节信息*/
        short GET_STAGE_CHAPTER_MSG = MODULE + 16;
        
        /** 请求: 请求:当前用户通关信息*/
        short GET_STAGE_USER_MSG = MODULE + 17;
        
        /** 响应:事件通知事件已完成*/
        short NOTICE_EVENT_FINISH = MODULE + 13;
        
        /** 请求:触发回忆录*/
        short TRIGGER_MEMOIR = MODULE + 18;
        
        /** 推送:匹配跨服服务器情况*/
        short SEND_CROSS_STATE_MSG = MODULE + 19;
        
        /** 事件跳过*/
        short SKIP_MAP_EVENT = MODULE + 20;
    }
    
    /**
     * 聊天
     */
    public interface Chat {
        /** 模块 */
        short MODULE = (short) (0x0A00);
        
        /** 请求:发送聊天信息 */
        short SEND_CHAT_MSG = MODULE + 1;
        
        /** 响应:获取群聊信息 */
        short GET_CHAT_MSG = MODULE + 2;
        
        /** 响应:推送广播信息 */
        short NOTICE_BROADCAST_MSG = MODULE + 3;
        
        /** 请求：玩家申请入会推送 */
        short JOIN_GUILD_NOTICE = MODULE + 6;
        
        /** 响应:删除聊天信息*/
        short DEL_CHAT_MSG = MODULE + 7;
    }
    
    /**
     * 好友
     */
    public interface Friend {
        /** 模块 */
        short MODULE = (short) (0x0800);
        
        /** 请求:获取好友信息 */
        short GET_FRIEND_MSG = MODULE + 1;
        
        /** 请求:获取申请好友信息 */
        short GET_FRIEND_APPLY_MSG = MODULE + 2;
        
        /** 请求:获取黑名单信息 */
        short GET_FRIEND_BLACK_MSG = MODULE + 3;
        
        /** 请求:申请好友*/
        short APPLY_FRIEND = MODULE + 4;
        
        /** 请求:同意或拒绝或删除好友申请*/
        short AUDIT_FRIEND = MODULE + 5;
        
        /** 请求:删除好友*/
        short DELETE_FRIEND = MODULE + 6;
        
        /** 请求:好友操作黑名单(加入or移除)*/
        short OPERA_FRIEND_BLACK = MODULE + 8;
        
        /** 请求:推荐好友(没有好友申请推荐等级相近的)*/
        short GET_RECOMMEND_FRIEND = MODULE + 9;
        
        /** 请求:查找好友申请*/
        short SEARCH_FRIEND = MODULE + 10;
        
        /** 请求:点赞排名*/
        short PRAISE_FRIEND = MODULE + 11;
        
        /** 请求:好友赠送*/
        short GIVE_FRIEND = MODULE + 12;
        
        /** 请求:点赞并赠送*/
        short PRAISE_GIVE_FRIEND = MODULE + 13;
        
        /** 请求:获取在线好友*/
        short GET_ONLINE_FRIEND = MODULE + 14;
        
        /** 请求:拒绝所有申请 */
        short REFUSE_APPLY = MODULE + 15;
        
    }
    
    
    
    
    /**
     * 战斗
     */
    public interface Battle {
        /** 模块 */
        short MODULE = (short) (0x0500);
        
        /** 请求:开始战斗 */
        short CLIENT_BATTLE_BEGIN = MODULE + 1;
        
        /** 请求:结束战斗 */
        short CLIENT_BATTLE_END = MODULE +2;
        
        /** 请求:提交战斗结果 */
        short CLIENT_BATTLE_RESULT = MODULE + 3;
        
        /** 请求:上传战斗录像 */
        short CLIENT_BATTLE_RERORT = MODULE + 4;
        
        /** 请求:播放战斗 */
        short CLIENT_BATTLE_REPLAY = MODULE + 5;
        
        /** 响应:开始战斗 */
        short SERVER_BATTLE_BEGIN = MODULE +6;
        
        /** 请求:战斗单轮数据 */
        short SERVER_BATTLE_ROUND = MODULE + 7;
        
        /** 请求:战斗结果 */
        short SERVER_BATTLE_RESULT = MODULE + 8;

        /**快速战斗结果*/
        short FAST_BATTLE_RESULT= MODULE + 9;

        /**获取挂机信息*/
        short GET_HANG_UP_INFO   = MODULE + 11;

        /**获取最大挂机掉落物品*/
        short GET_HANG_UP_DORPS   = MODULE + 12;

        /**结算挂机奖励*/
        short SETTLEMENT_HANG_UP   = MODULE + 13;

        /**查询关卡信息和锁定状态*/
        short GET_STAGE_INFOS   = MODULE + 14;

  
        /**快速挂机*/
        short FAST_HANG_UP   = MODULE + 15;
        
        /**挑战玩家*/
        short CHALLENGE_PLAYER   = MODULE + 16;
        
        /**获取角色伤害*/
        short GET_ROLE_HURT_COUNT   = MODULE + 17;
        
        /**退出战斗*/
        short QUIT_BATTLE   = MODULE + 18;
    }
    
    /**
     * Omits public, which has no effect inside an interface, where member types are implicitly
     * public and static. Its codes run from 0x1901 to 0x1910 (6401 to 6416) with no gaps.
     */
    interface SkyBook {
        /**
         * The cast to short leaves the value unchanged, because 0x1900 (6400) already fits the
         * short range. The same holds for every base in this file, the largest being General's
         * 0x7F00.
         */
        short MODULE =  (short) (0x1900);
        /** 请求:拥有天书信息列表 */
        short GET_SKYBOOK_MSG = MODULE + 1;
        /** 请求:删除天书           */
        short DEL_SKYBOOK = MODULE + 2;
        /** 请求:装备天书           */
        short EQUIP_SKYBOOK = MODULE + 3;
        /** 请求:请置天书           */
        short UNEQUIP_SKYBOOK = MODULE + 4;
        /** 请求:一键穿戴装备        */
        short ONEKEY_EQUIP_SKYBOOK = MODULE + 5;
        /** 请求:神灵晋升         */
        short ADVANDCE = MODULE + 6;
        /**请求:天书升级  */
        short NOTE_UPLEVEL = MODULE + 7;
        /**请求:天书洗练  */
        short SPELL_REFINING = MODULE + 8;
        /**请求:保存天书洗练属性  */
        short SAVE_SPELL_REFINING = MODULE + 9;
        /**请求:天书分解时，选择品质  */
        short SETTING_SKYBOOK_QUALITY = MODULE + 10;
        /**激活神灵印记  */
        short ACTIVE_SKYBOOK = MODULE + 11;
        /**萃取洗练属性  */
        short SPELL_LEVEL = MODULE + 12;
        /**更新天书 */
        short UPDATE_SKYBOOK = MODULE + 13;
        /**强化 */
        short INTENSIFY = MODULE + 14;
        /**觉醒 */
        short AWAKE = MODULE + 15;
        /**天书分解 */
        short REBORN = MODULE + 16;
    }
    
    
    /**
     * 封仙台
     */
    public interface PreachArea {
        /** 模块id封仙台 */
        short MODULE =  (short) (0x1400);
        /** 请求:开启封仙台界面     */
        short GET_PREACHAREA = MODULE + 1;
        /** 请求:镶嵌封仙台     */
        short PREACHER_MOSAIC = MODULE + 2;
        /** 请求:解锁封仙台    */
        short PREACHER_UN_LOCK = MODULE + 3;
        /** 请求:封仙台清除CD    */
        short PREACHER_CLEAR_CD = MODULE + 4;
        /** 封仙台升级 */
        short AREA_LEVEL_UP = MODULE + 5;
    }
    
    
    /**
     * 神将
     */
    public interface GodWare {
        /** 模块id神将 */
        short MODULE =  (short) (0x1600);
        /** 请求:获取神将信息       */
        short GET_GODWARE_MSG = MODULE + 1;   
        /** 请求:解锁神将       */
        short UN_LOCK_GODWARE_MSG = MODULE + 2; 
        /** 请求:注灵神将魂魄     */
        short NOTE_SOUL_GODWARE_MSG = MODULE + 3; 
        /** 请求:装备某个神将       */
        short EQUIP_GODWARE_MSG = MODULE + 4;
        /** 请求:替换神将魂魄       */
        short REPLACE_GODWARE_MSG = MODULE + 5;
        /** 请求:卸下神将 */
        short DOWN_GODWARE_MSG = MODULE + 6; 
    }
    
    
    /**
     * 转投
     */
    public interface RoleExchange {
        /** 模块id转投       */
        short MODULE =  (short) (0x38F0); 
        /** 活动信息       */
        short ACTIVITY_INFO = MODULE + 1; 
        /** 兑换       */
        short EXCHANGE = MODULE + 2; 
        /** 更新       */
        short UPDATE = MODULE + 3; 
    }
    
    
    /**
     * Base 0x0900 (2304) with offsets 1 to 27, all present, so the codes are 0x0901 to 0x091B
     * (2305 to 2331) and the next free offset is 28.
     */
    public interface Guild {
        //模块
        short MODULE = (short) (0x0900);
        /** 请求：获取公会列表 */
        short  GET_GUILD_LIST = MODULE + 1;
        /** 请求：模糊搜索公会列表 */
        short  SEARCH_GUILD_LIST = MODULE + 2;
        /** 请求：创建公会 */
        short  CREATE_GUILD = MODULE + 3;
        /** 请求：公会信息 */
        short  GET_GUILD_MSG = MODULE + 4;
        /** 请求：公会成员列表 */
        short  GET_GUILD_MEMBER_LIST = MODULE + 5;
        /** 请求：公会等级排名 */
        short  GET_GUILD_RANK = MODULE + 6;
        /** 请求：获取已申请的公会 */
        short  GET_APPLY_GUILD = MODULE + 7;
        /** 请求：申请入会 */
        short  APPLY_GUILD = MODULE + 8;
        /** 请求：获取申请列表 */
        short  GET_GUILD_APPLY_LIST = MODULE + 9;
        /** 请求：审核申请列表 */
        short  AUDIT_GUILD_APPLY = MODULE + 10;
        /** 请求：改变职位 */
        short  CHANGE_COMPETENCE = MODULE + 11;
        /** 请求：离开公会  */
        short  QUIT_GUILD = MODULE + 12;
        /** 请求：解散公会 */
        short  DISMISS_GUILD = MODULE + 13;
        /** 请求：弹劾 */
        short  IMPEACH_GUILD = MODULE + 14;
        /** 请求：弹劾投票 */
        short  IMPEACH_GUILD_VOTE = MODULE + 15;
        /** 请求：公会改名 */
        short  RENAME_GUILD = MODULE + 16;
        /** 请求：公会换patch */
        short  BANNER_GUILD = MODULE + 17;
        /** 请求：公会群发邮件 */
        short  SEND_MAIL = MODULE + 18;
        /** 请求：公会修改宣言  */
        short  CHANGE_DECLARATION = MODULE + 19;
        /** 请求：后去公会招募条件  */
        short  GET_GUILD_CONDITION = MODULE + 20;
        /** 请求：修改公会招募条件  */
        short  CHANGE_GUILD_CONDITION = MODULE + 21;
        /** 请求：帮会日志  */
        short  GET_GUILD_LOG = MODULE + 22;
        /** 请求：取消申请  */
        short  CANCEL_OPERATE = MODULE + 23;
        /** 推送：解散公会  */
        short  NOTICE_DISMISS_GUILD = MODULE + 24;
        /** 请求：弹劾信息  */
        short  GET_IMPEACH_MSG = MODULE + 25;
        /** 请求：加入公会  */
        short  JOIN_GUILD = MODULE + 26;
        /** 推送：公会资源   */
        short GUILD_RES_NOTIFY = MODULE + 27;
    }
    
    
    /**
     * 活动
     */
    public interface Activity {
        /** 模块 */
        short MODULE = (short) (0x2800);
        /** 请求:获取当前活动*/
        short ACTIVITY_LIST = MODULE + 1;
        
        /**请求:活动不存在*/
        short ACTIVITY_DELETE = MODULE + 2;
        
        /**请求:当前活动进度*/
        short ACTIVITY_PROGRESS_LIST = MODULE + 3;
    }

    /**
     * Base 0x1E00 (7680) with five consecutive offsets, giving codes 7681 to 7685.
     */
    public interface AdventureNews {
        short MODULE = (short) (0x1E00);
        short GET_ADVENTURENEWS_MSG = MODULE + 1;
        short DISPATCH_ROLE = MODULE + 2;
        short RECEIVE_REWARD = MODULE + 3;
        short FLUSH_EVENT = MODULE + 4;
        /**
         * 0x1E05 (7685). RoleFund has an UPDATE_PROGRESS too, at 0x3858 + 3 = 0x385B, so the two
         * are told apart only by group name and value.
         */
        short UPDATE_PROGRESS = MODULE + 5;
    }

    /**
     * Offsets 1 to 21, none skipped, give 0x1D01 to 0x1D15 (7425 to 7445), so a code appended at
     * the end would take offset 22, which is 0x1D16.
     */
    public interface Artifact {
        /**
         * 0x1D00 sits 256 below AdventureNews.MODULE (0x1E00), so offsets up to 255 keep this
         * group's values under that base.
         */
        short MODULE = (short) (0x1D00);
        short GET_ARTIFACT_MSG = MODULE + 1;
        short ACTIVE_ARTIFACT = MODULE + 2;
        short UP_LEVEL_ARTIFACT = MODULE + 3;
        short ADVANCE_ARTIFACT = MODULE + 4;
        short REFINING_ARTIFACT_SPELL = MODULE + 5;
        short SAVE_ARTIFACT_SPELL = MODULE + 6;
        short REMOVE_ARTIFACT = MODULE + 7;
        short ACTIVE_ARTIFACT_SOUL = MODULE + 8;
        short GET_INIT_ARTIFACT_MSG = MODULE + 9;
        short ARTIFACT_SPELL_LEVEL = MODULE + 10;
        /**
         * 0x1D0B is a separate value from ACTIVE_ARTIFACT_SOUL (0x1D08), so code that compares
         * commands treats the two as different messages.
         */
        short ACTIVE_ARTIFACT_SOUL_NEW = MODULE + 11;
        short ARTIFACT_SOUL_LEVEL_UP_NEW = MODULE + 12;
        short ACTIVE_ARTIFACT_SOUL_SPELL = MODULE + 13;
        short UP_LEVEL_ARTIFACT_SOUL_SPELL = MODULE + 14;
        short UP_LEVEL_ARTIFACT_SOUL = MODULE + 15;
        short UP_START_ARTIFACT_SOUL = MODULE + 16;
        short ARTIFACT_SOUL_UPDATE = MODULE + 17;
        short ARTIFACT_SOUL_MSG_UPDATE = MODULE + 18;
        short ARTIFACT_UP_ADVANCE_MSG = MODULE + 19;
        short ARTIFACT_REBORN_MSG = MODULE + 20;
        short ARTIFACT_UPDATE_MSG = MODULE + 21;
    }

    /**
     * Base 0x38E0 (14560) in the 8-wide 0x38xx band. Its two codes, 14561 and 14562, leave offsets
     * 3 to 7 free before RoleFight's base 0x38E8.
     */
    public interface Benefits {
        short MODULE = (short) (0x38E0);
        short GET_BENEFITS_MSG = MODULE + 1;
        short RECEIVE_BENEFITS_MSG = MODULE + 2;
    }

    /**
     * Base 0x3898 (14488). Offsets 1 to 5 give 0x3899 to 0x389D, still below TianJiRoulette's base
     * 0x38A0, which is eight above.
     */
    public interface BoxActivity {
        short MODULE = (short) (0x3898);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short MISSION_PROGRESS_UPDATE = MODULE + 2;
        short RECEIVE_MISSION_REWARDS = MODULE + 3;
        short RECEIVE_BOX_REWARDS = MODULE + 4;
        short RECEIVE_END_REWARDS = MODULE + 5;
    }

    /**
     * The base field is spelled MOUDLE here, so this group's codes must refer to it by that name.
     * Values run from 0x3001 to 0x3007 (12289 to 12295).
     */
    public interface Castor {
        short MOUDLE = (short) (0x3000);
        short GET_CASTOR_MSG = MOUDLE + 1;
        short START_CASTOR_MSG = MOUDLE + 2;
        short GET_ACHIEVEMENT = MOUDLE + 3;
        short CASTOR_ACHIEVEMNT = MOUDLE + 4;
        /**
         * 0x3005. Recruit.RECRUIT_BUY_HALF is 0x070B, so the two share a suffix but not a value.
         */
        short CASTOR_BUY_HALF = MOUDLE + 5;
        short OPEN_OR_CLOSE = MOUDLE + 6;
        short GET_CASTOR_ALL_LIST = MOUDLE + 7;
    }

    /**
     * Base 0x0D00 (3328), between Recharge (0x0C00) and Mail (0x0E00). Offsets 1 to 14 give 3329
     * to 3342 with no gaps.
     */
    public interface Climb {
        short MODULE = (short) (0x0D00);
        short GET_CLIMB_MSG = MODULE + 1;
        short GET_CLIMB_RECORD_MSG = MODULE + 2;
        short LOOK_CLIMB_RECORD_MSG = MODULE + 3;
        short GET_CLIMB_RANK = MODULE + 4;
        short CHALLENGE_CLIMB = MODULE + 5;
        short GET_CLIMB_HANGUP_MSG = MODULE + 6;
        short RECEIVE_CLIMB_HANGUP = MODULE + 7;
        short CLIMB_FAST_HANGUP = MODULE + 8;
        short CLIMB_HANGUP_REWARD = MODULE + 9;
        short CLIMB_BOX_REWARD = MODULE + 10;
        /**
         * 0x0D0B. Similar names recur in Battle (GET_ROLE_HURT_COUNT), Leitai and WorldBoss, each
         * resolving to a different number through its own base.
         */
        short GET_CLIMB_HURT_COUNT = MODULE + 11;
        short GET_CLIMB_STATUS = MODULE + 12;
        short FAST_CHALLENGE_CLIMB = MODULE + 13;
        short ONE_KEY_CLIMB_BOX_REWARD = MODULE + 14;
    }

    /**
     * Offsets 3, 4 and 5 are unused, so the codes are 0x3601 and 0x3602 (13825 and 13826), then
     * 0x3606 to 0x3608 (13830 to 13832).
     */
    public interface CommActModel {
        short MODULE = (short) (0x3600);
        short GET_GIFT_CONF_MSG = MODULE + 1;
        short GET_GIFT_MSG = MODULE + 2;
        /**
         * Jumps from offset 2 to offset 6, so 0x3603 to 0x3605 belong to no constant in this
         * group.
         */
        short GET_MISSION_CONF_MSG = MODULE + 6;
        short GET_MISSION_MSG = MODULE + 7;
        short RECEIVE_MISSION_REWARD = MODULE + 8;
    }

    /**
     * Base 0x38C0 (14528). Codes 14529 to 14532 stay below ThemeRole's base 0x38C8.
     */
    public interface DailySign {
        short MODULE = (short) (0x38C0);
        short GET_SIGN_MSG = MODULE + 1;
        short RECEIVE_SIGN_REWARDS = MODULE + 2;
        short UPDATE_SIGN_MSG = MODULE + 3;
        short RECHARGE_SIGN_MSG = MODULE + 4;
    }

    /**
     * Base 0x1200 (4608) with codes 4609 to 4612.
     */
    public interface DestinyFate {
        short MODULE = (short) (0x1200);
        short GET_ACTIVATE_FATE = MODULE + 1;
        short ACTIVATION = MODULE + 2;
        short DECOMPOSE = MODULE + 3;
        /**
         * 0x1204. Era.RED_POINT (0x0F16) and Road.ROAD_RED_POINT (0x2D03) have similar names but
         * their own values.
         */
        short RED_POINT = MODULE + 4;
    }

    /**
     * Base 0x3918 (14616). Codes 0x3919 to 0x391C end below GalaMonopoly's base 0x3920.
     */
    public interface DestinyFish {
        short MODULE = (short) (0x3918);
        short GET_DESTINYFISH_MSG = MODULE + 1;
        short GET_MYCODE_MSG = MODULE + 2;
        short DESTINYFISH_LOTTERY_NOTIFY = MODULE + 3;
        short GET_DESTINYFISH_REWARD = MODULE + 4;
    }

    /**
     * Base 0x2100 (8448) with twelve consecutive codes, 0x2101 to 0x210C.
     */
    public interface DestinyGrid {
        short MODULE = (short) (0x2100);
        short SEND_ALL_DESTINY_GRID = MODULE + 1;
        short EQUIP_DESTINY_GRID = MODULE + 2;
        short DOWN_EQUIP_DESTINY_GRID = MODULE + 3;
        /**
         * 0x2104 here, while Equip.EQUIP_QUALITY_SETTING is 0x2008. The qualified name decides
         * which number is used.
         */
        short EQUIP_QUALITY_SETTING = MODULE + 4;
        short DEL_DESTINY_GRID_MSG = MODULE + 5;
        short COMPOSE_DESTINY_GRID_MSG = MODULE + 6;
        short COMPOSE_DESTINY_GRID_LIMIT_MSG = MODULE + 7;
        short COMPOSE_DESTINY_GRID_ONE_KEY_MSG = MODULE + 8;
        short DESTINY_GRID_INTENSIFY = MODULE + 9;
        short DESTINY_GRID_RESOLVE = MODULE + 10;
        short DESTINY_GRID_UPDATE_STATUS = MODULE + 11;
        short DESTINY_GRID_OBTAIN_STATUS = MODULE + 12;
    }

    /**
     * Offsets 1 to 41 are contiguous, giving 0x1701 to 0x1729 (5889 to 5929), so the next free
     * offset is 42.
     */
    public interface DragonCave {
        short MODULE = (short) (0x1700);
        short GET_ALL_TEAM_MSG = MODULE + 1;
        short CREATE_TEAM_MSG = MODULE + 2;
        short MODIFY_TEAM_MSG = MODULE + 3;
        short JOIN_TEAM_MSG = MODULE + 4;
        short QUIT_TEAM_MSG = MODULE + 5;
        short UPDATE_TEAM_MSG = MODULE + 6;
        short MEMBER_OUT_MSG = MODULE + 7;
        short READY_MSG = MODULE + 8;
        short START_MSG = MODULE + 9;
        short BATTLE_END_MSG = MODULE + 10;
        short UPDATE_BATTLE_MSG = MODULE + 11;
        short PLAYER_DRAGON_CAVE_MSG = MODULE + 12;
        short LOTTERY_MSG = MODULE + 13;
        short REWARD_REQUEST_RESULT = MODULE + 14;
        short INVITE_MSG = MODULE + 15;
        short MISSION_LIST_MSG = MODULE + 16;
        short RECEIVE_MISSION_MSG = MODULE + 17;
        short UPDATE_MISSION_MSG = MODULE + 18;
        short BATTLE_RECORD_MSG = MODULE + 19;
        short GET_BATTLE_VIDEO = MODULE + 20;
        short BATTLE_START_MSG = MODULE + 21;
        short NOTIFY_CHALLENGE_MSG = MODULE + 22;
        short LOTTERY_INFO_REQUEST_MSG = MODULE + 23;
        short AUTO_LOTTERY_MSG = MODULE + 24;
        short INVITE_CD = MODULE + 25;
        short GET_PLAYER_FORMATION_INFO = MODULE + 26;
        /**
         * 0x171B (5915). General has a constant of the same name at 0x7F0D (32525), and the two
         * are distinct values.
         */
        short GET_PLAYER_INFO_FROM_CROSS = MODULE + 27;
        short DRAGON_CAVE_POINT_REQUEST = MODULE + 28;
        short DRAGON_CAVE_VIP_UPDATE_MSG = MODULE + 29;
        short DRAGON_CAVE_SELECT_ROBOT_MSG = MODULE + 30;
        short DRAGON_CAVE_ROOM_MSG = MODULE + 31;
        short DRAGON_CAVE_READY_BATTLE_MSG = MODULE + 32;
        short DRAGON_CAVE_HANG_UP_MSG = MODULE + 33;
        short UPDATE_TEAM_INFO_MSG = MODULE + 34;
        short DRAGON_GET_CHAPTER_REWARD = MODULE + 35;
        short DRAGON_UPDATE_FORMATION_MSG = MODULE + 36;
        short DRAGON_PRIZE_MSG = MODULE + 37;
        short DRAGON_FLOWER_RANK_MSG = MODULE + 38;
        short DRAGON_COPY_RANK_MSG = MODULE + 39;
        short LAST_FLUSH_TIME_UPDATE_MSG = MODULE + 40;
        /**
         * 0x1729, the highest value in DragonCave.
         */
        short ONE_KEY_GET_CHAPTER_REWARD_MSG = MODULE + 41;
    }

    /**
     * Base 0x4500 (17664) with codes 0x4501 to 0x450D and no gaps.
     */
    public interface DreamEvent {
        short MODULE = (short) (0x4500);
        short GET_DREAM_EVENT_MSG = MODULE + 1;
        short SELECT_DREAM_EVENT_IDEX_MSG = MODULE + 2;
        short DREAM_EVENT_ATTR_UPDATE_MSG = MODULE + 3;
        short DREAM_EVENT_LIFE_UPDATE_MSG = MODULE + 4;
        short DREAM_EVENT_CHOIEC_MSG = MODULE + 5;
        short DREAM_EVENT_RECORD_MSG = MODULE + 6;
        short DREAM_EVENT_HIGHT_LIFE_MSG = MODULE + 7;
        short DREAM_EVENT_STRING_MSG = MODULE + 8;
        short DREAM_EVENT_RESTRING_MSG = MODULE + 9;
        short DREAM_EVENT_STATUS_UPDATE_MSG = MODULE + 10;
        short DREAM_EVENT_ACTIVITY_DELETE_MSG = MODULE + 11;
        short DREAM_EVENT_ACTIVITY_REWARD_MSG = MODULE + 12;
        short DREAM_EVENT_NEXT_STEP_MSG = MODULE + 13;
    }

    /**
     * Base 0x0F00 (3840) with offsets 1 to 35, giving 0x0F01 to 0x0F23 (3841 to 3875).
     */
    public interface Era {
        short MODULE = (short) (0x0F00);
        short GET_BOUNTY_MISSION = MODULE + 1;
        short FLUSH_BOUNTY_MISSION = MODULE + 2;
        short CHANGE_BOUNTY_MISSION = MODULE + 3;
        short GET_PLOT_MISSION = MODULE + 4;
        short CHANGE_PLOT_MISSION = MODULE + 5;
        short UPDATE_BOUNTY_MSG = MODULE + 6;
        short SAVE_ERA_MAP = MODULE + 7;
        short ENTER_MAP = MODULE + 8;
        short END_MAP = MODULE + 9;
        /**
         * 0x0F0A. Experience also has UPDATE_MAP_EVENT (0x0402) and UPDATE_MAP_POS (0x0403,
         * against 0x0F0C here). Static on-demand imports of both groups would therefore make these
         * simple names ambiguous and fail to compile where they are used.
         */
        short UPDATE_MAP_EVENT = MODULE + 10;
        short UPDATE_MAP_MISSION = MODULE + 11;
        short UPDATE_MAP_POS = MODULE + 12;
        short UPDATE_MAP_ERA_VAL = MODULE + 13;
        short UPDATE_MAP_LUGGAGE = MODULE + 14;
        short GET_MAP_BUFFS = MODULE + 15;
        short SELECT_MAP_BUFF = MODULE + 16;
        short CHANGE_MAP = MODULE + 17;
        short ENTER_ERA_INTRO = MODULE + 18;
        short ENTER_MAP_VISUALS = MODULE + 19;
        short NOTICE_INTRO = MODULE + 20;
        short BUY_ERA_VAL = MODULE + 21;
        short RED_POINT = MODULE + 22;
        short BUY_SWEEP_BOX = MODULE + 23;
        short GET_SWEEP_BOX_MSG = MODULE + 24;
        short SKIP_INTRO = MODULE + 25;
        short GET_ERA_ROLES = MODULE + 26;
        short GET_ERA_MYSTERY = MODULE + 27;
        short GET_ERA_MYSTERY_WRITING = MODULE + 28;
        short SUBMIT_ERA_MYSTERY_WRITING = MODULE + 29;
        short GET_ERA_MYSTERY_MILITARY = MODULE + 30;
        short SUBMIT_ERA_MYSTERY_MILITARY = MODULE + 31;
        short GET_ERA_MYSTERY_WISDOM = MODULE + 32;
        short SUBMIT_ERA_MYSTERY_WISDOM = MODULE + 33;
        short RECEIVE_ERA_MYSTERY_REWARD = MODULE + 34;
        short EVENT_COLLECT_MSG = MODULE + 35;
    }

    /**
     * A group with a single command: USE_CODE is 0x0B00 + 1 = 2817.
     */
    public interface Exchange {
        short MODULE = (short) (0x0B00);
        short USE_CODE = MODULE + 1;
    }

    /**
     * Base 0x3888 (14472). Codes 14473 to 14475 fit before GiftActivity's base 0x3890.
     */
    public interface ExchangeActivity {
        short MODULE = (short) (0x3888);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short ACTIVITY_EXCHANGE_MSG = MODULE + 2;
        short ACTIVITY_EXCHANGE_DELETE_MSG = MODULE + 3;
    }

    /**
     * Offsets start at 0, so FATE_ALL equals MODULE itself, 0x4800 (18432). The remaining codes
     * are 0x4801 to 0x4808.
     */
    public interface FateNew {
        short MODULE = (short) (0x4800);
        short FATE_ALL = MODULE + 0;
        short OBTAIN_FATE = MODULE + 1;
        short FATE_ROLE_ALL = MODULE + 2;
        /**
         * 0x4803. It sits inside FateNew and has no numeric tie to the Equip group, whose base is
         * 0x2000.
         */
        short EQUIP = MODULE + 3;
        short UN_EQUIP = MODULE + 4;
        short EQUIP_EQUIP_ALL = MODULE + 5;
        short UN_EQUIP_ALL = MODULE + 6;
        short SUITES_UPDATE = MODULE + 7;
        short DECOMPOSE = MODULE + 8;
    }

    /**
     * MOUDLE is 0x3810 (14352). Codes 14353 to 14355 stop before 0x3818, which is the first
     * Privilege literal.
     */
    public interface FirstRecharge {
        short MOUDLE = (short) (0x3810);
        short GET_FIRST_RECHARGE_MSG = MOUDLE + 1;
        short GET_FIRST_RECHARGE_REWARD_MSG = MOUDLE + 2;
        short GET_HUNDRED_RECHARGE_REWARD_MSG = MOUDLE + 3;
    }

    /**
     * Base 0x2900 (10496) with codes 10497 to 10499.
     */
    public interface FunctionOpen {
        short MODULE = (short) (0x2900);
        short XIANCE_MSG = MODULE + 1;
        short XIANCE_GET_REWARD_MSG = MODULE + 2;
        short XIANCE_UPDATE_MSG = MODULE + 3;
    }

    /**
     * Offsets 0 to 5, so GET_BEASTS_MSG equals the base 0x3968 (14696) and the last code is
     * 0x396D, below HqmrScore's base 0x3970.
     */
    public interface GalaBeasts {
        short MODULE = (short) (0x3968);
        short GET_BEASTS_MSG = MODULE + 0;
        short ATTACK_BEASTS = MODULE + 1;
        short RECEIVE_SIMPLE_REWARDS = MODULE + 2;
        short RECEIVE_BEASTS_REWARDS = MODULE + 3;
        short GET_RANK = MODULE + 4;
        short UPDATE_BEASTS_MSG = MODULE + 5;
    }

    /**
     * Base 0x3958 (14680) with codes 14681 and 14682.
     */
    public interface GalaConsumeRebate {
        short MODULE = (short) (0x3958);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short UPDATE_ACTIVITY_MSG = MODULE + 2;
    }

    /**
     * Base 0x3948 (14664) with codes 14665 and 14666.
     */
    public interface GalaExchange {
        short MODULE = (short) (0x3948);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short EXCHANGE_GIFT = MODULE + 2;
    }

    /**
     * Base 0x3940 (14656) with codes 14657 and 14658.
     */
    public interface GalaGift {
        short MODULE = (short) (0x3940);
        short GET_GIFT_MSG = MODULE + 1;
        short UPDATE_GIFT_MSG = MODULE + 2;
    }

    /**
     * Base 0x3938 (14648) with codes 14649 to 14651. The Gala groups' bases step by 8, from
     * GalaMonopoly at 0x3920 to GalaBeasts at 0x3968.
     */
    public interface GalaLogin {
        short MODULE = (short) (0x3938);
        short GET_LOGIN_DAY_MSG = MODULE + 1;
        short RECEIVE_LOGIN_REWARD = MODULE + 2;
        short DAILY_LOGIN_MSG = MODULE + 3;
    }

    /**
     * Offsets 0 to 4 on 0x3960 (14688): GET_MARTIAL_MSG is the base value itself, and
     * UPDATE_MARTIAL_MSG is 0x3964.
     */
    public interface GalaMartialBoss {
        short MODULE = (short) (0x3960);
        short GET_MARTIAL_MSG = MODULE + 0;
        short CHALLENGE_BOSS = MODULE + 1;
        short SWEEP_BOSS = MODULE + 2;
        short GET_RECORD_MSG = MODULE + 3;
        short UPDATE_MARTIAL_MSG = MODULE + 4;
    }

    /**
     * Base 0x3950 (14672). Its three names and offsets match Mission's (0x0601 to 0x0603), but
     * here they take the values 0x3951 to 0x3953.
     */
    public interface GalaMission {
        short MODULE = (short) (0x3950);
        short GET_MISSION_LIST = MODULE + 1;
        short UPDATE_MISSION_MSG = MODULE + 2;
        short RECEIVE_MISSION_REWARD = MODULE + 3;
    }

    /**
     * Offsets 0 to 5 from 0x3920 (14624). FLUSH_MONOPOLY_EVENT_MSG is listed first and equals the
     * base.
     */
    public interface GalaMonopoly {
        short MODULE = (short) (0x3920);
        short FLUSH_MONOPOLY_EVENT_MSG = MODULE + 0;
        short GET_MONOPOLY_MSG = MODULE + 1;
        short PLAY_DICE = MODULE + 2;
        short GET_MONOPOLY_ROLE = MODULE + 3;
        short DISPATCH_MONOPOLY = MODULE + 4;
        short BUY_SHOP_GOODS = MODULE + 5;
    }

    /**
     * The highest base in the file, 0x7F00 (32512), with codes reaching 0x7F16 (32534). Each
     * MODULE + n is an int constant narrowed to short, so an offset above 255 here would pass
     * 32767 and the field would no longer compile.
     */
    public interface General {
        short MODULE = (short) (0x7F00);
        /**
         * 0x7F01 (32513), the first offset in this group.
         */
        short ERROR_MSG = MODULE + 1;
        short NOTICE_REWARD = MODULE + 2;
        short NOTIFY_PLAYER_RES_UPDATE = MODULE + 3;
        short SERVER_INFO = MODULE + 4;
        short ERROR_REPORT = MODULE + 5;
        short GET_RECOVER_GOODS_MSG = MODULE + 6;
        short PLAYER_INFO = MODULE + 7;
        short GET_PLAYER_FORMATION = MODULE + 8;
        short GET_RECOVER_RESOURCE = MODULE + 9;
        short BUY_RECOVER_RESOURCE = MODULE + 10;
        short BUY_RECOVER_GOODS = MODULE + 11;
        short GET_OTHER_ROLE_INFO = MODULE + 12;
        short GET_PLAYER_INFO_FROM_CROSS = MODULE + 13;
        short GET_ROLE_INFO_FROM_CROSS = MODULE + 14;
        short GET_DAILY_RESOURCE = MODULE + 15;
        short BUY_DAILY_RESOURCE = MODULE + 16;
        short SAVE_BATTLE_SPEED = MODULE + 17;
        short SAVE_FIRST_FAIL_STATUS = MODULE + 18;
        /**
         * 0x7F13 (32531). MODIFY_PRESETS_FORMATION and DEL_PRESETS_FORMATION follow at 0x7F14 and
         * 0x7F15.
         */
        short PRESETS_FORMATION_MSG = MODULE + 19;
        short MODIFY_PRESETS_FORMATION = MODULE + 20;
        short DEL_PRESETS_FORMATION = MODULE + 21;
        short ADVERT_MSG = MODULE + 22;
    }

    /**
     * Base 0x3890 (14480) with codes 14481 to 14483. GET_ACTIVITY_MSG here is 0x3891 while
     * BoxActivity's is 0x3899, eight apart like their bases.
     */
    public interface GiftActivity {
        short MODULE = (short) (0x3890);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short GIFT_ACTIVITY_RECHARGE_MSG = MODULE + 2;
        short ACTIVITY_GIFT_DELETE_MSG = MODULE + 3;
    }

    /**
     * Base 0x2A00 (10752) with codes 10753 to 10756.
     */
    public interface GodBabyBook {
        short MODULE = (short) (0x2A00);
        short GET_GOD_BABY_BOOK_ALL_MSG = MODULE + 1;
        short GOD_BABY_BOOK_UPDATE_MSG = MODULE + 2;
        short GET_GOD_BABY_BOOK_MISSION_REWARD_MSG = MODULE + 3;
        short GET_GOD_BABY_BOOK_SCORE_REWARD_MSG = MODULE + 4;
    }

    /**
     * Base 0x2300 (8960). Offsets 1 to 27 give 0x2301 to 0x231B, contiguous.
     */
    public interface GodFight {
        short MODULE = (short) (0x2300);
        short GAIN_GODFIGHT_INFO = MODULE + 1;
        short GODFIGHT_PARTICIPATE = MODULE + 2;
        short GODFIGHT_STATUSE = MODULE + 3;
        short GODFIGHT_SCORE_RANK_MSG = MODULE + 4;
        short GODFIGHT_MISSION_MSG = MODULE + 5;
        /**
         * 0x2306. The same name appears in Mission (0x0602), DragonCave (0x1712), GalaMission
         * (0x3952) and GuildSiege (0x252B), all with different values.
         */
        short UPDATE_MISSION_MSG = MODULE + 6;
        short GODFIGHT_LOG_MSG = MODULE + 7;
        short GODFIGHT_UPDATE_LOG_MSG = MODULE + 8;
        short GODFIGHT_CHAMPIONS_MSG = MODULE + 9;
        short GODFIGHT_GET_HURT_COUNT = MODULE + 10;
        short GODFIGHT_GET_BATTLE_VIDEO = MODULE + 11;
        short GODFIGHT_MATCH_UPDATE_MSG = MODULE + 12;
        short GODFIGHT_CHALLENGE_WAR_MSG = MODULE + 13;
        short GODFIGHT_BET_MSG = MODULE + 14;
        short GODFIGHT_WAR_BATTLE_RECORD_MSG = MODULE + 15;
        short GODFIGHT_SOCRE_HISTORY_MSG = MODULE + 16;
        short GODFIGHT_WAR_HISTORY_MSG = MODULE + 17;
        short GODFIGHT_WAR_RECORD_HISTORY_MSG = MODULE + 18;
        short GODFIGHT_SCORE_RECORD_MSG = MODULE + 19;
        short GODFIGHT_SCORE_UPDATE_MSG = MODULE + 20;
        short GODFIGHT_RECEIVE_MSG = MODULE + 21;
        short GODFIGHT_BET_RESULT_MSG = MODULE + 22;
        short GODFIGHT_GET_FORMATION_MSG = MODULE + 23;
        short GODFIGHT_GET_FORMATION_HISTORY_MSG = MODULE + 24;
        short GODFIGHT_GET_WAR_FORMATION_MSG = MODULE + 25;
        short GODFIGHT_GET_WAR_FORMATION_HISTORY_MSG = MODULE + 26;
        short GODFIGHT_CHANGE_FORMATION_GODFIGHT_MSG = MODULE + 27;
    }

    /**
     * Base 0x1A00 (6656) with codes 6657 to 6661.
     */
    public interface GuildAuction {
        short MODULE = (short) (0x1A00);
        short GET_AUCTION_MSG = MODULE + 1;
        short LEAVE_AUCTION = MODULE + 2;
        short UPDATE_AUCTION_MSG = MODULE + 3;
        short COMPETE_AUCTION_GOODS = MODULE + 4;
        short GET_AUCTION_RECORD = MODULE + 5;
    }

    /**
     * Offsets 1 to 9 give 0x1B01 to 0x1B09, then offsets 16 to 19 give 0x1B10 to 0x1B13. The
     * values 0x1B0A to 0x1B0F have no constant in this group.
     */
    public interface GuildBoss {
        short MODULE = (short) (0x1B00);
        short GUILD_BOSS_INFO = MODULE + 1;
        short GUILD_BOSS_CHOOSE_STAGE = MODULE + 2;
        short GUILD_BOSS_CHALLENGE = MODULE + 3;
        short GUILD_BOSS_RANK_INFO = MODULE + 4;
        short GUILD_BOSS_HURT_PUSH = MODULE + 5;
        short GET_BOX_INFO_LIST = MODULE + 6;
        short GET_BOX_REWARD = MODULE + 7;
        short BOX_INFO_UPDATE = MODULE + 8;
        short UPDATE_GUILDBOSS_NPC_INFO = MODULE + 9;
        /**
         * Offset 16 gives 0x1B10 (6928), the first code after the skipped run.
         */
        short GET_GUILDBOSS_HURT_NUMBER_RANK = MODULE + 16;
        short CD_UPDATE_MSG = MODULE + 17;
        short GUILD_BOSS_HANG_UP_MSG = MODULE + 18;
        short GUILD_BOSS_LOCK_STAGE_MSG = MODULE + 19;
    }

    /**
     * Base 0x1C00 (7168). Offsets 1 to 20 give 0x1C01 to 0x1C14.
     */
    public interface GuildFairyLand {
        short MODULE = (short) (0x1C00);
        short GET_GUILDFAIRYLAND_MSG = MODULE + 1;
        short GET_GUILDFAIRYLAND_BOX_MSG = MODULE + 2;
        short GUILDFAIRYLAND_BOX_UPDATE_MSG = MODULE + 3;
        short GUILDFAIRYLAND_NPC_UPDATE_MSG = MODULE + 4;
        short DIFF_REWARD_MSG = MODULE + 5;
        short DIFF_REWARD_UPDATE_MSG = MODULE + 6;
        short NOTICE_UPDATE_MSG = MODULE + 7;
        short GUILDFAIRYLAND_CHALLENGE = MODULE + 8;
        short GUILDFAIRYLAND_END_NOTIFY = MODULE + 9;
        short GUILDFAIRYLAND_BATTLE_RECORD_MSG = MODULE + 10;
        short GUILDFAIRYLAND_GIVE_MSG = MODULE + 11;
        short GUILDFAIRYLAND_MINE_UPDATE_MSG = MODULE + 12;
        short GUILDFAIRYLAND_GIVE_RECORD_MSG = MODULE + 13;
        short GUILDFAIRYLAND_GUILDMEMBERGIVE_MSG = MODULE + 14;
        short GUILDFAIRYLAND_GUILDMEMBERGIVE_UPDATE_MSG = MODULE + 15;
        short GUILDFAIRYLAND_BOX_RECIVE_REWARD = MODULE + 16;
        short GET_GUILD_FAIRYLAND_RANK_MSG = MODULE + 17;
        short GET_GUILD_FAIRYLAND_PLAYER_RANK_MSG = MODULE + 18;
        short GUILD_FAIRYLAND_SWEEP_MSG = MODULE + 19;
        short GUILD_FAIRYLAND_HURT_RECORD_MSG = MODULE + 20;
    }

    /**
     * Base 0x2200 (8704) with codes 0x2201 to 0x2209.
     */
    public interface GuildGive {
        short MODULE = (short) (0x2200);
        short GUILD_GIVE_SEND_ALL_MSG = MODULE + 1;
        short GUILD_GIVE_WISH_MSG = MODULE + 2;
        short GUILD_GIVE_HELP_MSG = MODULE + 3;
        short GUILD_GIVE_GET_REWARD_MSG = MODULE + 4;
        short GUILD_GIVE_GET_RECORD_MSG = MODULE + 5;
        short GUILD_GIVE_GET_RANK_MSG = MODULE + 6;
        short GUILD_GIVE_UPDATE_MSG = MODULE + 7;
        short GUILD_GIVE_SINGLE_MINE_MSG = MODULE + 8;
        short GUILD_GIVE_UPDATE_GIVE_MSG = MODULE + 9;
    }

    /**
     * Base 0x1100 (4352) with codes 0x1101 to 0x1106.
     */
    public interface GuildMercenary {
        short MODULE = (short) (0x1100);
        short GET_MERCENARY = MODULE + 1;
        short DISPATCH_MERCENARY = MODULE + 2;
        short RECOVERY_MERCENARY = MODULE + 3;
        short GET_MERCENARY_LIST = MODULE + 4;
        short UPDATE_MERCENARY_STATUS = MODULE + 5;
        short CHECK_MERCENARY_STATUS = MODULE + 6;
    }

    /**
     * The largest group in the file: offsets 1 to 49 give 0x2501 to 0x2531 (9473 to 9521),
     * contiguous.
     */
    public interface GuildSiege {
        short MODULE = (short) (0x2500);
        short GET_SIEGE_MSG = MODULE + 1;
        short CLOSE_SIEGE = MODULE + 2;
        short UPDATE_SIEGE_STATUS = MODULE + 3;
        short UPDATE_SIEGE_SIMPLE_MSG = MODULE + 4;
        short UPDATE_FORMATION_STATUS_MSG = MODULE + 5;
        short RECALL_ROLE_TEAM = MODULE + 6;
        short GET_SIEGE_OTHER_TEAM = MODULE + 7;
        short GET_ROLE_MSG = MODULE + 8;
        short GET_QUEUE_CAPTAIN = MODULE + 9;
        short GET_QUEUE_MEMBERS = MODULE + 10;
        short GET_QUEUE_APPOINT_MEMBERS = MODULE + 11;
        short APPOINT_QUEUE_CAPTAIN = MODULE + 12;
        short LEAVE_QUEUE_CAPTAIN = MODULE + 13;
        short JOIN_QUEUE = MODULE + 14;
        short QUIT_QUEUE = MODULE + 15;
        short CHANGE_QUEUE_MEMBER_ORDER = MODULE + 16;
        short FOCUS_FIRE = MODULE + 17;
        short GET_ENTAR_SIMPLE_MSG = MODULE + 18;
        short GET_ENTAR_GUILD_MSG = MODULE + 19;
        short TRANSFER_ENTRANCE = MODULE + 20;
        short CHANGE_HEADQUARTERS = MODULE + 21;
        short GET_BATTLEFIELD_REWARD_MSG = MODULE + 22;
        short RECEIVE_BATTLEFIELD_REWARD = MODULE + 23;
        short GET_MISSION_LIST = MODULE + 24;
        short RECEIVE_MISSION_REWARD = MODULE + 25;
        short GET_HANGUP_MSG = MODULE + 26;
        short CHANGE_HANGUP_ROLE = MODULE + 27;
        short RECEIVE_HANGUP_REWARD = MODULE + 28;
        short GET_BEAT_RANK = MODULE + 29;
        short GET_SCORE_RANK = MODULE + 30;
        short GET_SIEGE_FIGHT_SIMPLE_MSG = MODULE + 31;
        short GET_SIEGE_FIGHT_MSG = MODULE + 32;
        short NOTICE_SIEGE_CHANGE = MODULE + 33;
        short GET_FIGHT_TEAM_MSG = MODULE + 34;
        short CHANGE_FIGHT_TEAM = MODULE + 35;
        short GET_MY_BATTLE_RECORD = MODULE + 36;
        short GET_BATTLE_RECORD = MODULE + 37;
        short MIGRATE_GUILD_SIEGE_TEAM = MODULE + 38;
        short CLOSE_FIGHT_MSG = MODULE + 39;
        short GET_FIGHT_TEAM_READY_MSG = MODULE + 40;
        short NOTICE_FIGHT_RESULT = MODULE + 41;
        short GET_ALL_ROLE_FATIGUE = MODULE + 42;
        short UPDATE_MISSION_MSG = MODULE + 43;
        short GET_BATTLEFIELD_GUILDS = MODULE + 44;
        short CHANGE_QUEUE_CAPTAIN_MSG = MODULE + 45;
        short QUIT_SIEGE = MODULE + 46;
        short GIVE_UP_SIEGE = MODULE + 47;
        /**
         * 0x2530. Together with GET_SEASON_SCORE_RANK (0x2531) it parallels GET_BEAT_RANK (0x251D)
         * and GET_SCORE_RANK (0x251E), but with separate values.
         */
        short GET_SEASON_BEAT_RANK = MODULE + 48;
        short GET_SEASON_SCORE_RANK = MODULE + 49;
    }

    /**
     * Base 0x2600 (9728) with codes 0x2601 to 0x2607.
     */
    public interface GuildWish {
        short MODULE = (short) (0x2600);
        short GAIN_GUILDWISH_MSG = MODULE + 1;
        short GUILDWISH_RECORD_MSG = MODULE + 2;
        short GUILDWISH_WISH_MSG = MODULE + 3;
        short GUILDWISH_HOLE_UPDATE_MSG = MODULE + 4;
        short GUILDWISH_TUTENG_UPDATE_MSG = MODULE + 5;
        short GUILDWISH_TUTENG_VIEW_MSG = MODULE + 6;
        short GUILDWISH_TUTENG_REWARD_MSG = MODULE + 7;
    }

    /**
     * Base 0x1F00 (7936). Offsets 1 to 22 give 0x1F01 to 0x1F16, below Equip's base 0x2000.
     */
    public interface HaotianTower {
        short MODULE = (short) (0x1F00);
        short GET_HAOTIAN_TOWER_MSG = MODULE + 1;
        short GET_HAOTIAN_TOWER_LAYER_MSG = MODULE + 2;
        short HAOTIAN_TOWER_UPDATE_MSG = MODULE + 3;
        short GET_HAOTIAN_TOWER_BATTLE_RECORD_MSG = MODULE + 4;
        short GET_HAOTIAN_TOWER_FORMATION_MSG = MODULE + 5;
        short HAOTIAN_TOWER_OCCUPIED_MSG = MODULE + 6;
        short GET_NEXT_OPEN_TIME_MSG = MODULE + 7;
        short GET_GUILD_TOWER_RANK_MSG = MODULE + 8;
        short GET_PLAYER_TOWER_RANK_MSG = MODULE + 9;
        short HAOTIAN_TOWER_BATTLE_END_MSG = MODULE + 10;
        short HAOTIAN_GET_HURTCOUNT_MSG = MODULE + 11;
        short HAOTIAN_GET_BATTLE_VIDEO_MSG = MODULE + 12;
        short HAOTIAN_LEAVE_MSG = MODULE + 13;
        short HAOTIAN_FORMATION_MSG = MODULE + 14;
        short HAOTIAN_NOTIFY_OCCUPIED_MSG = MODULE + 15;
        short HAOTIAN_GUILD_LAYER_MSG = MODULE + 16;
        short HAOTIAN_SERVER_CALCULATE_MSG = MODULE + 17;
        short HAOTIAN_STATUS_MSG = MODULE + 18;
        short HAOTIAN_UPDATE_STATUS_MSG = MODULE + 19;
        short HAOTIAN_EMPTY_POS_MSG = MODULE + 20;
        short GET_MISSION_MSG = MODULE + 21;
        short RECEIVE_MISSION = MODULE + 22;
    }

    /**
     * Base 0x3978 (14712). Its three names match QdtgGift's, whose base is 16 higher at 0x3988. So
     * HqmrGift.GET_ACTIVITY_MSG is 0x3979 and QdtgGift.GET_ACTIVITY_MSG is 0x3989.
     */
    public interface HqmrGift {
        short MODULE = (short) (0x3978);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short ACTIVITY_RECHARGE_MSG = MODULE + 2;
        short ACTIVITY_DELETE_MSG = MODULE + 3;
    }

    /**
     * Base 0x3970 (14704). It uses the same offsets 1 to 4 as QdtgScore at 0x3980, so the delete
     * code is 0x3974 here and 0x3984 there.
     */
    public interface HqmrScore {
        short MODULE = (short) (0x3970);
        short GET_HQMR_SCORE_ACTIVITY_MSG = MODULE + 1;
        short GET_HQMR_SCORE_REWARD_MSG = MODULE + 2;
        short HQMR_SCORE_UPDATE_MSG = MODULE + 3;
        short HQMR_SCORE_DELETE_MSG = MODULE + 4;
    }

    /**
     * Base 0x4900 (18688). Offsets 1 to 11 give 0x4901 to 0x490B.
     */
    public interface HuiGuiAct {
        short MODULE = (short) (0x4900);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short END_MSG = MODULE + 2;
        short GET_GEAR_MSG = MODULE + 3;
        short GET_SIGN_MSG = MODULE + 4;
        short GET_SPECIAL_MSG = MODULE + 5;
        short DRAW_GEAR = MODULE + 6;
        short DRAW_SIGN = MODULE + 7;
        short GET_SXGL_MSG = MODULE + 8;
        short UPDATE_SXGL_TASK = MODULE + 9;
        short DRAW_SXGL_TASK = MODULE + 10;
        short DRAW_SXGL_SCROE = MODULE + 11;
    }

    /**
     * Base 0x3200 (12800) with codes 0x3201 to 0x320A. It is a separate number space from Role's
     * joint-spell codes in the 0x02xx range.
     */
    public interface JointSpell {
        short MODULE = (short) (0x3200);
        short GET_JOINTSPELL_MSG = MODULE + 1;
        short JOINTSPELL_COMPOSE_MSG = MODULE + 2;
        short JOINTSPELL_UPDATE_MSG = MODULE + 3;
        short JOINTSPELL_ACTIVE_MSG = MODULE + 4;
        short JOINTSPELL_UP_STAR_MSG = MODULE + 5;
        short JOINTSPELL_MOSAIC_MSG = MODULE + 6;
        short JOINTSPELL_UPMOSAIC_MSG = MODULE + 7;
        short JOINTSPELL_INTENSIFY_MSG = MODULE + 8;
        short JOINTSPELL_RESET_MSG = MODULE + 9;
        short JOINTSPELL_TRANSFORM_MSG = MODULE + 10;
    }

    /**
     * Base 0x3900 (14592). GET_LASSO_MSG uses offset 0 and so equals the base, and LASSO is 14593.
     */
    public interface Lasso {
        short MODULE = (short) (0x3900);
        short GET_LASSO_MSG = MODULE + 0;
        short LASSO = MODULE + 1;
    }

    /**
     * Base 0x3930 (14640) with codes 0x3931 to 0x3936, below GalaLogin's base 0x3938.
     */
    public interface Leitai {
        short MODULE = (short) (0x3930);
        short GET_LEITAI_MSG = MODULE + 1;
        short GET_LEITAI_RANK_MSG = MODULE + 2;
        short LEITAI_CHALLENGE_MSG = MODULE + 3;
        short GET_HURT_COUNT_MSG = MODULE + 4;
        short GET_VIDEO_MSG = MODULE + 5;
        short LEITAI_INFO_UPDATE_MSG = MODULE + 6;
    }

    /**
     * Base 0x4200 (16896) with codes 0x4201 to 0x4208. GET_LIANXU_RANK_MSG here (0x4204) and
     * Rank.LIANXU_RANK_MSG (0x1810) are separate values.
     */
    public interface LianXu {
        short MODULE = (short) (0x4200);
        short GET_LIANXU_ALL_MSG = MODULE + 1;
        short LIANXU_CHALLENGE_MSG = MODULE + 2;
        short LIANXU_BATTLE_RESULT_MSG = MODULE + 3;
        short GET_LIANXU_RANK_MSG = MODULE + 4;
        short GET_LIANXU_STAR_REWARD_MSG = MODULE + 5;
        short GET_LIANXU_PASS_REWARD_MSG = MODULE + 6;
        short LIANXU_SINGLE_BATTLE_RESULT_MSG = MODULE + 7;
        short LIANXU_FITST_STATUS_MSG = MODULE + 8;
    }

    /**
     * Base 0x0E00 (3584) with codes 3585 to 3589.
     */
    public interface Mail {
        short MODULE = (short) (0x0E00);
        short GET_MAIL_MSG = MODULE + 1;
        short MAIL_STATUS_NOTICE = MODULE + 2;
        short READ_MAIL = MODULE + 3;
        short RECEIVE_MAIL = MODULE + 4;
        short DELETE_MAIL = MODULE + 5;
    }

    /**
     * Base 0x3860 (14432) with codes 0x3861 to 0x3864.
     */
    public interface MonthFund {
        short MODULE = (short) (0x3860);
        short GET_MONTH_FUND_MSG = MODULE + 1;
        short RECEIVE_REWARDS = MODULE + 2;
        short ONEKEY_RECEIVE_REWARDS = MODULE + 3;
        short CHOICE_REFRESH = MODULE + 4;
    }

    /**
     * Only offsets 1, 12 and 13 are used, giving 0x38B1, 0x38BC and 0x38BD (14513, 14524, 14525).
     * These stay below DailySign's base 0x38C0 even though the offsets run past 8.
     */
    public interface OpenRank {
        short MODULE = (short) (0x38B0);
        short GET_RANK = MODULE + 1;
        /**
         * Offset 12 still lies within the 16 values between this base and DailySign.MODULE.
         */
        short GET_RANK_GIFT = MODULE + 12;
        short UPDATE_RANK_GIFT = MODULE + 13;
    }

    /**
     * Base 0x3300 (13056) with codes 0x3301 to 0x330D.
     */
    public interface Practice {
        short MODULE = (short) (0x3300);
        short GET_ROLE_PRACTICE_MSG = MODULE + 1;
        short GET_ROLE_PRACTICE_PROGRESS_MSG = MODULE + 2;
        short GET_ROLE_PRACTICE_BREACH_MSG = MODULE + 3;
        short ACTIVE_ADD_EXP_MSG = MODULE + 4;
        short ACTIVE_ADD_TONER_MSG = MODULE + 5;
        short ACTIVE_ARCANUM_MSG = MODULE + 6;
        short ACTIVE_RECEIVEREWARD_MSG = MODULE + 7;
        short BREACH_MAKE_GOODS_MSG = MODULE + 8;
        short ACTIVE_TONER_REWARD_MSG = MODULE + 9;
        short DECOMPOSE_COMPOSE_GOODS_MSG = MODULE + 10;
        short GET_BUFF = MODULE + 11;
        short SAVE_FIRST_PRACTICE_TIP = MODULE + 12;
        short PRACTICE_TONER_RECOVER = MODULE + 13;
    }

    /**
     * Offsets 0 to 7 fill the whole 8-wide slot from 0x3848 to 0x384F, so an offset of 8 here
     * would equal RebateMission's base 0x3850.
     */
    public interface PracticeMission {
        short MODULE = (short) (0x3848);
        short GET_MISSION_MSG = MODULE + 1;
        short RECEIVE_REWARD_MSG = MODULE + 2;
        short PUSH_MISSION_MSG = MODULE + 3;
        short GET_JOURNAL_MISSION_MSG = MODULE + 4;
        short UPDATE_JOURNAL_MISSION = MODULE + 5;
        short UPDATE_JOURNAL_MISSION_PROGRESS = MODULE + 6;
        short RECEIVE_JOURNAL_MISSION = MODULE + 7;
        /**
         * Offset 0, so this equals MODULE itself (0x3848, 14408) even though it is declared last.
         * The order of declaration has no effect on values.
         */
        short RECEIVE_JOURNAL_MISSION_REWARDS = MODULE + 0;
    }

    /**
     * Base 0x38D0 (14544) with offsets 0 to 3. Its values, 0x38D0 to 0x38D3, are the ones
     * ThemeRole leaves out by jumping from offset 7 to 12.
     */
    public interface Pray {
        short MODULE = (short) (0x38D0);
        short PRAY_INFO = MODULE + 0;
        short PRAY = MODULE + 1;
        short UPDATE = MODULE + 2;
        short OFF = MODULE + 3;
    }

    /**
     * Has no base field; its codes are decimal literals. In hex they fall between 0x3818 and
     * 0x3844, in runs starting at 0x3818, 0x3820, 0x3828, 0x3830, 0x3838 and 0x3840. That places
     * them between FirstRecharge's 0x3810 and PracticeMission's 0x3848. For example, 14360 = 14336
     * + 24 = 0x3818.
     */
    public interface Privilege {
        short GET_PRIVILEGE = 14360;
        short ACTIVATION_MSG = 14361;
        /**
         * 14368 is 0x3820, the start of the next 8-wide run.
         */
        short GET_TIME_LIMIT_GIFT_MSG = 14368;
        short UP_TIME_LIMIT_GOODS = 14369;
        short GET_DAY_GIFT_MSG = 14376;
        short RECEIVE_DAY_GIFT_MSG = 14377;
        short GET_WEEK_MONTH_GIFT_MSG = 14378;
        short GET_BUY_WEEK_MONTH_GIFT_STATE_MSG = 14379;
        /**
         * 14380 is 0x382C. The run beginning at 14376 (0x3828) holds five codes, 0x3828 to 0x382C.
         */
        short REFRESH_WEEK_MOTH_GIFT_CONFIG = 14380;
        /**
         * 14384 is 0x3830, a run of one code.
         */
        short GET_XIAO_YAO_GIFT_MSG = 14384;
        /**
         * 14392 is 0x3838, and the next three literals continue to 0x383B.
         */
        short GET_USER_GROW_FUND_MSG = 14392;
        short GET_USER_GROW_FUND_REWARDS_MSG = 14393;
        short USER_GROW_ACTIVE_NOTIFY_MSG = 14394;
        short SELECT_GROW_REWARD_MSG = 14395;
        /**
         * 14400 is 0x3840. Codes up to 14404 (0x3844) stay below PracticeMission.MODULE at 14408.
         */
        short GET_USER_GATE_PASS_MSG = 14400;
        short ACYIVE_USER_GATE_PASS_MSG = 14401;
        short USER_GATE_PASS_REWARD_UPDATE_MSG = 14402;
        short GET_USER_GATE_PASS_REWARD_MSG = 14403;
        short AUTO_GET_USER_GATE_PASS_REWARD_MSG = 14404;
    }

    /**
     * Base 0x3988 (14728), the highest of the 0x39xx bases, with codes 14729 to 14731.
     */
    public interface QdtgGift {
        short MODULE = (short) (0x3988);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short ACTIVITY_RECHARGE_MSG = MODULE + 2;
        short ACTIVITY_DELETE_MSG = MODULE + 3;
    }

    /**
     * Base 0x3980 (14720) with codes 0x3981 to 0x3984.
     */
    public interface QdtgScore {
        short MODULE = (short) (0x3980);
        short GET_QDTG_SCORE_ACTIVITY_MSG = MODULE + 1;
        short GET_QDTG_SCORE_REWARD_MSG = MODULE + 2;
        short QDTG_SCORE_UPDATE_MSG = MODULE + 3;
        short QDTG_SCORE_DELETE_MSG = MODULE + 4;
    }

    /**
     * Base 0x2B00 (11008) with two codes, 11009 and 11010.
     */
    public interface Questionnaire {
        short MODULE = (short) (0x2B00);
        short GET_QUESTIONNAIRE_MSG = MODULE + 1;
        short SUBMIT_QUESTIONNAIRE = MODULE + 2;
    }

    /**
     * Base 0x1800 (6144). Offsets 1 to 16 give 0x1801 to 0x1810.
     */
    public interface Rank {
        short MODULE = (short) (0x1800);
        short GET_RANK_MSG = MODULE + 1;
        short GET_LEVEL_RANK_MSG = MODULE + 2;
        short GET_POWER_RANK_MSG = MODULE + 3;
        short GET_ROLE_QUALITY_RANK_MSG = MODULE + 4;
        short GET_ROLE_POWER_RANK_MSG = MODULE + 5;
        short GET_ROLE_NUM_RANK_MSG = MODULE + 6;
        short GET_EXPERIENCE_RANK_MSG = MODULE + 7;
        short GET_CLIMB_RANK_MSG = MODULE + 8;
        /**
         * 0x1809, a different value from Arena.GET_ARENA_RANK (0x1008).
         */
        short GET_ARENA_RANK_MSG = MODULE + 9;
        short GET_POWER_TOP_MSG = MODULE + 10;
        short PRAISE_POWER_RANK = MODULE + 11;
        short GET_RANK_REWARD_MSG = MODULE + 12;
        short GET_RANK_REWARD = MODULE + 13;
        short GET_PRACTICE_RANK_MSG = MODULE + 14;
        short ONE_KEY_RECEIVE_RANK_REWARD = MODULE + 15;
        short LIANXU_RANK_MSG = MODULE + 16;
    }

    /**
     * Base 0x3850 (14416) with two codes, 14417 and 14418.
     */
    public interface RebateMission {
        short MODULE = (short) (0x3850);
        short GET_REBATE_MISISON_MSG = MODULE + 1;
        short BUY_REBATE_GIFT_MSG = MODULE + 2;
    }

    /**
     * Base 0x0C00 (3072) with codes 0x0C01 to 0x0C0F.
     */
    public interface Recharge {
        short MODULE = (short) (0x0C00);
        short REQUEST_RECHARGE_BILL = MODULE + 1;
        short RECHARGE_RESULT_NOTIFY = MODULE + 2;
        short RECHARGE_INFO_NOTIFY = MODULE + 3;
        short RECEIVE_VIP_GIFT = MODULE + 4;
        short GET_CONTRACT_LIST = MODULE + 5;
        short RECEIVE_CONTRACT_REWARD = MODULE + 6;
        short REQUEST_RECHARGE_OTHER = MODULE + 7;
        short VIP_AUTH = MODULE + 8;
        short VIP_AUTH_FINISH = MODULE + 9;
        short GET_REBATE = MODULE + 10;
        short RECEIVE_REBATE = MODULE + 11;
        short DAILY_RECHARGE_MSG = MODULE + 12;
        short RECHARGE_WEB = MODULE + 13;
        short RECHARGE_WEB_SUCCESS = MODULE + 14;
        short RECHARGE_WEB_DEL_NOTICE = MODULE + 15;
    }

    /**
     * Base 0x3880 (14464) with codes 0x3881 to 0x3884. Its get, reward, update and delete codes
     * sit at offsets 1 to 4, the same layout as HqmrScore and QdtgScore.
     */
    public interface RechargeTotal {
        short MODULE = (short) (0x3880);
        short GET_RECHARGE_TOTAL_ACTIVITY_MSG = MODULE + 1;
        short GET_RECHARGE_TOTAL_REWARD_MSG = MODULE + 2;
        short RECHARGE_TOTAL_UPDATE_MSG = MODULE + 3;
        short RECHARGE_TOTAL_DELETE_MSG = MODULE + 4;
    }

    /**
     * Base 0x0700 (1792). Offsets 1 to 35 give 0x0701 to 0x0723. Offsets 27 to 34 repeat names
     * from offsets 14 to 19, 25 and 26 with a _NEW suffix, each a distinct value. For example,
     * LIMIT_TIME_RECRUIT is 0x070F and LIMIT_TIME_RECRUIT_NEW is 0x071C.
     */
    public interface Recruit {
        short MODULE = (short) (0x0700);
        short RECRUIT_INFOS = MODULE + 1;
        short RECRUIT_ROLE = MODULE + 2;
        short GET_RECRUIT_WISH = MODULE + 3;
        short CHANGE_RECRUIT_WISH = MODULE + 4;
        short UNLOCK_RECRUIT_CAMP = MODULE + 5;
        short GET_RECRUIT_CAMP = MODULE + 6;
        short CHANGE_RECRUIT_CAMP = MODULE + 7;
        short GET_RECRUIT_ACHIEVEMENT = MODULE + 8;
        short RECEIVE_ACHIEVEMENT = MODULE + 9;
        short USE_CAMP_CARD = MODULE + 10;
        short RECRUIT_BUY_HALF = MODULE + 11;
        short SETTING_DECOMPOSE = MODULE + 12;
        short RECRUIT_SELECT_ID = MODULE + 13;
        short GET_LIMIT_TIME_RECRUIT = MODULE + 14;
        short LIMIT_TIME_RECRUIT = MODULE + 15;
        short CHANGE_LIMIT_TIME_RECRUIT_ROLE = MODULE + 16;
        short RECEIVE_LIMIT_TIME_RECRUIT_DAILY = MODULE + 17;
        short RECEIVE_LIMIT_TIME_RECRUIT_NUM = MODULE + 18;
        short LIMIT_TIME_RECRUIT_FIRST = MODULE + 19;
        short CHANGE_WISH_LIST = MODULE + 20;
        short CHANGE_BLESSING_ROLE = MODULE + 21;
        short RECEIVE_BLESSING_ROLE = MODULE + 22;
        short WISH_BLESSING_MSG = MODULE + 23;
        short GET_FLOOR_NUM_MSG = MODULE + 24;
        short GET_LIMIT_RECRUIT_GIFT_MSG = MODULE + 25;
        short UPDATE_LIMIT_RECRUIT_GIFT_MSG = MODULE + 26;
        short GET_LIMIT_TIME_RECRUIT_NEW = MODULE + 27;
        short LIMIT_TIME_RECRUIT_NEW = MODULE + 28;
        short CHANGE_LIMIT_TIME_RECRUIT_ROLE_NEW = MODULE + 29;
        short RECEIVE_LIMIT_TIME_RECRUIT_DAILY_NEW = MODULE + 30;
        short RECEIVE_LIMIT_TIME_RECRUIT_NUM_NEW = MODULE + 31;
        short GET_LIMIT_RECRUIT_GIFT_MSG_NEW = MODULE + 32;
        short UPDATE_LIMIT_RECRUIT_GIFT_MSG_NEW = MODULE + 33;
        short LIMIT_TIME_RECRUIT_FIRST_NEW = MODULE + 34;
        short EXCHANGE_RECRUIT_ITEMS = MODULE + 35;
    }

    /**
     * Base 0x3700 (14080). Offsets 1 to 29 give 0x3701 to 0x371D (14081 to 14109).
     */
    public interface Relic {
        short MODULE = (short) (0x3700);
        short GET_RELIC_MSG = MODULE + 1;
        short LEAVE_RELIC = MODULE + 2;
        short GET_RELIC_SIMPLE_MSG = MODULE + 3;
        short GET_RELIC_NPC_MSG = MODULE + 4;
        short NOTICE_CITY_CHANGE = MODULE + 5;
        short NOTICE_CITY_NPC_CHANGE = MODULE + 6;
        short OCCUPY_RELIC = MODULE + 7;
        short CHALLENGE_NPC = MODULE + 8;
        short INVITE_RELIC = MODULE + 9;
        short GIVE_UP_RELIC = MODULE + 10;
        short GET_USER_RANK = MODULE + 11;
        short GET_GUILD_RANK = MODULE + 12;
        short PRAISE_RANK = MODULE + 13;
        short GET_MY_RELIC = MODULE + 14;
        short GET_DIES_MSG = MODULE + 15;
        short USE_REVIVE_GOODS = MODULE + 16;
        short GET_FORMATIONS_MSG = MODULE + 17;
        short RECEIVE_HANGUP_REWARDS = MODULE + 18;
        short GET_RECORD_MSG = MODULE + 19;
        short CHANGE_BUFF_LEVEL_MSG = MODULE + 20;
        short CHANGE_SCORE_MSG = MODULE + 21;
        short CHANGE_RECORD_MSG = MODULE + 22;
        short LOGIN_RED_MSG = MODULE + 23;
        short GET_MISSION_MSG = MODULE + 24;
        short RECEIVE_MISSION_REWARDS = MODULE + 25;
        short HANGUP_RED = MODULE + 26;
        short BATTLE_RESULT = MODULE + 27;
        short GET_OTHER_RELIC = MODULE + 28;
        short BREATH_CHANGE_MSG = MODULE + 29;
    }

    /**
     * Base 0x2D00 (11520) with codes 0x2D01 to 0x2D09.
     */
    public interface Road {
        short MODULE = (short) (0x2D00);
        short GET_ROAD_MSG = MODULE + 1;
        short GET_ROAD_MISSION_MSG = MODULE + 2;
        short ROAD_RED_POINT = MODULE + 3;
        short BUY_GIFT = MODULE + 4;
        short GET_ROAD_GUILD_MSG = MODULE + 5;
        short GET_ROAD_FUNCS_MSG = MODULE + 6;
        short UPDATE_ROAD_FUNC_MSG = MODULE + 7;
        short RECEIVE_ROAD_REWARD = MODULE + 8;
        short ROAD_MISSION_MSG = MODULE + 9;
    }

    /**
     * Uses offset 0, so ALL_MSG equals 0x4700 (18176). The codes run up to 0x4708.
     */
    public interface RoleDivide {
        short MODULE = (short) (0x4700);
        short ALL_MSG = MODULE + 0;
        short LEVEL_UP = MODULE + 1;
        short SPELL_UP = MODULE + 2;
        short SPELL_DOWN = MODULE + 3;
        short SPELL_EXCHANGE = MODULE + 4;
        short SPELL_INFO = MODULE + 5;
        short SPELL_INFO_UPDATE = MODULE + 6;
        short LINK_NOTIFY = MODULE + 7;
        short UN_LINK_NOTIFY = MODULE + 8;
    }

    /**
     * Base 0x2700 (9984). Its seven names overlap Equip's but sit at different offsets: UN_EQUIP
     * is 0x2705 here and 0x2004 in Equip.
     */
    public interface RoleEquip {
        short MODULE = (short) (0x2700);
        short SEND_EQUIP = MODULE + 1;
        short DEL_EQUIP = MODULE + 2;
        short UP_EQUIP = MODULE + 3;
        short ONE_KEY_UP_EQUIP = MODULE + 4;
        short UN_EQUIP = MODULE + 5;
        short INTENSIFY_EQUIP = MODULE + 6;
        short AWAKE = MODULE + 7;
    }

    /**
     * Base 0x38E8 (14568) with codes 0x38E9 to 0x38EC, below RoleExchange's base 0x38F0.
     */
    public interface RoleFight {
        short MODULE = (short) (0x38E8);
        short GET_ROLEFIGHT_MSG = MODULE + 1;
        short ROLEFIGHT_FIGHT_MSG = MODULE + 2;
        short ROLEFIGHT_FIGHT_UPDATE_MSG = MODULE + 3;
        short ROLEFIGHT_FIGHT_DELETE_MSG = MODULE + 4;
    }

    /**
     * Base 0x3858 (14424) with codes 0x3859 to 0x385B.
     */
    public interface RoleFund {
        short MODULE = (short) (0x3858);
        short GET_ROLEFUND_MSG = MODULE + 1;
        short RECEIVE_REWARDS = MODULE + 2;
        short UPDATE_PROGRESS = MODULE + 3;
    }

    /**
     * Base 0x3808 (14344) with codes 0x3809 to 0x380B.
     */
    public interface SenvenDay {
        short MODULE = (short) (0x3808);
        short GET_SENVEN_DAY_MSG = MODULE + 1;
        short GET_SENVEN_DAY_SIGN_REWARD_MSG = MODULE + 2;
        short GET_SENVEN_DAY_ONLINE_REWARD_MSG = MODULE + 3;
    }

    /**
     * Base 0x4410 (17424). Offsets 1 to 8 give 0x4411 to 0x4418.
     */
    public interface ShareCode {
        short MODULE = (short) (0x4410);
        short GET_SHARE_CODE_MSG = MODULE + 1;
        short SHARE_CODE_PLAYER_MSG = MODULE + 2;
        short GET_SHARE_ACTIVITY_REWARD = MODULE + 3;
        short SHARE_CODE_UPDATE_MSG = MODULE + 4;
        short SHARE_SCORE_UPDATE_MSG = MODULE + 5;
        short FITST_ACTIVITY_SHOW_MSG = MODULE + 6;
        short SHARE_CODE_WECHAT_QQ_MSG = MODULE + 7;
        short SHARE_CODE_MISSION_UPDATE_MSG = MODULE + 8;
    }

    /**
     * Base 0x1300 (4864) with codes 4865 to 4867.
     */
    public interface Shop {
        short MODULE = (short) (0x1300);
        short GET_SHOP_MSG = MODULE + 1;
        short FLUSH_SHOP = MODULE + 2;
        short BUY_GOODS = MODULE + 3;
    }

    /**
     * Base 0x3400 (13312) with codes 0x3401 to 0x3404.
     */
    public interface Spirit {
        short MODULE = (short) (0x3400);
        short GET_SPIRIT_MSG = MODULE + 1;
        short UP_SPIRIT_LEVE_MSG = MODULE + 2;
        short RESET_SPIRIT_SOUL = MODULE + 3;
        short RECEIVE_SPIRIT_COINS = MODULE + 4;
    }

    /**
     * Base 0x3800 (14336), the lowest of the 0x38xx bases. From here they step by 8: SenvenDay at
     * 0x3808, FirstRecharge at 0x3810, then Privilege's literals from 0x3818.
     */
    public interface TargetReward {
        short MODULE = (short) (0x3800);
        short GAIN_TARGET_REWARD_MSG = MODULE + 1;
        short UPDATE_TARGET_REWARD_MSG = MODULE + 2;
        short GET_TARGET_REWARD_MSG = MODULE + 3;
    }

    /**
     * Base 0x38D8 (14552) with offsets 0 to 2, giving 0x38D8 to 0x38DA. ThemeRole skips its
     * offsets 16 to 22, which are exactly 0x38D8 to 0x38DE.
     */
    public interface ThemeRecruit {
        short MODULE = (short) (0x38D8);
        short ACTIVITY_INFO = MODULE + 0;
        short GIFT_UPDATE = MODULE + 1;
        short OFF = MODULE + 2;
    }

    /**
     * Base 0x38C8 (14536) with offsets 0 to 7, 12 to 15 and 23, giving 0x38C8 to 0x38CF, 0x38D4 to
     * 0x38D7, and 0x38DF. The skipped offsets 8 to 11 and 16 to 22 land on Pray's base 0x38D0 and
     * ThemeRecruit's base 0x38D8. As a result, the three groups' values stay apart although
     * ThemeRole's span covers theirs.
     */
    public interface ThemeRole {
        short MODULE = (short) (0x38C8);
        short THEME_ROLE_INFO = MODULE + 0;
        short THEME_ROLE_GIFT_INFO = MODULE + 1;
        short THEME_ROLE_EXCHANGE = MODULE + 2;
        short THEME_ROLE_LOGIN_GIFT = MODULE + 3;
        short THEME_ROLE_MISSION_UPDATE = MODULE + 4;
        short THEME_ROLE_MISSION_REWARD = MODULE + 5;
        short THEME_ROLE_BOSS = MODULE + 6;
        short THEME_ROLE_BOSS_RANK = MODULE + 7;
        /**
         * Offset 12 gives 0x38D4, the first value above Pray's codes 0x38D0 to 0x38D3.
         */
        short THEME_RANK_BOSS_RANK_SELF = MODULE + 12;
        short THEME_RANK_TOP3_UPDATE = MODULE + 13;
        short THEME_BATTLE_VIDEO = MODULE + 14;
        short THEME_HURT_COUNT = MODULE + 15;
        /**
         * Offset 23 gives 0x38DF (14559), one below Benefits.MODULE (0x38E0); an offset of 24 here
         * would equal it.
         */
        short OFF = MODULE + 23;
    }

    /**
     * Base 0x38A0 (14496). Offsets 1 to 8 give 0x38A1 to 0x38A8, all below OpenRank's base 0x38B0.
     */
    public interface TianJiRoulette {
        short MODULE = (short) (0x38A0);
        short GET_ACTIVITY_MSG = MODULE + 1;
        short DEDUCE_ROULETTE = MODULE + 2;
        short GET_RECORD_MSG = MODULE + 3;
        short RECHANGE_GIFT = MODULE + 4;
        short BUY_GIFT = MODULE + 5;
        short RECEIVE_NUM_REWARD = MODULE + 6;
        short GET_RANK = MODULE + 7;
        short DAILY_MSG = MODULE + 8;
    }

    /**
     * Base 0x2400 (9216). Offsets 1 to 24 give 0x2401 to 0x2418, contiguous.
     */
    public interface TopFight {
        short MODULE = (short) (0x2400);
        short GAIN_TOPFIGHT_MSG = MODULE + 1;
        short TOPFIGHT_STOP_BATTLE_MSG = MODULE + 2;
        short GET_TOPFIGHT_MISSION_MSG = MODULE + 3;
        short TOPFIGHT_MISSION_UPDATE_MSG = MODULE + 4;
        short TOPFIGHT_ONE_KEY_MSG = MODULE + 5;
        short TOPFIGHT_LASTSEASON_MSG = MODULE + 6;
        short GET_TOPFIGHT_RANK_MSG = MODULE + 7;
        short TOPFIGHT_HURT_COUNT_MSG = MODULE + 8;
        short TOPFIGHT_VIDEO_MSG = MODULE + 9;
        short TOPFIGHT_CHALLENGE_MSG = MODULE + 10;
        short TOPFIGHT_CHALLENGE_STATE_UPDATE_MSG = MODULE + 11;
        short TOPFIGHT_GET_FORMATION_MSG = MODULE + 12;
        short TOP_FIGHT_CLIENT_BATTLE_END = MODULE + 13;
        short TOP_FIGHT_CROSS_OPEN = MODULE + 14;
        short TOP_FIGHT_SEQ_UPDATE_MSH = MODULE + 15;
        short TOP_FIGHT_GRADE_UPDATE_MSH = MODULE + 16;
        short TOP_FIGHT_BATTLE_RECORD_MSH = MODULE + 17;
        short TOP_FIGHT_FLUSH_CHALLENGE_MSH = MODULE + 18;
        short TOP_FIGHT_DETIAL_UPDATE_MSG = MODULE + 19;
        short TOP_FIGHT_FLUSH_TIME_UPDATE_MSG = MODULE + 20;
        short TOP_FIGHT_HISTORY_MSG = MODULE + 21;
        short TOP_FIGHT_SEASON_HISTORY_MSG = MODULE + 22;
        short TOP_FIGHT_FORMATION_HISTORY_MSG = MODULE + 23;
        short TOP_FIGHT_SEND_FLOWER_MSG = MODULE + 24;
    }

    /**
     * Base 0x4408 (17416), between WholePractice (0x4400) and ShareCode (0x4410). Offsets 0 to 4
     * give 0x4408 to 0x440C, with RESULT_COMFIRM equal to the base.
     */
    public interface UnlimitRecruit {
        short MODULE = (short) (0x4408);
        short RESULT_COMFIRM = MODULE + 0;
        short GET_UNLIMIT_RECRUIT_MSG = MODULE + 1;
        short UNLIMIT_RECRUIT_MSG = MODULE + 2;
        short UNLIMIT_RECRUIT_COMFIRM = MODULE + 3;
        short GET_UNLIMIT_RECRUIT_RECORD = MODULE + 4;
    }

    /**
     * Base 0x4600 (17920) with codes 0x4601 to 0x4605. Its first two names match UnlimitRecruit's,
     * but their values are 0x4601 and 0x4602 instead of 0x4409 and 0x440A.
     */
    public interface UnlimitRecruitNew {
        short MODULE = (short) (0x4600);
        short GET_UNLIMIT_RECRUIT_MSG = MODULE + 1;
        short UNLIMIT_RECRUIT_MSG = MODULE + 2;
        short UNLIMIT_COMF_RECRUIT_MSG = MODULE + 3;
        short UNLIMIT_RESLUT_MSG = MODULE + 4;
        short ACTIVITY_DELETE_MSG = MODULE + 5;
    }

    /**
     * Base 0x3868 (14440) with codes 0x3869 to 0x386C.
     */
    public interface UpQualityMission {
        short MODULE = (short) (0x3868);
        short GET_UP_QUALITY_MISSION_MSG = MODULE + 1;
        short REFRESH_MISSION = MODULE + 2;
        short RECEIVE_FREE = MODULE + 3;
        short REFRESH_ROLE_MISSION = MODULE + 4;
    }

    /**
     * Base 0x0100 (256), the lowest in the file. Offsets 1 to 45 give 257 to 301; for example,
     * HEART_BEAT is 0x0107 (263).
     */
    public interface User {
        short MODULE = (short) (0x0100);
        short LOGIN_GAME_SERVER = MODULE + 1;
        short S2C_BEFORE_ENTER_GAME = MODULE + 2;
        short S2C_PLAYER_ONLINE_FINISH = MODULE + 3;
        short S2C_RELOGIN_NOTIFY = MODULE + 4;
        short S2C_PLAYER_BASE_INFO = MODULE + 5;
        short TIME_ZONE = MODULE + 6;
        short HEART_BEAT = MODULE + 7;
        short GET_SETTING = MODULE + 8;
        short UPDATE_ANTI_STATUS = MODULE + 9;
        short SAVE_SIGNATURE = MODULE + 10;
        short MODIFY_USER_NAME = MODULE + 11;
        short MODIFY_USER_ICON = MODULE + 12;
        short MODIFY_HEAD_PIC_FRAME = MODULE + 13;
        short GET_ICONS = MODULE + 14;
        short UPDATE_ICON = MODULE + 15;
        short GET_FRAMES = MODULE + 16;
        short UPDATE_FRAME = MODULE + 17;
        short MODIFY_SEX = MODULE + 18;
        short REPORT_PLAYER = MODULE + 19;
        short GET_MY_DESIGNATION_MSG = MODULE + 20;
        short SAVE_GUIDE = MODULE + 21;
        short CHANGE_OTHER_SYCEE = MODULE + 22;
        short ANTI_ADDICTION_LOGIN = MODULE + 23;
        short ANTI_ADDICTION_ONLINE = MODULE + 24;
        short ANTI_ADDICTION_RECHARGE = MODULE + 25;
        short SAVE_GUIDE_LOGGER_ID = MODULE + 26;
        short NOTIFY_CLENT_FLUSH_BY_CLOCK = MODULE + 27;
        short ACCOUNT_CODE = MODULE + 28;
        short GET_GAME_NOTICE_MSG = MODULE + 29;
        short CONFIRM_REGIST = MODULE + 30;
        short LEVEL_UP = MODULE + 31;
        short GET_SERVER_SWITCH = MODULE + 32;
        short RELOGIN_SUCCESS = MODULE + 33;
        short GET_FRAME_PROGRESS = MODULE + 34;
        short RED_TIME = MODULE + 35;
        short IDENTITY_NOTICE = MODULE + 36;
        short CHEAT_MSG = MODULE + 37;
        short SEND_GAME_NOTICE_MSG = MODULE + 38;
        short LOG_REPORT = MODULE + 39;
        short DELETE_GAME_NOTICE = MODULE + 40;
        short UNSUBSCRIBE = MODULE + 41;
        short CANCEL_UNSUBSCRIBE = MODULE + 42;
        short GET_DESIGNATION_MSG = MODULE + 43;
        short SELECT_DESIGNATION = MODULE + 44;
        short SUBMIT_FEEDBACK = MODULE + 45;
    }

    /**
     * Base 0x3878 (14456) with codes 14457 and 14458.
     */
    public interface Wandering {
        short MODULE = (short) (0x3878);
        short GET_WANDERING_MSG = MODULE + 1;
        short REFRESH_WANDERING_MSG = MODULE + 2;
    }

    /**
     * Base 0x38F8 (14584) with offsets 0 to 2. The last code, 0x38FA, is below Lasso's base
     * 0x3900.
     */
    public interface WeekCard {
        short MODULE = (short) (0x38F8);
        short GET_WEEK_CARD_MSG = MODULE + 0;
        short RECEIVE_DAILY_REWARD = MODULE + 1;
        short ONE_KEY_RECEIVE_REWARD = MODULE + 2;
    }

    /**
     * A single code at offset 0, so GET_WEEKEND_CARNIVAL_MSG equals 0x3870 (14448) itself.
     */
    public interface WeekendCarnival {
        short MODULE = (short) (0x3870);
        short GET_WEEKEND_CARNIVAL_MSG = MODULE + 0;
    }

    /**
     * Base 0x4400 (17408) with codes 0x4401 to 0x4405, below UnlimitRecruit's base 0x4408.
     */
    public interface WholePractice {
        short MODULE = (short) (0x4400);
        short GET_WHOLE_PRACTICE_MSG = MODULE + 1;
        short UPDATE_WHOLE_MISSION_MSG = MODULE + 2;
        short UPDATE_WHOLE_SCORE_MSG = MODULE + 3;
        short WHOLE_MISSION_REWARD_MSG = MODULE + 4;
        short WHOLE_SCORE_REWARD_MSG = MODULE + 5;
    }

    /**
     * Base 0x3928 (14632) with codes 0x3929 to 0x392E, below Leitai's base 0x3930.
     */
    public interface WineBattle {
        short MODULE = (short) (0x3928);
        short GET_WINE_BATTLE_MSG = MODULE + 1;
        short GET_WINE_BATTLE_HANG_UP_MSG = MODULE + 2;
        short GET_WINE_BATTLE_HANG_UP_REWARD_MSG = MODULE + 3;
        short WINE_BATTLE_BUY_ROLE_MSG = MODULE + 4;
        short WINE_BATTLE_QUIT_ROLE_MSG = MODULE + 5;
        short REFRESH_WINE_BATTLE_ROLE_MSG = MODULE + 6;
    }

    /**
     * Base 0x4300 (17152). Offsets 1 to 10 are followed by 16 to 20, so 0x430B to 0x430F have no
     * constant here and the RED_ENVELOPE codes run from 0x4310 to 0x4314.
     */
    public interface WorldBoss {
        short MODULE = (short) (0x4300);
        short GET_WORLD_BOSS_MSG = MODULE + 1;
        short GET_WORLD_BOSS_REWARD_MSG = MODULE + 2;
        short GET_WORLD_BOSS_BATTLE_RECORD_MSG = MODULE + 3;
        short GET_WORLD_BOSS_RANK_MSG = MODULE + 4;
        short GET_WORLD_BOSS_GRADE_RANK_MSG = MODULE + 5;
        short GET_WORLD_BOSS_GLORY_MSG = MODULE + 6;
        short GET_WORLD_BOSS_HURT_COUNT_MSG = MODULE + 7;
        short GET_WORLD_BOSS_VIDEO_MSG = MODULE + 8;
        short GET_WORLD_BOSS_CHALLENGE_MSG = MODULE + 9;
        short GET_WORLD_BOSS_UPDATE_MSG = MODULE + 10;
        /**
         * Offset 16 gives 0x4310 (17168), the first code after the skipped offsets.
         */
        short RED_ENVELOPE_INFO = MODULE + 16;
        short RED_ENVELOPE_SELF_INFO = MODULE + 17;
        short RED_ENVELOPE_ACTIVE = MODULE + 18;
        short RED_ENVELOPE_RECEIVE = MODULE + 19;
        short RED_ENVELOPE_RANK = MODULE + 20;
    }

    /**
     * Base 0x1500 (5376). Offsets 1 to 17 give 0x1501 to 0x1511, contiguous.
     */
    public interface XuanYuan {
        short MODULE = (short) (0x1500);
        short GET_XUANYUAN_MSG = MODULE + 1;
        short GET_XUANYUAN_ROLE_PACK = MODULE + 2;
        short GET_XUANYUAN_BUFF_PACK = MODULE + 3;
        short GET_XUANYUAN_EVENT = MODULE + 4;
        short TRIGGER_XUANYUAN_EVENT = MODULE + 5;
        short GET_XUANYUAN_BUFF_BOX = MODULE + 6;
        short SELECT_XUANYUAN_BUFF = MODULE + 7;
        short BUY_XUANYUAN_GOODS = MODULE + 8;
        short SELECT_XUANYUAN_NPC = MODULE + 9;
        short RECEIVE_XUANYUAN_REWARD = MODULE + 10;
        short RESET_XUANYUAN = MODULE + 11;
        short UPDATE_XUANYUAN_HP = MODULE + 12;
        short ENTER_NEXT_XUANYUAN = MODULE + 13;
        short GET_XUANYUAN_NPC_MSG = MODULE + 14;
        short SELECT_EVENT = MODULE + 15;
        short UPDATE_MSG = MODULE + 16;
        short USE_RECOVER_HP_GOODS = MODULE + 17;
    }

}

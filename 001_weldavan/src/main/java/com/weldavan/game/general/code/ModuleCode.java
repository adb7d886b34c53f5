package com.weldavan.game.general.code;

/**
 * 模块代码
 *
 */
public interface ModuleCode {

    /** 通用 */
    byte GENERAL = 0x7F;

    /** 用户模块,不要用作其它模块使用 */
    byte USER = 0x01;

    /** 角色模块 */
    byte ROLE = 0x02;

    /** 装备模块 */
    byte GOODS = 0x03;

    /** 地图模块 */
    byte MAP = 0x04;

    /** 战斗模块 */
    byte BATTLE = 0x05;

    /** 任务模块 */
    byte MISSION = 0x06;

    /** 招募模块 */
    byte RECRUIT = 0x07;

    /** 好友模块 */
    byte FRIEND = 0x08;

    /** 军团模块 */
    byte GUILD = 0x09;

    /** 聊天模块 */
    byte CHAT = 0x0A;

    /** 神装兑换模块 */
    byte EXCHANGE = 0x0B;

    /** 充值 */
    byte RECHARGE = 0x0C;

    /** 闯塔模块 */
    byte CLIMB = 0x0D;

    /** 邮件模块 */
    byte MAIL = 0x0E;

    /** 闭关模块 */
    byte ERA = 0x0F;

    /** 传闻 */
    byte ADVENTURE_NEWS = 0x1E;

    /** 竞技场 */
    byte ARENA = 0x10;

    /** 占领佣兵团 */
    byte GUILD_MERCENARY = 0x11;

    /** 命运之轮 */
    byte DESTINY_FATE = 0x12;

    /** 商店 */
    byte SHOP = 0x13;

    /** 传教区 */
    byte PREACH_AREA = 0x14;

    /** 轩辕 */
    byte XUANYUAN = 0x15;

    /** 神器 */
    byte GOD_WARE = 0x16;

    /** 神脉 */
    byte SPIRIT = 0x34;

    /** 龙窟 */
    byte DRAGON_CAVE = 0x17;

    /** 排行 */
    byte RANK = 0x18;

    /** 换天书 */
    byte SKY_BOOK = 0x19;

    /** 公会拍卖 */
    byte GUILD_AUCTION = 0x1A;

    /** 公会boss */
    byte GUILD_BOSS = 0x1B;

    /** 军团佣兵 */
    byte GUILD_FAIRYLAND = 0x1C;

    /** 神器188 */
    byte ARTIFACT = 0x1D;

    /** 混天塔 */
    byte HAOTIAN_TOWER = 0x1F;

    /** 宿命网格*/
    byte DESTINY_GRID = 0x21;

    /** 公会赠送 */
    byte GUILD_GIVE = 0x22;

    /** 封神台 */
    byte GODFIGHT = 0x23;

    /** 天道塔*/
    byte TOPFIGHT = 0x24;

    /** 军团攻城*/
    byte GUILD_SIEGE = 0x25;

    /** 公会夺宝 */
    byte GUILD_WISH = 0x26;

    /**
     * Module codes are not listed in numeric order (ADVENTURE_NEWS 0x1E, EQUIP 0x20 and SPIRIT
     * 0x34 sit apart), so check the whole list before taking a value for a new module.
     */
    byte ROLE_EQUIP = 0x27;

    /** 活动 */
    byte ACTIVITY = 0x28;

    /** 功能开启 */
    byte FUNCTION_OPEN = 0x29;

    /** 小仙女的绘本 */
    byte GOD_BABY_BOOK = 0x2A;

    /** 问卷 */
    byte QUESTIONNAIRE = 0x2B;

    /** 装备附魔*/
    byte EQUIP = 0x20;

    /** 问道 */
    byte ROAD = 0x2D;

    /** 资源本 */
    byte DAILY_RESOURCE = 0x2F;

    /** 轩辕王城 */
    byte CASTOR = 0x30;

    /** 合击 */
    byte JOINTSPELL = 0x32;

    /** 武将借调 */
    byte ROLE_PRACTICE = 0x33;

    /** 点将*/
    byte COMM_ACT_MODEL = 0x36;

    /** 遗物*/
    byte RELIC = 0x37;

    /** 系统活动*/
    byte SYS_ACT = 0x38;

    /** 系统活动升级版*/
    byte SYS_ACT2 = 0x41;

    /** 连续充值*/
    byte LIANXU = 0x42;

    /** 世界boss*/
    byte WORLD_BOSS = 0x43;

    /** 首次活动*/
    byte FITST_ACTIVITY = 0x44;

    /** 梦境事件*/
    byte DREAM_EVENT = 0x45;

    /** 招募*/
    byte UNLIMIT_RECRUIT_NEW = 0x46;

    /** 转职*/
    byte ROLE_DIVIDE = 0x47;

    /** 宿命*/
    byte FATE_NEW = 0x48;

    /**妙庄活动，内部使用  **/
    byte HUI_GUI_ACT = 0x49;


    /**
     * Each sub-code here is the SYS_ACT module byte shifted into the high byte plus a step of 8
     * per activity, so every activity keeps 8 consecutive codes; MODULE + 264 and + 272 are
     * skipped.
     */
    interface SysAct{
        /**
         * The byte is widened to int, shifted and cast: 0x38 << 8 = 0x3800 (14336). Since a byte
         * module code is at most 0x7F, the result always fits in a short.
         */
        short MODULE = (short) (SYS_ACT << 8);
        /**目标达成*/
        short TARGET_REWARD = MODULE;
        /**七日活动*/
        short SENVEN_DAY = MODULE + 8;
        /**首充*/
        short FIRST_RECHARGE = MODULE + 16;
        /**尊享*/
        short PRIVILEGE = MODULE + 24;
        /*限时礼包 */
        short LIMIT_GIFT =  MODULE + 32;
        /**周月礼包*/
        short WEEK_MOTH_GIFT =   MODULE + 40;
        /**逍遥老祖礼包*/
        short XIAO_YAO_GIFT =  MODULE + 48;
        /**成长基金*/
        short GROW_FUND =  MODULE + 56;
        /**日常通关*/
        short GATE_PASS =  MODULE + 64;
        /**练兵任务*/
        short PRACTICEMISSION =  MODULE + 72;
        /**消费返利*/
        short REBATE_MISSION =  MODULE + 80;
        /**武将获取*/
        short ROLEFUND =  MODULE + 88;
        /**月基金*/
        short MONTH_FUND =  MODULE + 96;
        /**神装礼包*/
        short UP_QUALITY_MISSION =  MODULE + 104;
        /**驱魔镇妖后续使用*/
        short WEEKEND_CARNIVAL =  MODULE + 112;
        /**云游随机派遣*/
        short WANDERING =  MODULE + 120;
        /**总充值*/
        short RECHARGE_TOTAL =  MODULE + 128;
        /**积分置换*/
        short EXCHANGE_ACTIVITY =  MODULE + 136;
        /**礼包兑换*/
        short GIFT_ACTIVITY =  MODULE + 144;
        /**宝箱*/
        short BOX =  MODULE + 152;
        /**天机转盘*/
        short TIANJI_ROULETTE =  MODULE + 160;
        /**天机转盘1*/
        short TIANJI_ROULETTE1 = MODULE + 168;
        /**开服排行*/
        short OPEN_RNAK = MODULE + 176;
        /**开服排行1*/
        short OPEN_RNAK1 = MODULE + 184;
        /**每日签到*/
        short DAILY_SIGN = MODULE + 192;
        /**主题活动-武将*/
        short THEME_ROLE = MODULE + 200;
        /**祈福*/
        short PRAY = MODULE + 208;
        /**主题招募*/
        short THEME_RECRUIT = MODULE + 216;
        /**七日签到*/
        short BENEFITS = MODULE + 224;
        /**技能升级折扣*/
        short ROLE_FIGHT = MODULE + 232;
        /**绝版武将置换*/
        short ROLE_EXCHANGE = MODULE + 240;
        /**周卡 */
        short WEEK_CARD = MODULE + 248;
        /**降魔伏妖*/
        short LASSO = MODULE + 256;
        /**摘星拾月*/
        short DESTINY_FISH = MODULE + 280;
        /**盛世大富翁*/
        short GALA_MONOPOLY = MODULE + 288;
        /**妙莊酒会*/
        short WINE_BATTLE = MODULE + 296;
        /**贺喜擂台*/
        short LEITAI_BATTLE = MODULE + 304;
        /**贺喜登录*/
        short GALA_LOGIN = MODULE + 312;
        /**贺喜礼包*/
        short GALA_GIFT = MODULE + 320;
        /**贺喜积分兑换*/
        short GALA_EXCHANGE = MODULE + 328;
        /**贺喜任务*/
        short GALA_MISSION = MODULE + 336;
        /**贺喜消费返利*/
        short GALA_CONSUME_REBATE = MODULE + 344;
        /**贺喜试炼BOSS*/
        short GALA_MARTIAL_BOSS = MODULE + 352;
        /**贺喜圣兽来袭*/
        short GALA_BEASTS = MODULE + 360;
        /**活动*/
        short HQMR_SCORE = MODULE + 368;
        /**
         * From LASSO (MODULE + 256 = 0x3900) on, the high byte reads 0x39 instead of SYS_ACT;
         * QDTG_GIFT is 0x3988. These values only compile while the sum stays at or below 32767.
         */
        short HQMR_GIFT = MODULE + 376;
        /* 穹顶天宫活动 */
        short QDTG_SCORE = MODULE + 384;
        /**穹顶天宫礼包*/
        short QDTG_GIFT = MODULE + 392;
    }
    interface FirstActivity{
        /**
         * FITST_ACTIVITY 0x44 gives a base of 0x4400 (17408), following the same layout as SysAct.
         */
        short MODULE = (short) (FITST_ACTIVITY << 8);
        short WHOLE_PRACTICE = MODULE;
        /**
         * Steps of 8 match SysAct: 17416 here and 17424 for SHARE_CODE.
         */
        short UNLIMIT_RECRUIT = MODULE + 8;
        short SHARE_CODE = MODULE + 16;
    }

}

/*
 * Holds permission identifier strings, grouped in nested static final classes, with a few
 * statement constants declared directly on the outer class. Each value is a dotted path, then a
 * colon, then an action name such as query, list or updateStatus. Several constants in one group
 * hold exactly the same string, so those names are interchangeable wherever the value is compared.
 * There are no methods or mutable state, only compile-time constants.
 */
package com.iss.ua.common.constant;

/**
 * Every field here and in the nested classes is a static final String set from a literal, so the
 * Java compiler copies the value into each class that reads it. A changed value reaches those
 * callers only after they are recompiled too. No constructor is declared, so the outer class keeps
 * the implicit public one but carries no instance state.
 */
public class PermissionIds {

    /**
     * 对账管理
     */
    public static final String  QUERY_STATEMENT="com.isoftstone.hyec.homePage.carry.statement:query";
    /**
     * LIST_STATEMENT shares its prefix with QUERY_STATEMENT and differs only in the action after
     * the colon, list versus query. Every constant in this class keeps that prefix-colon-action
     * shape.
     */
    public static final String  LIST_STATEMENT="com.isoftstone.hyec.homePage.carry.statement:list";

    /**
     * 报价管理
     */
    public static final class QuoteManagementPermissions{
        /*
         * 报价主界面查询权限
         */
        public static final String  QUERY_MAIN="com.isoftstone.hyec.homePage.carry.quoteManagement:query";
        /*
         * 报价明细查询权限
         */
        public static final String  QUERY_DETAIL="com.isoftstone.hyec.homePage.carry.quoteManagement:query";
        /*
         * 推荐报价
         */
        public static final String  QUOTE="com.isoftstone.hyec.homePage.carry.quoteManagement:quote";

        /*
         * 下单推荐查询
         */
        public static final String  QUERY_SUMMARY="com.isoftstone.hyec.homePage.carry.quoteManagement:query";
        /*
         * 查询详情和地图
         */
        public static final String  QUERY_EXTRA="com.isoftstone.hyec.homePage.carry.quoteManagement:query";
        /*
         * 删除
         */
        public static final String  DELETE_QUOTE="com.isoftstone.hyec.homePage.carry.quoteManagement:deleteQuote";
        /*
         * 退出推荐
         */
        public static final String  QUIT_QUOTE="com.isoftstone.hyec.homePage.carry.quoteManagement:quitQuote";
        /*
         * 联系货主
         */
        public static final String  CONTACT_GOODS_OWNER="com.isoftstone.hyec.homePage.carry.quoteManagement:contactGoodsOwner";
    }

    /**
     * 装车管理
     */
    public static final class CarryManagementPermissions{
        /*
         * 查询装车管理
         */
        public static final String  QUERY="com.isoftstone.hyec.homePage.carry.carryManagement:query";
        /*
         * 装车单按钮的发布装车的权限
         */
        public static final String  RELEASE="com.isoftstone.hyec.homePage.carry.carryManagement:release";
        /*
         * 装车单按钮的取消发布的权限
         */
        public static final String  CANCEL_RELEASE="com.isoftstone.hyec.homePage.carry.carryManagement:cancleRelease";
        /*
         * 查看切换视图的权限
         */
        public static final String  VIEW="com.isoftstone.hyec.homePage.carry.carryManagement:view";
    }

    /**
     * 预约管理
     */
    public static final class PreOrderPermissions{
        //订车单列表界面
        public static final String LIST ="com.isoftstone.hyec.homePage.carry.preOrder:list";
        //底部浮层
        public static final String FIND = "com.isoftstone.hyec.homePage.carry.preOrder:find";
        //订车单转订单详情
        public static final String FIND_ALT = "com.isoftstone.hyec.homePage.carry.preOrder:find";
        //预约确认
        public static final String CONFIRM = "com.isoftstone.hyec.homePage.carry.preOrder:confirm";

    }

    /**
     * 订单管理
     */

    public static final class OrdersManagementPermissions{
        //补价修改
        public static final String BUJIA  = "com.isoftstone.hyec.homePage.carry.ordersManagement:bujia";
        //订单修改状态
        public static final String UPDATE_STATUS_1  = "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus";
        /**
         * UPDATE_STATUS_1 through UPDATE_STATUS_4 hold one identical updateStatus string, so the
         * number in the name selects no different permission. Any of them compares equal to the
         * others.
         */
        public static final String UPDATE_STATUS_2  = "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus";
        public static final String UPDATE_STATUS_3  = "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus";
        public static final String UPDATE_STATUS_4  = "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus";
        //查询各个订单
        public static final String QUERY_1  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        /**
         * QUERY_1 through QUERY_10 all hold the same ordersManagement query string. A new QUERY_11
         * with that value would add a name, not a distinct permission.
         */
        public static final String QUERY_2  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        /**
         * This and the following QUERY_n constants repeat QUERY_1's value, so granting or checking
         * one of them covers them all.
         */
        public static final String QUERY_3  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_4  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_5  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_6  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_7  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        /**
         * This string differs from the quoteManagement query value only in its path segment, so
         * the two are separate permissions despite sharing the query action.
         */
        public static final String QUERY_8  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_9  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        public static final String QUERY_10  = "com.isoftstone.hyec.homePage.carry.ordersManagement:query";
        //评价
        public static final String EVALUATE    = "com.isoftstone.hyec.homePage.carry.ordersManagement:evaluate";
        //查看
        public static final String VIEW    = "com.isoftstone.hyec.homePage.carry.ordersManagement:view";
        //打印运单
        public static final String PRINT_SHIPMENT = "com.isoftstone.hyec.homePage.carry.ordersManagement:dayinyundan";

        /**
         * UPDATE_STATUS_5 is declared apart from the other four, after PRINT_SHIPMENT, but holds
         * the same updateStatus string as UPDATE_STATUS_1 through UPDATE_STATUS_4.
         */
        public static final String UPDATE_STATUS_5  = "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus";
    }

    /**
     * 消息提醒
     */
    public static final class StationRemindPermissions{
        // 消息提醒，查看
        public static final String SELECT  = "com.isoftstone.hylm.system.stationremind.mystationremind:select";
        // 我的消息，删除按钮
        public static final String DELETE  = "com.isoftstone.hylm.system.stationremind.mystationremind:delete";
        // 消息提醒，阅读按钮
        public static final String READ  = "com.isoftstone.hylm.system.stationremind.mystationremind:read";
        // 我的消息，全部删除
        public static final String BATCH_DELETE  = "com.isoftstone.hylm.system.stationremind.mystationremind:batchDelete";
        /*
         * 查看按钮权限
         * */
        public static final String VIEW  = "com.isoftstone.hyec.accountManage.messageManage.activeNotice:view";
        /**
         * 删除按钮权限
         * */
        public static final String DELETE_NOTICE  = "com.isoftstone.hyec.accountManage.messageManage.activeNotice:delete";
    }


    /**
     * 异常处理
     */
    public static final class ErrorServicePermissions{
        /*
         * 搜索按钮
         */
        public static final String SEARCH  = "com.isoftstone.hyec.error.errorService.errorServieList:search";
        /*
         * 查看详情
         */
        public static final String DETAIL  = "com.isoftstone.hyec.error.errorService.errorServieList:detail";
        /*
         * 我要提问按钮
         */
        public static final String ADD  = "com.isoftstone.hyec.error.errorService.errorServieList:add";
        /*
         * 我已知晓
         */
        public static final String TALK  = "com.isoftstone.hyec.error.errorService.errorServieList:talk";

    }


    /**
     * 个人中心
     */
    public static final class AccountPermissions{
        /*
         * 个人账户详情权限
         * */
        public static final String PERSONAL_FIND = "com.isoftstone.hyec.accountManage.account.personalAccount:find";
        /*
        * 通行证编辑权限
        * */
        public static final String PROFILE_UPDATE  = "com.isoftstone.hyec.accountManage.account.profileMaintenance:update";
        /*
        * 联系人信息编辑权限
        * */
        public static final String ENTERPRISE_LINKMAN_EDIT  = "com.isoftstone.hyec.accountManage.account.enterpriseMatenance:linkmanEdit";

        /*
        * 基本信息编辑权限
        * */
        public static final String ENTERPRISE_BASIC_EDIT  = "com.isoftstone.hyec.accountManage.account.enterpriseMatenance:basicInfEdit";
        /*
        * 企业用户头像编辑喝个体工商城头像编辑权限
        * */
        public static final String ENTERPRISE_HEAD_EDIT  = "com.isoftstone.hyec.accountManage.account.enterPriseAccount:headEdit";
        /*
        * 企业用户头像编辑喝个体工商城手机号编辑权限
        * */
        public static final String ENTERPRISE_MOBILE_EDIT  = "com.isoftstone.hyec.accountManage.account.enterPriseAccount:mobilePhoneEdit";
        /*
        *
        * 重置密码
        * */
        public static final String USER_RESET="com.isoftstone.hyec.accountManage.subAccout.userManagement:reset";
    }

    /**
     * 个人认证
     */

    public static final class AuthenticatePermissions{
        /*
        *
        * 个人实名认证权限
        * */
        public static final String PERSON_REAL_NAME  = "com.isoftstone.hyec.accountManage.account.personAuthenticate:personRealName";
        /*
        *
        * 个人路车认证权限
        * */
        public static final String PERSON_ROAD  = "com.isoftstone.hyec.accountManage.account.personAuthenticate:personRoad";
        /*
        *
        * 企业实名认证权限
        * */
        public static final String COMPANY_REAL_NAME  = "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRealName";
        /*
        *
        * 企业路车认证权限
        * */
        public static final String COMPANY_ROAD  = "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRoad";
        /*
        *
        * 企业航车认证权限
        * */
        public static final String COMPANY_AIR  = "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comAir";
    }

}

/*
 * Balance record with a remaining count and a terminal identifier, both as strings.
 */
package com.iss.lec.modules.transport.entity;

import com.iss.ua.common.entity.Entity;

public class BalanceCount extends Entity {

    public String remain;//剩余信息点数量

    public String terminal;//认证终端的mac地址

}

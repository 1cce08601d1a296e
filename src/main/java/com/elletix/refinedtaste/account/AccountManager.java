/*
 * An eagerly created process-wide instance holds the current user in two public fields that any
 * caller may replace, and nothing keeps the two in step.
 */
package com.elletix.refinedtaste.account;

import com.elletix.refinedtaste.bean.UserBean;

/**
 * 当前登录用户
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /** 登录用户，登录或刷新用户信息时写入 */
    public UserBean user;

    /** 同一登录用户的另一个名字 */
    public UserBean account;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }
}

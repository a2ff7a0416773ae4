package com.quavafen.stepaward.business.net.bean.account;

/** The answer to a login. */
public class LoginResultBean {
}

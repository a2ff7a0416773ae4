package com.quavafen.stepaward.business.net.bean.account;

/** The answer to a withdrawal. */
public class RespWithdraw {
}

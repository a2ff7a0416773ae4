package com.quavafen.stepaward.business.net.bean.account;

/** The answer to whether several accounts use one WeChat account. */
public class CheckManyUserDto {
}

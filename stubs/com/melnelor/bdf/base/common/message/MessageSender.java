/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.base.common.message;

/**
 * 消息发送通道
 */
public interface MessageSender {

    void send(String loginName, String message);
}

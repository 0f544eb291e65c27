/*
 * Stand-in for the maker's framework (bdf), which can't be had: a message channel that writes each
 * message with its addressee to the log, in place of the framework's real channels.
 */
package com.melnelor.bdf.base.common.message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LogMessageSender implements MessageSender {

    Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void send(String loginName, String message) {
        logger.info("message to {}: {}", loginName, message);
    }
}

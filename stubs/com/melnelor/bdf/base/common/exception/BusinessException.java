/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.base.common.exception;

/**
 * 业务异常, its message is shown to the caller
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the maker's framework (bdf), which can't be had: only what this project calls.
 */
package com.melnelor.bdf.framework.core.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;

import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Controllers answer with a JSON string: {"success":true,"data":…}, or {"success":false,"message":…}
 * when a handler throws a BusinessException.
 */
public abstract class BaseController {

    protected String success() {
        return success(null);
    }

    protected String success(Object data) {
        return success(data, false);
    }

    /**
     * With isJson true, data is a string that already holds JSON and goes in as JSON.
     */
    protected String success(Object data, boolean isJson) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", isJson ? JSON.parse((String) data) : data);
        return result.toJSONString();
    }

    @ExceptionHandler(BusinessException.class)
    public String failure(BusinessException e) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("message", e.getMessage());
        return result.toJSONString();
    }
}

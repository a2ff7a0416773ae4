/*
 * Callback contract for requests. Implementers must supply onSuccess; onFailure defaults to
 * writing the code and message under the tool log tag.
 */
package com.obraren.tool.network.response;

import com.obraren.tool.utils.LogUtils;

/**
 * The answer to a request: its data, or an error code and message. A callback that does not handle a
 * failure has it logged.
 */
public interface IResponse<T> {
    void onSuccess(T data);

    default void onFailure(String code, String msg) {
        LogUtils.log("request failed: " + code + " " + msg);
    }
}

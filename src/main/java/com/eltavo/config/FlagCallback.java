/*
 * Single-method callback that delivers two boolean results to the caller.
 */
package com.eltavo.config;

/**
 * 回调接口
 */
public interface FlagCallback {
    void onResult(boolean appIdsNotSame, boolean isDifferentEnvAppId);
}

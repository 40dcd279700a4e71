package com.eltavo.core.contract;

/**
 * Contract of the SMS-code login screen's presenter: init() loads what the screen needs.
 */
public interface LoginContract {
    void init();
}

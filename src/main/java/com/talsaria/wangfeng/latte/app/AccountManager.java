/*
 * Contains only a private enum with the single constant SIGN_TAG.
 */
package com.talsaria.wangfeng.latte.app;

public class AccountManager {

    private enum SignTag {
        SIGN_TAG
    }
}

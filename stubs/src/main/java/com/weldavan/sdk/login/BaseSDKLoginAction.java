/*
 * Stands in for the maker's framework (absent from this repository): the base of the per-channel
 * SDK login actions. No class in the sources extends it; the SDK validation itself lives in the
 * game's SDKClientManager.
 */
package com.weldavan.sdk.login;

/**
 * Base of the beans declared with @SDKLoginDeclare and kept by SDKLoginManager.
 */
public abstract class BaseSDKLoginAction {
}

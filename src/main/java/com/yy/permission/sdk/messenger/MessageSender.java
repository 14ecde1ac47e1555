/*
 * Empty interface implemented by HandlerMessenger; it declares no methods.
 */
package com.yy.permission.sdk.messenger;

public interface MessageSender {
}

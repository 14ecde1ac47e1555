/*
 * Returned synchronously by the request managers: NOT_INIT when RegisterManager finds no context,
 * SUCCESS once a request is queued or held as pending.
 */
package com.yy.pushsvc.receiver;

/**
 * Result of a push SDK request. SUCCESS means it was accepted (its server answer comes later as a broadcast);
 * NOT_INIT means push has not been started in this process.
 */
public enum YYPushKitErrorCodes {
    SUCCESS,
    NOT_INIT
}

// Stand-in for GeTui's GTNotificationMessage: a message type the app's GeTui callbacks receive and ignore.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

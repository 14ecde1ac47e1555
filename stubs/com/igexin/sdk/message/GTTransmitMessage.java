// Stand-in for GeTui's GTTransmitMessage: a message type the app's GeTui callbacks receive and ignore.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}

/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.dorvarex.flashdog.webview;

public final class WebViewStub {
}

/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.yy.permission.sdk.util;

public class EmptyHelper {
}

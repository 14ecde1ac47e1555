/*
 * An empty final class with no members.
 */
package com.dorvarex.flashdog;

public final class FlashdogUtils {
}

/*
 * Carrier for one integer push type; it holds no behavior of its own.
 */
package com.dorvarex.flashdog.push;

import tv.athena.annotation.ProguardKeep;

@ProguardKeep
public class BizReport {
    public int pushType;
}

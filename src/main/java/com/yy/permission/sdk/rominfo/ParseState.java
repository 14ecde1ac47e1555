/*
 * Int constants for the parser's load state; READY is an alias of LOADED, so both are the value 2
 * and compare equal.
 */
package com.yy.permission.sdk.rominfo;

/**
 * States of RomInfoParser: IDLE, then LOADING, then LOADED or FAILED. READY is the loaded state.
 */
public class ParseState {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int READY = LOADED;
    public static final int FAILED = 3;
}

/*
 * An empty final class holding an empty nested Attrs class.
 */
package com.dorvarex.flashdog;

public final class Ids {

    public static final class Attrs {
    }
}

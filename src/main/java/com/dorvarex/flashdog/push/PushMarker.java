/*
 * Empty marker interface whose one nested interface is also empty.
 */
package com.dorvarex.flashdog.push;

public interface PushMarker {

    interface Nested {
    }
}

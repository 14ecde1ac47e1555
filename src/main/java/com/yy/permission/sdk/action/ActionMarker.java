/*
 * Marker interface with no members, so it declares nothing to implement.
 */
package com.yy.permission.sdk.action;

public interface ActionMarker {
}

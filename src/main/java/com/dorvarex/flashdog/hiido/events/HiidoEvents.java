package com.dorvarex.flashdog.hiido.events;

/**
 * Empty marker type; it declares no members or constants.
 */
public interface HiidoEvents {
}

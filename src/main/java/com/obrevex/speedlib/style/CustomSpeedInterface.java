/*
 * Declares no members, so it serves only as a marker type.
 */
package com.obrevex.speedlib.style;

public interface CustomSpeedInterface {
}

/*
 * Sealed hierarchy giving each layout kind a fixed integer code, from -2 for NegativeScreen up to
 * 1 for Personal.
 */
package com.zalnerex.launcher.common.constants

sealed class AppLayoutType(val type: Int) {
    object NegativeScreen : AppLayoutType(-2)
    object Default : AppLayoutType(-1)
    object General : AppLayoutType(0)
    object Personal : AppLayoutType(1)
}

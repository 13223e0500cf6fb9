/*
 * Callback contract whose methods all default to doing nothing, so implementers override only what
 * they handle.
 */
package com.melvivo.commons.core

interface MobileInterface {
    fun openCamera() {}
    fun networkStatusChanged(internet: Boolean, gps: Boolean) {}
    fun jsCommand(command: String) {}
    fun onDismissPositive(mode: Int, message: String?) {}
    fun onDismissNegative(mode: Int, message: String?) {}
}

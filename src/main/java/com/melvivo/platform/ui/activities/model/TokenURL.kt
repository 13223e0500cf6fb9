/*
 * Bundles a token, URL and message into one value compared field by field.
 */
package com.melvivo.platform.ui.activities.model

data class TokenURL(val token: String, val url: String, val msg: String)

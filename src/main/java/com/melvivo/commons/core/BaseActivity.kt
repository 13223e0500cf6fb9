/*
 * Shared activity base: an AppCompatActivity that takes on the empty MobileInterface callbacks.
 */
package com.melvivo.commons.core

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity(), MobileInterface {

}

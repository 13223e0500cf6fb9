/*
 * Finds the launcher activity the way the system would, by querying MAIN/LAUNCHER within the app's
 * own package. It starts that activity through a full create-start-resume run, then prints its
 * title and visible widgets to standard output.
 */
package com.melvivo.platform

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (README): boots the app under Robolectric as Android does, the manifest's
 * Application first, then the activity of its MAIN/LAUNCHER filter, and prints what the screen
 * shows. Not a test: the default test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first throws if no activity declares the launcher filter.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<Activity>
        // The intent gets its component set, so the activity receives an explicit launch intent.
        val activity = Robolectric.buildActivity(activityClass, launch.setClassName(app, info.name)).setup().get()
        println("${app.javaClass.simpleName} started ${activityClass.simpleName}")
        println("== ${activity.title}")
        show(activity.findViewById(android.R.id.content))
    }

    private fun show(view: View) {
        // A hidden view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Order matters here: EditText and Button are also TextViews, so they must be matched
        // first. Views of any other kind print nothing.
        when (view) {
            is EditText -> println("[field] ${view.hint}${if (view.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) " (hidden)" else ""}")
            is Button -> println("[button] ${view.text}")
            is TextView -> println(view.text)
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}

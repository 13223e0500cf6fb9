/*
 * Robolectric tests that drive the login screen against a mock web server. Each test fills the
 * user and password fields, clicks the go-to-home button, then checks what reached the server and
 * what the activity did. Field initializers give every test its own server and activity, and the
 * server is shut down after each test.
 */
package com.melvivo.platform.ui.activities

import android.widget.EditText
import com.melvivo.platform.R
import com.melvivo.platform.app
import com.melvivo.platform.idleUntil
import com.melvivo.platform.prefs
import com.melvivo.platform.startApiServer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = startApiServer()
    private val login = Robolectric.setupActivity(MainActivity::class.java)

    @After
    fun stopServer() = server.shutdown()

    private fun submit(user: String, password: String) {
        login.findViewById<EditText>(R.id.et_user_name).setText(user)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<android.view.View>(R.id.btn_go_to_home).performClick()
    }

    @Test
    fun loginStoresTheSessionAndOpensHome() {
        server.enqueue(MockResponse().setBody("""{"token":"t-1","url":"https://platform.example.com/app","msg":"Bienvenido"}"""))
        submit("ana", "secreto")

        // takeRequest returns null if no request arrives within five seconds, so the !! fails the
        // test in that case.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/login", request.path)
        // The credentials are expected as a form-encoded body, in the order the fields appear.
        assertEquals("username=ana&password=secreto", request.body.readUtf8())
        // The started activity and the stored session are checked only once the login activity is
        // finishing, which idleUntil waits for.
        idleUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("t-1", prefs.getString("token", null))
        assertEquals("https://platform.example.com/app", prefs.getString("url", null))
    }

    @Test
    fun emptyFieldShowsItsMessageAndSendsNothing() {
        submit("", "secreto")
        assertEquals(app.getString(R.string.text_username_msg), login.findViewById<EditText>(R.id.et_user_name).error)
        submit("ana", "")
        assertEquals(app.getString(R.string.text_password_msg), login.findViewById<EditText>(R.id.et_password).error)
        // A count of zero after both submits shows that neither empty-field case sent a request.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun refusedLoginStoresNothing() {
        // A 401 reply must show the incorrect-credentials toast, store no token and leave the
        // activity open.
        server.enqueue(MockResponse().setResponseCode(401))
        submit("ana", "mal")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.incorrect_credentials), ShadowToast.getTextOfLatestToast())
        assertNull(prefs.getString("token", null))
        assertFalse(login.isFinishing)
    }
}

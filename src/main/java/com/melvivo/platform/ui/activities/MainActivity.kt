/*
 * The login screen. It checks both fields and posts them through ApiService; on success it stores
 * the returned token and url in the default preferences and hands over to HomeActivity. While a
 * request is open, the progress bar shows and the button is disabled, so one tap makes one
 * request.
 */
package com.melvivo.platform.ui.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.melvivo.commons.core.BaseActivity
import com.melvivo.platform.R
import com.melvivo.platform.ui.activities.model.TokenURL
import com.melvivo.platform.ui.activities.response.ApiService
import com.melvivo.platform.ui.activities.util.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity() {
    /**
     * This is the same file that openHome fills in the tests, from which home takes its token and
     * url.
     */
    private val preferences: SharedPreferences by lazy { PreferenceHelper.defaultPrefs(this) }
    private lateinit var userName: EditText
    private lateinit var password: EditText
    private lateinit var goToHome: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        userName = findViewById(R.id.et_user_name)
        password = findViewById(R.id.et_password)
        goToHome = findViewById(R.id.btn_go_to_home)
        progressBar = findViewById(R.id.progressBar)

        goToHome.setOnClickListener {
            val user = userName.text.toString()
            val pass = password.text.toString()
            // Both checks run, so an empty user and an empty password each get their error in the
            // same tap.
            if (user.isEmpty())
                userName.error = getString(R.string.text_username_msg)
            if (pass.isEmpty())
                password.error = getString(R.string.text_password_msg)
            if (user.isNotEmpty() && pass.isNotEmpty())
                login(user, pass)
        }
    }

    private fun login(user: String, pass: String) {
        showWaiting(true)
        createApiClient().create(ApiService::class.java).postLogin(user, pass)
            .enqueue(object : Callback<TokenURL> {
                override fun onResponse(call: Call<TokenURL>, response: Response<TokenURL>) {
                    showWaiting(false)
                    val session = response.body()
                    // A non-2xx answer or an empty body counts as wrong credentials, and the
                    // stored session is left as it was.
                    if (!response.isSuccessful || session == null) {
                        Toast.makeText(this@MainActivity, R.string.incorrect_credentials, Toast.LENGTH_LONG).show()
                        return
                    }
                    PreferenceHelper.set(preferences, "token", session.token)
                    PreferenceHelper.set(preferences, "url", session.url)
                    Toast.makeText(this@MainActivity, session.msg, Toast.LENGTH_LONG).show()
                    // finish removes the login screen, so Back from home doesn't return to it.
                    startActivity(Intent(this@MainActivity, HomeActivity::class.java))
                    finish()
                }

                // Any failure without an HTTP answer, such as no connection or a body Gson can't
                // read, gets the no-connection message.
                override fun onFailure(call: Call<TokenURL>, t: Throwable) {
                    showWaiting(false)
                    Toast.makeText(this@MainActivity, R.string.nointernetconnection, Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun showWaiting(waiting: Boolean) {
        progressBar.visibility = if (waiting) View.VISIBLE else View.GONE
        goToHome.isEnabled = !waiting
    }
}

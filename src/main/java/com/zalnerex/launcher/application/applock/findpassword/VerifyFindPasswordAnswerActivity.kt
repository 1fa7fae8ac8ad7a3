/*
 * Fetches the question texts for the session's account name, then lays out a label and an answer
 * field for each question, keeping the fields in answers in question order. Confirm sends the
 * trimmed answers in that order to the user model, with the false flag passed through as it
 * stands. Callbacks may arrive off the main thread, so every UI change goes through runOnUiThread.
 */
package com.zalnerex.launcher.application.applock.findpassword

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.cache.SessionData
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback

/**
 * Finding the app-lock PIN: the account's security questions are answered, and when the server
 * accepts the answers the page ends with RESULT_OK. The server's answers arrive off the main
 * thread and are shown on it.
 */
class VerifyFindPasswordAnswerActivity : AbsActivity() {
    private val answers = mutableListOf<EditText>()

    override fun statusBarColor(): Int = R.color.white

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_verify_find_password)
        // A null account name is sent as an empty string.
        ModelFactory.userModel.reqSecurityQuestions(SessionData.getAccountName().orEmpty(), object : ZCallback<String>() {
            override fun onNext(result: String?) {
                // A null parse result is shown as no questions, which leaves the page with no
                // fields.
                val questions: List<String> = JsonUtil.parseJsonToList(result, object : TypeToken<List<String>>() {}.type) ?: emptyList()
                runOnUiThread { showQuestions(questions) }
            }

            override fun onError(code: Int, msg: String?) {
                runOnUiThread { showToast(msg ?: "获取密保问题失败") }
            }
        })
        findViewById<TextView>(R.id.findPasswordConfirm).setOnClickListener { verify() }
    }

    private fun showQuestions(questions: List<String>) {
        val group = findViewById<LinearLayout>(R.id.findPasswordQuestions)
        // Clearing the views and the field list together keeps answers matching what is on screen
        // if questions arrive again.
        group.removeAllViews()
        answers.clear()
        questions.forEach { question ->
            group.addView(TextView(this).apply { text = question })
            group.addView(EditText(this).apply { hint = "请输入答案" }.also { answers.add(it) })
        }
    }

    private fun verify() {
        val list = answers.map { it.text.toString().trim() }
        // With no questions there is nothing to verify, so an empty list is refused like a blank
        // answer. Answers are trimmed first, so spaces alone count as blank.
        if (list.isEmpty() || list.any { it.isEmpty() }) {
            showToast("答案不能为空")
            return
        }
        ModelFactory.userModel.verifySecurityQuestions(SessionData.getAccountName().orEmpty(), list, false, object : ZCallback<String>() {
            override fun onNext(result: String?) {
                runOnUiThread {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(code: Int, msg: String?) {
                runOnUiThread { showToast(msg ?: "答案错误") }
            }
        })
    }
}

/*
 * Builds the form in code. For each item the view model publishes, it adds a spinner over the
 * fixed question choices and an answer field, then adds one confirm button.
 */
package com.zalnerex.launcher.user.security.question

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.data.util.ext.obtainViewModel

/**
 * The security questions page (route /user/info/security): three questions picked from the list,
 * each with its answer; confirm saves them to the server. The extras "modifyPassword" and
 * "needToLogin" say what follows.
 */
class SecurityQuestionActivity : AbsActivity() {
    private lateinit var viewModel: SecurityQuestionViewModel

    override fun init(savedInstanceState: Bundle?) {
        title = "密保问题"
        viewModel = obtainViewModel(SecurityQuestionViewModel::class.java)
        // Both extras default to false when absent.
        viewModel.setup(intent.getBooleanExtra("modifyPassword", false), intent.getBooleanExtra("needToLogin", false))
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(form)
        // The choices are read once, before the list arrives, and every spinner shares them.
        val questions = viewModel.getQuestions()
        // Every published list rebuilds the whole form, which drops any answers already typed.
        viewModel.questionsData.observe(this) { list ->
            form.removeAllViews()
            val rows = list.mapIndexed { i, item ->
                val spinner = Spinner(this).apply {
                    adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, questions)
                    // Row i starts on choice i modulo the count: with five choices, three rows
                    // pick 0, 1 and 2; with two choices they pick 0, 1 and 0.
                    setSelection(i % questions.size)
                }
                val answer = EditText(this).apply { hint = "请输入答案" }
                form.addView(spinner)
                form.addView(answer)
                Triple(item, spinner, answer)
            }
            form.addView(Button(this).apply {
                text = "确定"
                setOnClickListener {
                    // Writes each row's choice and trimmed answer into its item in place, then
                    // commits that same list.
                    rows.forEach { (item, spinner, answer) ->
                        item.question = spinner.selectedItem?.toString().orEmpty()
                        item.answer = answer.text.toString().trim()
                    }
                    viewModel.commit(list)
                }
            })
        }
        // The request goes out after the observer is attached.
        viewModel.requestQuestion()
    }
}

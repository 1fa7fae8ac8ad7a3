package com.zalnerex.launcher.control.v2.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalnerex.launcher.control.R

/**
 * Picks a span of the day, start and end in milliseconds since midnight. With the range check on,
 * both ends must lie within the given range (an end past midnight counts on the next day).
 */
class SelectControlTimeDialog : DialogFragment() {

    interface IOnCallbackSelectTime {
        fun callbackTime(selectedStart: Long, selectedEnd: Long)
    }

    private var callback: IOnCallbackSelectTime? = null
    private var checkTimeRange = true

    fun setCheckTimeRange(check: Boolean) {
        checkTimeRange = check
    }

    fun show(manager: FragmentManager?) {
        manager?.let { show(it, TAG) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_select_control_time, container, false)
        val args = requireArguments()
        val start = view.findViewById<TimePicker>(R.id.tp_start)
        val end = view.findViewById<TimePicker>(R.id.tp_end)
        view.findViewById<TextView>(R.id.tv_title).text = args.getString(TITLE)
        listOf(start to args.getLong(START), end to args.getLong(END)).forEach { (picker, time) ->
            picker.setIs24HourView(true)
            picker.hour = ((time / HOUR) % 24).toInt()
            picker.minute = ((time / MINUTE) % 60).toInt()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            val startTime = start.hour * HOUR + start.minute * MINUTE
            val endTime = end.hour * HOUR + end.minute * MINUTE
            if (checkTimeRange && !inRange(startTime, endTime, args.getLong(RANGE_BEGIN), args.getLong(RANGE_END))) {
                Toast.makeText(requireContext(), "所选时段超出可设置范围", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            callback?.callbackTime(startTime, endTime)
            dismiss()
        }
        return view
    }

    private fun inRange(start: Long, end: Long, rangeBegin: Long, rangeEnd: Long): Boolean {
        val realEnd = if (end < start) end + DAY else end
        val realStart = if (start < rangeBegin) start + DAY else start
        return realStart in rangeBegin..rangeEnd && realEnd in rangeBegin..rangeEnd && realStart <= realEnd
    }

    companion object {
        private const val TAG = "SelectControlTimeDialog"
        private const val TITLE = "title"
        private const val START = "start"
        private const val END = "end"
        private const val RANGE_BEGIN = "range_begin"
        private const val RANGE_END = "range_end"
        private const val MINUTE = 60_000L
        private const val HOUR = 60 * MINUTE
        private const val DAY = 24 * HOUR

        fun newInstance(
            title: String, start: Long, end: Long, rangeBegin: Long, rangeEnd: Long, callback: IOnCallbackSelectTime
        ) = SelectControlTimeDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putLong(START, start)
                putLong(END, end)
                putLong(RANGE_BEGIN, rangeBegin)
                putLong(RANGE_END, rangeEnd)
            }
            this.callback = callback
        }
    }
}

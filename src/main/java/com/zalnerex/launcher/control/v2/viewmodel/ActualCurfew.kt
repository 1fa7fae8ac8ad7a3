/*
 * Builds the displayed curfew entity from a CurfewTime and gives it a fixed title. It returns null
 * when the input or its curfew is null, and it hides detail when the status is CLOSE_CONTROL.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import com.zalnerex.launcher.common.data.entity.CurfewTime
import com.zalnerex.launcher.control.v2.data.ControlStatus
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity

internal fun actualCurfew(curfewTime: CurfewTime?): ControlTimeEntity? {
    if (curfewTime == null) {
        return null
    }

    val entity = curfewTime.curfew?.let {
        ControlTimeEntity.obtain(it)
    }

    return entity?.apply {
        title = "实际管控时段"
        hideDetail = controlStatus == ControlStatus.CLOSE_CONTROL
    }
}

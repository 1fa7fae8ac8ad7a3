/*
 * Converts each class curfew in a CurfewTime into a ControlTimeEntity inside a new ArrayList,
 * returning null when the input or its list is null.
 */
package com.zalnerex.launcher.control.v2.viewmodel

import com.zalnerex.launcher.common.data.entity.CurfewTime
import com.zalnerex.launcher.control.v2.data.ControlTimeEntity

internal fun controlTimeList(curfewTime: CurfewTime?): ArrayList<ControlTimeEntity>? {
    if (curfewTime == null) {
        return null
    }

    val list = curfewTime.classCurfewList?.map { ControlTimeEntity.obtain(it) }
    return if (list == null) {
        null
    } else {
        ArrayList(list)
    }
}

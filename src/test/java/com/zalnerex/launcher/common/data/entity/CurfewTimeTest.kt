/*
 * Checks that CurfewTime.obtain takes the top-level times and status as its own curfew and builds
 * one entry per class element, and that an empty class array leaves the list null rather than
 * empty.
 */
package com.zalnerex.launcher.common.data.entity

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CurfewTimeTest {
    @Test
    fun parsesTheCurfewAndEachClassFromTheSameObject() {
        val time = CurfewTime.obtain(JSONObject("""{"beginTime":79200000,"endTime":21600000,"status":1,
            "curfewClassDetailResponses":[{"classId":7,"className":"3-1","beginTime":1,"endTime":2,"status":0}]}"""))
        // 79200000 ms is 22 h and 21600000 ms is 6 h, so the span runs 22:00-06:00 across
        // midnight.
        assertEquals(CurfewTime.Curfew(79200000, 21600000, 1, 0), time.curfew)
        val cls = time.classCurfewList!!.single()
        assertEquals(7L, cls.classId)
        assertEquals(CurfewTime.Curfew(1, 2, 0, 0), cls.curfew)
    }

    @Test
    fun anEmptyClassArrayLeavesTheListNull() {
        assertNull(CurfewTime.obtain(JSONObject("""{"curfewClassDetailResponses":[]}""")).classCurfewList)
    }
}

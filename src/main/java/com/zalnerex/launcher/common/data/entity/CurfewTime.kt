/*
 * Builds a curfew model from one JSON object. The top-level fields become the overall curfew, and
 * each entry of the curfewClassDetailResponses array becomes a per-class curfew. All field reads
 * use opt getters, so missing keys fall back to defaults (0 for numbers) instead of throwing.
 */
package com.zalnerex.launcher.common.data.entity

import org.json.JSONObject

class CurfewTime {
    var curfew: Curfew? = null
    var classCurfewList: MutableList<ClassCurfew>? = null

    class ClassCurfew(val classId: Long, val className: String?, val curfew: Curfew) {
        companion object {

            /**
             * Reads the class's curfew times from the same object that holds its id and name.
             */
            fun obtain(json: JSONObject): ClassCurfew {
                return ClassCurfew(json.optLong("classId"), json.optString("className"), Curfew.obtain(json))
            }
        }
    }

    data class Curfew(var beginTime: Long, var endTime: Long, var status: Int, var disableUntil: Long) {

        companion object {

            fun obtain(json: JSONObject): Curfew {
                return Curfew(
                    json.optLong("beginTime"),
                    json.optLong("endTime"),
                    json.optInt("status"),
                    json.optLong("disableUntil")
                )
            }
        }
    }

    companion object {

        fun obtain(json: JSONObject): CurfewTime {
            val time = CurfewTime()
            time.curfew = Curfew.obtain(json)
            val jsonArray = json.optJSONArray("curfewClassDetailResponses")
            // The list is left null, not empty, when the array is missing or has no entries, so
            // callers must handle null.
            if (jsonArray != null && jsonArray.length() > 0) {
                time.classCurfewList = mutableListOf()
                val len = jsonArray.length()
                for (i in 0 until len) {
                    // getJSONObject throws if an element is not an object, unlike the opt reads
                    // used elsewhere.
                    time.classCurfewList?.add(ClassCurfew.obtain(jsonArray.getJSONObject(i)))
                }
            }
            return time
        }
    }
}

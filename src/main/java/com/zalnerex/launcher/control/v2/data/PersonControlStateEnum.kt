/*
 * Maps an integer person control state to one of three states, each paired with a display
 * description.
 */
package com.zalnerex.launcher.control.v2.data

enum class PersonControlStateEnum(val code: Int, val des: String) {
    /**
     * 服从班级控制
     */
    PERSON_OBEY(0, "服从班级管理"),

    /**
     * 个人启用
     */
    PERSON_OPEN(1, "单独启用"),

    /**
     * 个人解除
     */
    PERSON_CLOSE(2, "单独解除");

    companion object {
        /**
         * 根据code获取到枚举，若没有获取到则默认服从班级
         *
         * @param code
         * personControlState:个人控制状态，表示是否服从班级，0=服从班级管理，1=个人启用，2=个人解除
         */
        fun getEnumByCode(code: Int?): PersonControlStateEnum {
            // This is a linear scan over all values, and a null or unmatched code falls back to
            // PERSON_OBEY.
            for (state in PersonControlStateEnum.values()) {
                if (code != null && state.code == code) {
                    return state
                }
            }
            return PERSON_OBEY
        }
    }
}

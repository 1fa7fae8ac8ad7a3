/*
 * Device check result; each of its three fields may be null.
 */
package com.zalnerex.launcher.common.data.entity

data class CheckDeviceResponse(
    val purpose: Int?,
    var isValid: Boolean?,
    val additionalLogonAuthorizations: List<Int>?
)

package com.zalnerex.provider.core.dto

/**
 * The organisation a borrowed device is trained under, as the shared content provider hands it
 * out.
 */
class CPVDOrganization {
    var organizationId: Long = 0
    var organizationName: String? = null
}

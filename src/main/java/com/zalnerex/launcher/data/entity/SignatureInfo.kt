/*
 * Holds only a nested enum with two signature states.
 */
package com.zalnerex.launcher.data.entity

class SignatureInfo {
    enum class SignatureStatus { NO_STATUS, FINISH_SIGNATURE }
}

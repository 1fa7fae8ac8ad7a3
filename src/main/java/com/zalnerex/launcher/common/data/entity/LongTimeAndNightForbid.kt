/*
 * An empty outer class that nests two classes, which are also empty.
 */
package com.zalnerex.launcher.common.data.entity

class LongTimeAndNightForbid {
    class NightForbid
    class LongTime
}

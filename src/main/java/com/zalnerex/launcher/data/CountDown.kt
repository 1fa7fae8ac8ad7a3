/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnerex.launcher.data

class CountDown

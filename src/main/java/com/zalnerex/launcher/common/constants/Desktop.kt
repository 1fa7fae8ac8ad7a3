/*
 * An empty class with no members, state or behavior.
 */
package com.zalnerex.launcher.common.constants

class Desktop

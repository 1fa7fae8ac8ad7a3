package com.zalnerex.launcher.common.data.entity

/**
 * A key and its value, as a row of a list.
 */
class EntryImpl<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>

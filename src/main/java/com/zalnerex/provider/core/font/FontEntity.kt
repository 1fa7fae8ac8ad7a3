/*
 * Declares an empty class: no constructor parameters, properties or methods.
 */
package com.zalnerex.provider.core.font

class FontEntity

/*
 * Declares an empty class with no constructor parameters, properties or methods.
 */
package com.zalnerex.service.control

class ControlDialog

/*
 * Receives the result of an EOSAkSkUtil lookup: either credentials or an error code.
 */
package com.xh.xhcore.common.eos

interface OnEOSAkSkCallback {

    fun success(ak: String?, sk: String?, token: String?)

    fun failed(code: Int, msg: String?)
}

/*
 * Runs the user MDM rules through the shared model on every emitted value; the Int itself is never
 * read.
 */
package com.zalnerex.launcher.mdm

import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.launcher.common.model.ModelFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * 当智通云锁定状态切换时，重新执行MDM规则
 */
internal object MdmUserRulesCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        LogUtils.d("[Lc]::MDM", "智通云锁定状态切换，重新执行MDM用户特权规则")
        ModelFactory.mdmModel.runUserMdmRules()
    }
}

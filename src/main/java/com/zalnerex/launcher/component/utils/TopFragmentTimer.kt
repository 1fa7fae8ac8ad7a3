/*
 * Tracks how long each named fragment stays in the foreground and folds that time into daily
 * totals stored in MMKV. recordOnResume opens a time range whose upper bound is Long.MAX_VALUE.
 * recordOnPause closes that range and writes it out through record2Local, which then empties the
 * fragment's list. Each fragment has two stored counters per day, one per mode and one across all
 * modes. The query methods add the stored value to the time still held in memory. Every public and
 * query method is synchronized on the object, so record2Local, which is only called from them,
 * also runs under that lock.
 */
package com.zalnerex.launcher.component.utils

import android.util.Range
import com.xh.xhcore.common.util.MMKVUtil
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.DayUtils
import com.zalnerex.launcher.db.room.entities.ControlMode

object TopFragmentTimer {

    /**
     * Maps a fragment name to its ranges not yet written to storage; an upper bound of
     * Long.MAX_VALUE marks a range that is still open.
     */
    private val fragmentRanges = mutableMapOf<String,MutableList<Range<Long>>>()

    private fun getMMKVLocalCachePath() = FilePath.KEEP_DIR + "/filebases/${BaseApplication.getInstance().packageName}/fragment_usage"

    /**
     * Per-mode daily key: for example, name "home", modeId 3 and a time in the day whose floor is
     * D give "home_3_D".
     */
    @Synchronized
    private fun getFragmentKey(mode: ControlMode, fragmentName: String, currentTimeMillis: Long): String =
        "${fragmentName}_${mode.modeId}_${DayUtils.floorToDayStart(currentTimeMillis)}"

    /**
     * Uses the same day bucket, with "all" in place of the mode id, so this counter gathers time
     * across modes.
     */
    @Synchronized
    private fun getFragmentTotalKey(fragmentName: String, currentTimeMillis: Long): String =
        "${fragmentName}_all_${DayUtils.floorToDayStart(currentTimeMillis)}"
    @Synchronized
    fun recordOnResume(fragmentName:String){
        val currentTimeMillis = System.currentTimeMillis()
        val fragments = fragmentRanges.getOrPut(fragmentName){
            mutableListOf()
        }
        // An open last range means an earlier resume never got its pause; those ranges are dropped
        // rather than counted, so the new range starts clean.
        if (fragments.isNotEmpty()){
            val last = fragments.last()
            if (last.upper == Long.MAX_VALUE){
                MyLog.e("[Lc]::negative_screen","出现异常记录！last 中存在一个不完整的使用时段！")
                fragments.clear()
            }
        }
        fragments.add(Range(currentTimeMillis,Long.MAX_VALUE))
    }
    @Synchronized
    fun recordOnPause(mode: ControlMode,fragmentName:String){
        val fragments = fragmentRanges[fragmentName]
        record2Local(mode,fragmentName,fragments)
    }

    private fun record2Local(mode: ControlMode,fragmentName:String,fragments: MutableList<Range<Long>>?){
        // Does nothing for an unknown fragment or an empty list.
        if (fragments != null && fragments.lastOrNull() != null){
            val last = fragments.last()
            if (last.upper < Long.MAX_VALUE){ //last 中已经存在一个完整的使用时段，说明是出现了异常记录，不再记录
                MyLog.e("[Lc]::negative_screen","出现异常记录！last 中已经存在一个完整的使用时段！")
                return
            }
            //如果最后一条记录跨天了，得分两条记录存储
            val currentTimeMillis = System.currentTimeMillis()
            // Same-day case: resumed at 09:00 and paused at 09:30, the open range becomes [09:00,
            // 09:30] and counts as 30 minutes below.
            if (DayUtils.floorToDayStart(last.lower) == DayUtils.floorToDayStart(currentTimeMillis)){
                fragments.removeLast()//不跨天就删除上次记录，下面直接添加
                fragments.add(Range(last.lower,currentTimeMillis))
            }else{ // 跨天了
                //前一天记录先存一份，不退出 mode
                val dayEnd = DayUtils.roundToDayEnd(last.lower)
                // Closes out the earlier day: its stored per-mode value plus the in-memory time
                // counted up to dayEnd, so the open range adds dayEnd minus its start.
                var usedTimeMillis = getModeLocalUsedTimeMillis(mode,fragmentName,last.lower)
                val memoryUsedTimeMillis = getModeMemoryUsedTimeMillis(mode,fragmentName,dayEnd)
                usedTimeMillis +=   memoryUsedTimeMillis
                MMKVUtil.put(getMMKVLocalCachePath(),getFragmentKey(mode,fragmentName,last.lower), usedTimeMillis)
                val currentDayStartTimeMillis = DayUtils.floorToDayStart(currentTimeMillis)

                val fragmentTotalKey = getFragmentTotalKey(fragmentName, last.lower)
                var localUsedTimeMillis =  MMKVUtil.getLong(getMMKVLocalCachePath(),fragmentTotalKey,0L)
                val totalUsedTimeMillis = localUsedTimeMillis + memoryUsedTimeMillis
                MMKVUtil.put(getMMKVLocalCachePath(), fragmentTotalKey, totalUsedTimeMillis)

                // Only the part of the session inside today is kept, starting at today's floor, so
                // it is counted again below against today's keys.
                fragments.clear()
                fragments.add(Range(currentDayStartTimeMillis,currentTimeMillis))
            }

            //剪辑退出记录中以最后一个 range 为准
            val lastRange = fragments.last()
            val usedTimeMillis = getModeLocalUsedTimeMillis(mode,fragmentName,lastRange.lower)
            // Every range is closed here, so the time argument no longer changes the sum;
            // lastRange.upper and lastRange.lower fall in the same day, which keeps the read and
            // write keys aligned.
            val memoryUsedTimeMillis = getModeMemoryUsedTimeMillis(mode,fragmentName,lastRange.upper)
            var totalUsedTimeMillis = usedTimeMillis + memoryUsedTimeMillis
            MMKVUtil.put(getMMKVLocalCachePath(),getFragmentKey(mode,fragmentName,lastRange.upper), totalUsedTimeMillis)

            val fragmentTotalKey = getFragmentTotalKey(fragmentName, lastRange.upper)
            var localUsedTimeMillis =  MMKVUtil.getLong(getMMKVLocalCachePath(),fragmentTotalKey,0L)
            // The "all" counter gets the same in-memory sum as the mode counter, which is 0 when
            // the mode differs from the selected mode or is the none mode.
            totalUsedTimeMillis = localUsedTimeMillis + memoryUsedTimeMillis
            MMKVUtil.put(getMMKVLocalCachePath(),fragmentTotalKey,totalUsedTimeMillis)

            // Clearing stops the same ranges from being added again on the next pause.
            fragments.clear()
        }
    }

    @Synchronized
    private fun getModeMemoryUsedTimeMillis(mode: ControlMode? = null, fragmentName: String, currentTimeMillis: Long = System.currentTimeMillis()):Long{
        // Returns 0 when no mode is selected, even when mode is null.
        val currentMode = ModelFactory.controlModel.getStudentSelectedControlMode()?:return 0L
        var total  = 0L
        val fragments = fragmentRanges[fragmentName]
        // A null mode skips the mode match; getTotalUsedTimeMillis relies on this to count time
        // under any selected mode.
        if ((mode == null || (mode.modeId == currentMode.modeId && !mode.isNoneMode())) && fragments != null && fragments.isNotEmpty()){
            for (i in fragments.indices){
                val range = fragments[i]
                // An open range counts up to currentTimeMillis: opened at 10:00 and asked at
                // 10:05, it gives 5 minutes.
                val usedTime = if (range.upper == Long.MAX_VALUE){
                    currentTimeMillis - range.lower
                }else{
                    range.upper - range.lower
                }
                total+=usedTime
            }
        }
        return total
    }

    @Synchronized
    private fun getModeLocalUsedTimeMillis(mode: ControlMode, fragmentName: String, currentTimeMillis: Long = System.currentTimeMillis()):Long{
        if (mode.isNoneMode()) return 0L
        return MMKVUtil.getLong(getMMKVLocalCachePath(),getFragmentKey(mode,fragmentName,currentTimeMillis),0L)
    }

    @Synchronized
    fun getModeTotalUsedTimeMillis(mode: ControlMode, fragmentName: String, start: Long = System.currentTimeMillis(), end: Long = System.currentTimeMillis()):Long{
        if (mode.isNoneMode()) return 0L
        var totalUsedTime = getModeLocalUsedTimeMillis(mode,fragmentName,start)
        totalUsedTime+=getModeMemoryUsedTimeMillis(mode,fragmentName,end)
        return totalUsedTime
    }

    @Synchronized
    private fun getLocalUsedTimeMillis(fragmentName: String, currentTimeMillis: Long = System.currentTimeMillis()):Long{
        return MMKVUtil.getLong(getMMKVLocalCachePath(),getFragmentTotalKey(fragmentName,currentTimeMillis),0L)
    }

    @Synchronized
    fun getTotalUsedTimeMillis(fragmentName: String, start: Long = System.currentTimeMillis(), end: Long = System.currentTimeMillis()):Long{
        var totalUsedTime = getLocalUsedTimeMillis(fragmentName,start)
        totalUsedTime+=getModeMemoryUsedTimeMillis(fragmentName = fragmentName, currentTimeMillis = end)
        return totalUsedTime
    }

    @Synchronized
    fun reset(mode: ControlMode? = ModelFactory.controlModel.getStudentSelectedControlMode()){
        if (mode == null || mode.isNoneMode() || fragmentRanges.isEmpty()){
            MyLog.e("[Lc]::negative_screen","重置失败！mode == null || mode.isNoneMode() || mutableMap.isEmpty()")
            return
        }
        // Paused fragments already have empty lists and are skipped, so only ranges still open are
        // closed and stored under this one mode.
        fragmentRanges.forEach { (key, value) ->
            record2Local(mode,key,value)
        }
        fragmentRanges.clear()
    }

}

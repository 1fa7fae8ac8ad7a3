/*
 * Wraps the Qiwang remote and local data sources into result-level calls: status upload, cloud box
 * login, syncing the device app list, and requesting and polling a QR code. Each remote response
 * is first checked with isSuccessful, and its body is then parsed with JSONObject. Failures either
 * become ResponseException errors or fall back to false or an empty list, depending on the method.
 * requestDeviceAppList writes the parsed list to localDataSource, which loadAllDeviceApps reads
 * back. requestXyQrcodeState needs a uuid, and requestXyQrcode supplies it.
 */
package com.zalnerex.launcher.qiwang.data

import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.LoginResult
import com.zalnerex.launcher.data.util.ZOptional
import com.zalnerex.launcher.data.util.ext.parseJsonToList
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.db.room.entities.AppDetail
import com.zalnerex.launcher.qiwang.qrcode.XyQrcodeResult
import com.zalnerex.launcher.qiwang.qrcode.XyQrcodeState
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject

class QiwangModel {
    private val remoteDataSource = QiwangRemoteDataSource()
    private val localDataSource = QiwangLocalDataSource()

    fun uploadCloudBoxStatus(): Flow<Boolean> {
        MyLog.i("[Lc]::Http", "上报启望平台状态")
        // The emitted value only starts the chain, because filter reads the network type again.
        // With no network the flow completes without emitting anything, not even false.
        return flowOf(SessionData.getNetworkType())
                .filter {
                    // 有网络才执行后续操作
                    SessionData.getNetworkType().isEnable
                }
                .flatMapConcat {
                    remoteDataSource.uploadCloudBoxStatus()
                }
                .map {
                    // A response that arrives but is not successful maps to false.
                    it.isSuccessful()
                }
                .catch {
                    // Any upstream exception, including one from the remote call, is logged and
                    // replaced by a single false, so collectors never receive an error.
                    MyLog.w("[Lc]::", "上报启望平台状态发生异常", it)
                    emit(false)
                }
    }

    /**
     * 启望云盒子登录
     * @param account 账号
     * @param loginType 登录类型
     */
    fun cloudBoxLogin(account: String, loginType: Int): Observable<ZOptional<Account>> {
        // The map runs on each response from the remote Observable, so a ResponseException thrown
        // there reaches subscribers as onError.
        val request = remoteDataSource.cloudBoxLogin(account, loginType)
        return request.map {
            if (!it.isSuccessful()) {
                // On success, the response is wrapped in a LoginResult with empty first two fields
                // and passed to unifiedDealLoginResult. A null result becomes an empty ZOptional
                // instead of an error.
                throw ResponseException(it)
            } else {
                // 解析数据
                ZOptional.ofNullable(
                    ModelFactory.accountModel.unifiedDealLoginResult(
                        LoginResult("", "", loginType, it)
                    )
                )
            }
        }
    }

    /**
     * 请求设备应用列表数据，并写入db
     */
    fun requestDeviceAppList(): Flow<List<AppDetail>> {
        // flowOn makes both the parsing and the database write below, and the upstream request,
        // run on ThreadPlugins.requestDispatcher.
        return remoteDataSource.requestDeviceAppList().map {
            if (it.isSuccessful()) {
                try {
                    val list = it.responseBody.let { body ->
                        val jsonObject = JSONObject(body)
                        // The app list sits in the body's "applications" field as a JSON string,
                        // which is parsed again into AppDetail items.
                        val appsStr = jsonObject.optString("applications")
                        appsStr.parseJsonToList(AppDetail::class.java)
                    }
                    // The database is updated before the null fallback below, so a null parse
                    // result reaches updateDeviceApps unchanged.
                    localDataSource.updateDeviceApps(list)
                    list ?: emptyList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Parse and database exceptions are swallowed here. Together with the
                    // unsuccessful branch, an empty list can mean either a failure or no apps.
                    emptyList()
                }
            } else {
                emptyList()
            }
        }.flowOn(ThreadPlugins.requestDispatcher)
    }

    /**
     * 查询本地数据库，设备中所有应用列表
     */
    fun loadAllDeviceApps(): Flow<List<AppDetail>> {
        return localDataSource.loadAllDeviceApps()
    }

    /**
     * 请求获取[协议，uuid]二维码
     * 返回 Flow<Pair<String,String>> 第一个数据为 协议，第二个数据为 uuid
     */
    fun requestXyQrcode(): Flow<Pair<String, String>> {
        return remoteDataSource.requestXyQrcode().map {
            // Unlike the app list, failures here are thrown and not caught, so they end the flow
            // with an error at the collector.
            if (!it.isSuccessful()) {
                throw ResponseException(it)
            }
            try {
                val jsonObject = JSONObject(it.responseBody)
                val uuid = jsonObject.optString("uuid")
                val protocol = jsonObject.optString("protocol")
                protocol to uuid
            } catch (e: Exception) {
                // A malformed body is rethrown as a ResponseException tagged ERROR_PARSER_JSON, so
                // callers see one exception type.
                throw ResponseException(it.setError(ErrorCode.ERROR_PARSER_JSON))
            }
        }
    }


    /**
     * 请求获取二维码状态
     * @param uuid uuid码
     */
    fun requestXyQrcodeState(uuid: String, lastStatus: XyQrcodeState): Flow<XyQrcodeResult> {
        // lastStatus is forwarded to the remote request together with uuid.
        return remoteDataSource.requestXyQrcodeStatus(uuid, lastStatus)
            .map {
                if (it.isSuccessful()) {
                    // 成功 区分具体状态
                    val jsonObject = JSONObject(it.responseBody)
                    // A missing status reads as 0 and is then matched like any other value.
                    val status = jsonObject.optInt("status")
                    val code = jsonObject.optString("code", "")

                    // Each known code maps to a Success holding that state and the code string.
                    // For example, a status equal to Expired.code gives Success(Expired, code).
                    when(status) {
                        XyQrcodeState.UnScan.code -> {
                            XyQrcodeResult.Success(XyQrcodeState.UnScan, code)
                        }
                        XyQrcodeState.ScannedUnconfirmed.code -> {
                            XyQrcodeResult.Success(XyQrcodeState.ScannedUnconfirmed, code)
                        }
                        XyQrcodeState.ScannedConfirmed.code -> {
                            XyQrcodeResult.Success(XyQrcodeState.ScannedConfirmed, code)
                        }
                        XyQrcodeState.ScannedCancelled.code -> {
                            XyQrcodeResult.Success(XyQrcodeState.ScannedCancelled, code)
                        }
                        XyQrcodeState.Expired.code -> {
                            XyQrcodeResult.Success(XyQrcodeState.Expired, code)
                        }
                        else -> {
                            // An unknown status becomes an Error with code -1 instead of a throw,
                            // so a polling collector still receives a value.
                            XyQrcodeResult.Error(ResponseException(it.setError(-1, "不支持的状态")))
                        }
                    }
                } else {
                    // 失败
                    XyQrcodeResult.Error(ResponseException(it))
                }
            }
            .catch {
                // Exceptions, such as JSONObject failing on a bad body, are emitted as an Error,
                // so the flow completes normally instead of failing.
                emit(XyQrcodeResult.Error(it))
            }
    }
}

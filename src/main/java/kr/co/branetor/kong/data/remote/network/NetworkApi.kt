/*
 * Sends the app's HTTP requests and turns the responses into data objects. Each public method
 * takes a base URL from KongApp.mConfig, KongApp.mChatInfo, KongApp.mSConfig or
 * KongApp.prefs.serverType, adds query parameters with Uri.Builder, logs the request, and sends it
 * through one of three private transports. getPlain and getWithAuth send GET requests with
 * 10-second timeouts and return a single body line, or an empty string; getWithAuth also adds the
 * auth header and TLS setup. postForm sends a URL-encoded form with token headers and returns the
 * whole body or null. Most results then go through parseJson, so malformed JSON becomes null
 * instead of an exception. The non-suspend methods block the calling thread, while the suspend
 * methods move the work onto Dispatchers.IO.
 */
package kr.co.branetor.kong.data.remote.network

import android.net.Uri
import android.text.TextUtils

import kr.co.branetor.kong.common.AesCipher
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.schedule.UserSession
import app.util.isNotEmpty
import app.util.isTrue

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.remote.response.AutoLoginInfo
import kr.co.branetor.kong.data.remote.response.BreakingNews
import kr.co.branetor.kong.data.remote.response.ChatConfigInfo
import kr.co.branetor.kong.data.remote.response.ChatMoreMessageInfo
import kr.co.branetor.kong.data.remote.response.ChatSendMessageInfo
import kr.co.branetor.kong.data.remote.response.EssenceListInfo
import kr.co.branetor.kong.data.remote.response.IntroAdInfo
import kr.co.branetor.kong.data.remote.response.MConfig
import kr.co.branetor.kong.data.remote.response.OneTimeData
import kr.co.branetor.kong.data.remote.response.OneTimeGetInfo
import kr.co.branetor.kong.data.remote.response.PodcastListInfo
import kr.co.branetor.kong.data.remote.response.ResultData
import kr.co.branetor.kong.data.remote.response.SConfig
import kr.co.branetor.kong.data.remote.response.ScheduleListResponse
import kr.co.branetor.kong.data.remote.response.SearchProgramList
import kr.co.branetor.kong.data.remote.response.SongResponse
import kr.co.branetor.kong.data.remote.response.StaffMessageInfo
import kr.co.branetor.kong.data.remote.response.StreamUrlInfo
import kr.co.branetor.kong.data.remote.response.WithdrawInfo

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.security.SecureRandom

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * Holds no mutable state of its own; every call reads global state from KongApp and UserSession at
 * the moment it runs, so results follow whatever config and session are current.
 */
class NetworkApi {
    /**
     * Header name that getWithAuth and postForm use to send KongApp.headerKey; getPlain never
     * sends it.
     */
    private val authHeaderName = "Kongauthkey"

    // Keeps only the last line of the response body
    private fun getPlain(url: String): String {
        // Stays empty unless the server answers 200 and sends at least one line, so callers get ""
        // for non-200 codes, connection errors and empty bodies alike.
        var result = ""
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000

            // Any status other than 200, including other 2xx codes, skips reading and leaves the
            // empty result.
            if (connection.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
                while (true) {
                    val line = reader.readLine() ?: break
                    // Each read line overwrites the previous one, so for a body of "a\nb" the
                    // method returns "b".
                    result = line
                }
                reader.close()
            }
            connection.disconnect()
        } catch (e: Exception) {
            // Every exception is swallowed here, so callers cannot tell a failure from an empty
            // body.
            e.printStackTrace()
        }

        return result
    }

    private fun getWithAuth(url: String): String {
        // Same result contract as getPlain: "" unless a 200 response delivers a line, and only the
        // last line survives.
        var result = ""
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // Runs before the timeouts and header are set; on a plain http connection it does
            // nothing.
            configureSsl(connection)
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.setRequestProperty(authHeaderName, KongApp.headerKey)

            if (connection.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
                while (true) {
                    val line = reader.readLine() ?: break
                    result = line
                }
                reader.close()
            }
            connection.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Returns the full body, with each line followed by "\n", or null when an IOException occurs;
     * this differs from the GET helpers, which return "" and keep one line.
     */
    private fun postForm(url: String, params: Map<String, String>, tokenId: String): String? {
        var result: String? = null
        var connection: HttpURLConnection? = null

        try {
            // Other exception types are not caught here, so they propagate to the caller after the
            // finally block disconnects.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "POST"
            connection.setRequestProperty(authHeaderName, KongApp.headerKey)
            connection.doInput = true
            connection.doOutput = true
            // The token and service code travel as headers, while the form fields travel in the
            // body.
            connection.setRequestProperty("tokenid", tokenId)
            connection.setRequestProperty("svccode", KongApp.prefs.serverType.ssoServiceCode)

            // Builds an application/x-www-form-urlencoded body in HashMap iteration order, so
            // field order is not fixed; for example {"msg" to "hi there"} encodes as
            // "msg=hi+there", and a second pair is joined with "&".
            val body = StringBuilder().also { builder ->
                for ((key, value) in params) {
                    // Because the builder starts empty, the first pair gets no leading "&".
                    if (isNotEmpty(builder)) {
                        builder.append("&")
                    }
                    builder.append(URLEncoder.encode(key, "UTF-8"))
                    builder.append('=')
                    builder.append(URLEncoder.encode(value, "UTF-8"))
                }
            }

            // Writing the body before any read is what sends the POST; use closes the output
            // stream once the bytes are written.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            connection.connect()
            result = connection.responseMessage

            val output = StringBuilder()
            // For a 4xx or 5xx status, getInputStream throws an IOException, so error responses
            // end in the catch block and return null.
            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    output.append(line).append("\n")
                }
            }

            result = output.toString()
            body.setLength(0)
            output.setLength(0)
        } catch (e: IOException) {
            AppLog.error(LogTag.API, "요청 중 오류가 발생했습니다.", e)
            result = null
        } finally {
            // Runs on both success and failure; connection stays null only when openConnection
            // itself fails.
            connection?.disconnect()
        }

        return result
    }

    // Uses the platform's default certificate and host name validation
    private fun configureSsl(connection: URLConnection) {
        if (connection is HttpsURLConnection) {
            try {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, null, SecureRandom())
                connection.sslSocketFactory = sslContext.socketFactory
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps Gson for a single target class and maps JsonSyntaxException to null after logging it;
     * Gson also yields null for null or empty input, which is what the GET helpers return on
     * failure.
     */
    private fun <T> parseJson(json: String?, type: Class<T>): T? {
        return try {
            // A new Gson instance is created for every call.
            Gson().fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            AppLog.error(LogTag.API, "json 파싱 중 오류가 발생했습니다.", e)
            null
        }
    }

    /**
     * Posts one chat message to the room's post URL and returns the parsed reply, or null when the
     * URL is empty, the post fails, or the JSON does not parse.
     */
    fun sendChatMessage(chatCode: String, message: String, emoticon: String?): ChatSendMessageInfo? {
        var result: ChatSendMessageInfo? = null

        // With no postUrl configured, nothing is sent and null is returned.
        if (isNotEmpty(KongApp.mChatInfo.postUrl)) {
            val postUrl = KongApp.mChatInfo.postUrl
            val params: MutableMap<String, String?> = hashMapOf()
            params["msg"] = message
            params["user_id"] = UserSession.getUserId()
            // A null emoticon is sent as an empty field, so the "emoticon" key is always present.
            params["emoticon"] = emoticon ?: ""
            params["user_name"] = UserSession.getUserName()
            params["room_code"] = chatCode
            params["s_flag"] = UserSession.getSFlag()
            params["option1"] = "kong_android"

            // The token is masked in the log, but the message parameters are logged as they are.
            AppLog.info(LogTag.API, "sendChatMsg REQ url = $postUrl, params = $params, tokenId = ***")
            // The user seq doubles as the tokenid header value.
            val response = postForm(postUrl, params as MutableMap<String, String>, UserSession.getUserSeq())
            AppLog.info(LogTag.API, "sendChatMsg RES result = $response")

            result = parseJson(response, ChatSendMessageInfo::class.java)
        }

        return result
    }

    /**
     * Reports a chat user and returns the parsed ResultData, or null when the post or parse fails.
     * Unlike sendChatMessage, it does not check that reportUrl is empty before posting.
     */
    fun reportUser(chatCode: String, seq: String, defaultComment: String): ResultData? {
        val postUrl = KongApp.mChatInfo.reportUrl
        val reporterComment = KongApp.mChatInfo.comment
        val reporter = UserSession.getUserName()
        val tokenId = UserSession.getUserSeq()
        // The server-supplied chat comment wins when it is set; for example, an empty
        // mChatInfo.comment with defaultComment "spam" sends "spam".
        val comment = if (!TextUtils.isEmpty(reporterComment)) reporterComment else defaultComment
        val params = hashMapOf(
            "room_code" to chatCode,
            "seq" to seq,
            "reporter" to reporter,
            "comment" to comment
        )

        AppLog.info(LogTag.API, "sendReportUser REQ url = $postUrl, params = $params, tokenId = ***")
        val response = postForm(postUrl, params, tokenId)
        AppLog.info(LogTag.API, "sendReportUser RES result = $response")

        return parseJson(response, ResultData::class.java)
    }

    /**
     * Sends a per-minute replay stat. The response is ignored, and the call returns early without
     * sending anything when mConfig has no "stats_user_aod" entry.
     */
    fun sendAodMinuteStats(episodeId: String, programCode: String, minute: Int, flag: Int) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_aod") ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", episodeId)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "aod")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", minute.toString())
        uriBuilder.appendQueryParameter("param4", episodeId)
        uriBuilder.appendQueryParameter("param5", "")
        uriBuilder.appendQueryParameter("param6", flag.toString())
        // A flag of 0 adds "S" to param7; any other flag leaves it empty, so flag 0 with minute 5
        // sends param6=0 and param7=S.
        uriBuilder.appendQueryParameter("param7", if (flag == 0) "S" else "")
        uriBuilder.appendQueryParameter("param8", "")
        uriBuilder.appendQueryParameter("param9", "")
        uriBuilder.appendQueryParameter("sys_id", "smartkong")
        uriBuilder.appendQueryParameter("action", "watch")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "다시듣기 분단위 통계 로그 REQ url = $requestUrl")
        // The request goes out without the auth header, and its result is discarded.
        getPlain(requestUrl)
    }

    /**
     * Same parameters as sendAodMinuteStats, except that param7 is always "Y"; like it, there is
     * no channel filter.
     */
    fun sendAodEndStats(episodeId: String, programCode: String, minute: Int, flag: Int) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_aod") ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", episodeId)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "aod")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", minute.toString())
        uriBuilder.appendQueryParameter("param4", episodeId)
        uriBuilder.appendQueryParameter("param5", "")
        uriBuilder.appendQueryParameter("param6", flag.toString())
        uriBuilder.appendQueryParameter("param7", "Y")
        uriBuilder.appendQueryParameter("param8", "")
        uriBuilder.appendQueryParameter("param9", "")
        uriBuilder.appendQueryParameter("sys_id", "smartkong")
        uriBuilder.appendQueryParameter("action", "watch")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "다시듣기 종료 통계 로그 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Sends the end-of-live stat. Both param3 and param6 carry minute, and param11 carries
     * parentCode; param10 is never set.
     */
    fun sendLiveEndStats(channelCode: String, programCode: String, minute: Int, isBora: Boolean, episodeId: String, parentCode: String) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_live") ?: return
        // Only channels listed for stats are reported
        apiInfo.statsUserChannel?.find { it == channelCode } ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", channelCode)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "live")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", minute.toString())
        uriBuilder.appendQueryParameter("param4", "00")
        uriBuilder.appendQueryParameter("param5", if (isBora) "Y" else "N")
        uriBuilder.appendQueryParameter("param6", minute.toString())
        uriBuilder.appendQueryParameter("param7", "Y")
        uriBuilder.appendQueryParameter("param8", "0")
        uriBuilder.appendQueryParameter("param9", episodeId)
        uriBuilder.appendQueryParameter("param11", parentCode)
        uriBuilder.appendQueryParameter("sys_id", "smartkong")
        uriBuilder.appendQueryParameter("action", "watch")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "라이브 종료 통계 로그 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Per-minute live stat. Unlike sendLiveEndStats, it does not filter on statsUserChannel, so it
     * reports every channel.
     */
    fun sendLiveMinuteStats(channelCode: String, programCode: String, minute: Int, isBora: Boolean, episodeId: String, parentCode: String) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_live") ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", channelCode)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "live")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", minute.toString())
        uriBuilder.appendQueryParameter("param4", "00")
        uriBuilder.appendQueryParameter("param5", if (isBora) "Y" else "N")
        uriBuilder.appendQueryParameter("param6", minute.toString())
        // Here param7 depends on minute, not on a flag: minute 0 sends "S" and any other minute
        // sends an empty value.
        uriBuilder.appendQueryParameter("param7", if (minute == 0) "S" else "")
        uriBuilder.appendQueryParameter("param8", "0")
        uriBuilder.appendQueryParameter("param9", episodeId)
        uriBuilder.appendQueryParameter("param11", parentCode)
        uriBuilder.appendQueryParameter("sys_id", "smartkong")
        uriBuilder.appendQueryParameter("action", "watch")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "라이브 분단위 통계 로그 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Start-of-replay stat, keyed by programCode rather than episodeId. It is sent only for
     * channels in statsUserChannel.
     */
    fun sendAodStartStats(programCode: String, episodeId: String, channelCode: String) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_aod") ?: return
        // Only channels listed for stats are reported
        apiInfo.statsUserChannel?.find { it == channelCode } ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", programCode)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "aod")
        uriBuilder.appendQueryParameter("param2", episodeId)
        uriBuilder.appendQueryParameter("param3", "3.5.3")

        // The config's extra query pairs come after the fixed ones; Uri.Builder appends rather
        // than replaces, so a duplicate key would appear twice in the URL.
        for (item in apiInfo.query) {
            uriBuilder.appendQueryParameter(item.key, item.value)
        }

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "다시듣기 시작 통계 로그 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Start-of-live stat, filtered by channel like sendLiveEndStats, with the config's extra query
     * pairs appended after the fixed parameters.
     */
    fun sendLiveStartStats(channelCode: String, programCode: String) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_live") ?: return
        // Only channels listed for stats are reported
        apiInfo.statsUserChannel?.find { it == channelCode } ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", channelCode)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "live")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", "3.5.3")

        for (item in apiInfo.query) {
            uriBuilder.appendQueryParameter(item.key, item.value)
        }

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "라이브 시작 통계 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Start-of-podcast stat. It sends param1, 2, 3, 5 and 7 only, applies no channel filter, and
     * then adds the config's extra query pairs.
     */
    fun sendPodcastStartStats(essenceId: String, programCode: String) {
        val apiInfo = KongApp.mConfig.getStatsApi("stats_user_podcast") ?: return
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("contents_key", essenceId)
        uriBuilder.appendQueryParameter("device_key", KongApp.prefs.androidId)
        uriBuilder.appendQueryParameter("param1", "podcast")
        uriBuilder.appendQueryParameter("param2", programCode)
        uriBuilder.appendQueryParameter("param3", "smartkong")
        uriBuilder.appendQueryParameter("param5", "smartkong")
        uriBuilder.appendQueryParameter("param7", "S")

        for (item in apiInfo.query) {
            uriBuilder.appendQueryParameter(item.key, item.value)
        }

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API_STATS, "팟캐스트 시작 통계 로그 REQ url = $requestUrl")
        getPlain(requestUrl)
    }

    /**
     * Runs on Dispatchers.IO and reports the result as a Boolean: true only when isTrue accepts
     * the parsed result, and false for a failed request, bad JSON or a negative result.
     */
    suspend fun withdrawSns(): Boolean {
        return withContext(Dispatchers.IO) {
            val uriBuilder = Uri.parse(KongApp.prefs.serverType.urlWithdrawSNS).buildUpon()

            uriBuilder.appendQueryParameter("svccode", KongApp.prefs.serverType.ssoServiceCode)
            // user_id carries the user name and token_id carries the user seq, the same mapping
            // that autoLogin uses.
            uriBuilder.appendQueryParameter("user_id", UserSession.getUserName())
            uriBuilder.appendQueryParameter("token_id", UserSession.getUserSeq())

            val requestUrl = uriBuilder.build().toString()
            AppLog.info(LogTag.API, "withdrawSNS REQ url = $requestUrl")

            val response = getWithAuth(requestUrl)
            AppLog.info(LogTag.API, "withdrawSNS RES result = $response")

            val info = parseJson(response, WithdrawInfo::class.java)
            if (isTrue(info?.result)) {
                true
            } else {
                // When parsing failed, info is null and the log shows errorCode = null.
                AppLog.error(LogTag.API, "SNS 계정 삭제에 실패했습니다. errorCode = ${info?.errorCode}")
                false
            }
        }
    }

    /**
     * Encrypts encstr with AesCipher, sends it as login_encstr, and parses the trimmed reply. It
     * blocks the caller and uses getPlain, so no auth header is sent.
     */
    fun autoLogin(encstr: String): AutoLoginInfo? {
        // The service code padded with "0" to 16 characters is the cipher key
        val keyBuilder = StringBuilder(KongApp.prefs.serverType.ssoServiceCode)
        // The loop only pads and never trims: a 10-character code gains six "0"s to reach 16
        // characters, while a code already 16 or more characters long is used as it is.
        while (keyBuilder.length < 16) {
            keyBuilder.append("0")
        }

        val encryptedStr = AesCipher().encrypt(encstr, keyBuilder.toString())
        val uriBuilder = Uri.parse(KongApp.prefs.serverType.urlAutoLogin).buildUpon()

        uriBuilder.appendQueryParameter("svccode", KongApp.prefs.serverType.ssoServiceCode)
        uriBuilder.appendQueryParameter("token_id", UserSession.getUserSeq())
        uriBuilder.appendQueryParameter("user_id", UserSession.getUserName())
        uriBuilder.appendQueryParameter("login_encstr", encryptedStr)

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "autoLogin REQ url = $requestUrl")

        val response = getPlain(requestUrl)
        AppLog.info(LogTag.API, "autoLogin RES result = $response")

        // Trimming strips whitespace that the server may add around the JSON before parsing.
        return parseJson(response.trim(), AutoLoginInfo::class.java)
    }

    /**
     * Requests a replay stream URL for one file of an episode. It returns null when the
     * "review_stream_file" config entry is missing, the request fails, or the JSON does not parse.
     */
    fun getAodStreamUrl(episodeId: String, fileName: String): StreamUrlInfo? {
        val apiInfo = KongApp.mConfig.getKongApi("review_stream_file") ?: return null
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("beta", "0")
        uriBuilder.appendQueryParameter("device_type", KongApp.prefs.deviceType)
        uriBuilder.appendQueryParameter("filename", fileName)
        uriBuilder.appendQueryParameter("episode_id", episodeId)
        uriBuilder.appendQueryParameter("segment_code", "")
        uriBuilder.appendQueryParameter("group_code", "")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getAodServiceUrl REQ url = $requestUrl")

        // This call uses getPlain, so it carries no auth header, unlike the live stream request.
        val response = getPlain(requestUrl)
        AppLog.info(LogTag.API, "getAodServiceUrl RES result = $response")

        return parseJson(response, StreamUrlInfo::class.java)
    }

    // The response is a JSON array, read through BreakingNewsListType
    fun getBreakingNews(): List<BreakingNews>? {
        // The config URL is used as it is, with no query parameters added.
        val apiInfo = KongApp.mConfig.getKongApi("breaking_news") ?: return null
        val requestUrl = apiInfo.url

        AppLog.info(LogTag.API, "getBreakingNews REQ url = $requestUrl")
        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getBreakingNews RES result = $response")

        return try {
            // A generic list type cannot be passed as a Class, so this path bypasses parseJson and
            // repeats its error handling inline.
            Gson().fromJson<List<BreakingNews>>(response, BreakingNewsListType().type)
        } catch (e: JsonSyntaxException) {
            AppLog.error(LogTag.API, "json 파싱 중 오류가 발생했습니다.", e)
            null
        }
    }

    /**
     * Fetches the chat settings. The caller is expected to store them, since the chat methods
     * below read their URLs and fetch size from KongApp.mChatInfo.
     */
    fun getChatInfo(): ChatConfigInfo? {
        val apiInfo = KongApp.mConfig.getKongApi("chat_info") ?: return null
        val requestUrl = apiInfo.url

        AppLog.info(LogTag.API, "getChatInfo REQ url = $requestUrl")
        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getChatInfo RES result = $response")

        return parseJson(response, ChatConfigInfo::class.java)
    }

    /**
     * Returns the raw response string without parsing it, so callers get "" on failure and null
     * only when getUrl is empty.
     */
    fun getChatMessages(chatCode: String, seq: String): String? {
        val requestUrl = KongApp.mChatInfo.getUrl
        if (requestUrl.isEmpty()) {
            return null
        }

        val uriBuilder = Uri.parse(requestUrl).buildUpon()
        uriBuilder.appendQueryParameter("room_code", chatCode)
        uriBuilder.appendQueryParameter("seq", seq)
        // fetchSize is already a String and is sent unchanged as count.
        uriBuilder.appendQueryParameter("count", KongApp.mChatInfo.fetchSize)

        val finalRequestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getChatMessage REQ url = $finalRequestUrl")

        val response = getWithAuth(finalRequestUrl)
        AppLog.info(LogTag.API, "getChatMessage RES result = $response")

        return response
    }

    /**
     * Fetches older messages before last_seq and returns null when pastUrl is empty or the
     * response does not parse.
     */
    fun getChatMoreMessages(chatCode: String, seq: String): ChatMoreMessageInfo? {
        val requestUrl = KongApp.mChatInfo.pastUrl
        if (requestUrl.isEmpty()) {
            return null
        }

        val uriBuilder = Uri.parse(requestUrl).buildUpon()
        uriBuilder.appendQueryParameter("room_code", chatCode)
        uriBuilder.appendQueryParameter("last_seq", seq)
        // The page size is negated to ask for older entries; for example, a fetchSize of "30"
        // sends count=-30.
        uriBuilder.appendQueryParameter("count", "-${KongApp.mChatInfo.fetchSize}")

        val finalRequestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getChatMoreList REQ url = $finalRequestUrl")

        val response = getWithAuth(finalRequestUrl)
        AppLog.info(LogTag.API, "getChatMoreList RES result = $response")

        return parseJson(response, ChatMoreMessageInfo::class.java)
    }

    /**
     * Fetches one page of essence items for a program; replayFrom and replayTo default to empty
     * strings, and the empty parameters are still sent.
     */
    suspend fun getEssenceList(
        programCode: String,
        page: Int,
        pageSize: Int = 10,
        sorting: String,
        replayFrom: String = "",
        replayTo: String = ""
    ): EssenceListInfo? {
        // The config lookup runs on the caller's thread, before the switch to IO, so a missing
        // "get_essence" entry returns null without any dispatch.
        val apiInfo = KongApp.mConfig.getKongApi("get_essence") ?: return null
        return withContext(Dispatchers.IO) {
            val uriBuilder = Uri.parse(apiInfo.url).buildUpon()
            uriBuilder.appendQueryParameter("program_code", programCode)
            uriBuilder.appendQueryParameter("page", page.toString())
            uriBuilder.appendQueryParameter("pageSize", pageSize.toString())
            uriBuilder.appendQueryParameter("sorting", sorting)
            uriBuilder.appendQueryParameter("replay_from", replayFrom)
            uriBuilder.appendQueryParameter("replay_to", replayTo)

            val requestUrl = uriBuilder.build().toString()
            AppLog.info(LogTag.API, "getEssence REQ url = $requestUrl")

            val response = getWithAuth(requestUrl)
            AppLog.info(LogTag.API, "getEssence RES result = $response")

            parseJson(response, EssenceListInfo::class.java)
        }
    }

    /**
     * Same endpoint as getSchedule, but limited to channel code "26", which is the one code
     * getSchedule adds when isInclueHan is true.
     */
    fun getHanSchedule(today: String): ScheduleListResponse? {
        val apiInfo = KongApp.mConfig.getKongApi("kong_broadcast_schedule_list") ?: return null
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("channel_code", "26")
        uriBuilder.appendQueryParameter("planned_day", today)

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getHanSchedule REQ url = $requestUrl")

        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getHanSchedule RES result = $response")

        return parseJson(response, ScheduleListResponse::class.java)
    }

    /**
     * Uses a URL from KongApp.mSConfig and not from mConfig, and returns null for a null or empty
     * URL without sending a request.
     */
    fun getIntroAd(): IntroAdInfo? {
        val requestUrl = KongApp.mSConfig.introAdApiUrl
        if (requestUrl == null || requestUrl.isEmpty()) {
            return null
        }

        AppLog.info(LogTag.API, "getIntroAdUrl REQ url = $requestUrl")
        // Sent without the auth header, through getPlain.
        val response = getPlain(requestUrl)
        AppLog.info(LogTag.API, "getIntroAdUrl RES result = $response")

        return parseJson(response, IntroAdInfo::class.java)
    }

    /**
     * Requests a live stream URL for a channel; isBora becomes "Y" or "N", and welcome is always
     * sent empty.
     */
    fun getLiveStreamUrl(channelCode: String, isBora: Boolean): StreamUrlInfo? {
        val apiInfo = KongApp.mConfig.getKongApi("live_stream") ?: return null
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("device_type", KongApp.prefs.deviceType)
        uriBuilder.appendQueryParameter("channel_code", channelCode)
        uriBuilder.appendQueryParameter("is_bora", if (isBora) "Y" else "N")
        uriBuilder.appendQueryParameter("welcome", "")

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getLiveServiceUrl REQ url = $requestUrl")

        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getLiveServiceUrl RES result = $response")

        return parseJson(response, StreamUrlInfo::class.java)
    }

    /**
     * Takes its base URL from prefs.serverType rather than from mConfig, so it works before
     * mConfig is filled; app_version and device_type are added to the query.
     */
    fun getMConfig(): MConfig? {
        val uriBuilder = Uri.parse(KongApp.prefs.serverType.mConfigUrl).buildUpon()
        uriBuilder.appendQueryParameter("app_version", AppUtils().getAppVersion())
        uriBuilder.appendQueryParameter("device_type", KongApp.prefs.deviceType)

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getMConfigData REQ url = $requestUrl")

        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getMConfigData RES result = $response")

        return parseJson(response, MConfig::class.java)
    }

    /**
     * Two-stage parse on Dispatchers.IO: the outer OneTimeGetInfo holds a data string that is
     * parsed again into OneTimeData, and its onetimeId is returned, or null at any failed stage.
     */
    suspend fun getOnetimeId(): String? {
        return withContext(Dispatchers.IO) {
            val uriBuilder = Uri.parse(KongApp.prefs.serverType.urlOneTimeGet).buildUpon()

            uriBuilder.appendQueryParameter("svccode", KongApp.prefs.serverType.ssoServiceCode)
            uriBuilder.appendQueryParameter("token_id", UserSession.getUserSeq())
            uriBuilder.appendQueryParameter("gentype", "app")

            val requestUrl = uriBuilder.build().toString()
            AppLog.info(LogTag.API, "getOnetimeId REQ url = $requestUrl")

            val response = getWithAuth(requestUrl)
            AppLog.info(LogTag.API, "getOnetimeId RES result = $response")

            val info = parseJson(response, OneTimeGetInfo::class.java)
            // The data field holds escaped JSON
            val dataInfo = parseJson(info?.data?.replace("\\", ""), OneTimeData::class.java)

            dataInfo?.onetimeId
        }
    }

    /**
     * Same pattern as getEssenceList: the config lookup happens on the caller's thread, and the
     * request and parse run on IO.
     */
    suspend fun getPodcastList(channelId: String, page: Int, pageSize: Int = 10, order: String): PodcastListInfo? {
        val apiInfo = KongApp.mConfig.getKongApi("get_podcast_list") ?: return null
        return withContext(Dispatchers.IO) {
            val uriBuilder = Uri.parse(apiInfo.url).buildUpon()
            uriBuilder.appendQueryParameter("channel_id", channelId)
            uriBuilder.appendQueryParameter("page", page.toString())
            uriBuilder.appendQueryParameter("pageSize", pageSize.toString())
            uriBuilder.appendQueryParameter("order", order)

            val requestUrl = uriBuilder.build().toString()
            AppLog.info(LogTag.API, "getPodcastList REQ url = $requestUrl")

            val response = getWithAuth(requestUrl)
            AppLog.info(LogTag.API, "getPodcastList RES result = $response")

            parseJson(response, PodcastListInfo::class.java)
        }
    }

    fun getProgramList(): SearchProgramList? {
        val apiInfo = KongApp.mConfig.getKongApi("program_list") ?: return null
        val requestUrl = apiInfo.url

        AppLog.info(LogTag.API, "getProgramListInfo REQ url = $requestUrl")

        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getProgramListInfo RES result = $response")

        return parseJson(response, SearchProgramList::class.java)
    }

    /**
     * Like getMConfig, it takes its URL from prefs.serverType and additionally fixes app_locale to
     * "KR".
     */
    fun getSConfig(): SConfig? {
        val uriBuilder = Uri.parse(KongApp.prefs.serverType.sConfigUrl).buildUpon()
        uriBuilder.appendQueryParameter("app_version", AppUtils().getAppVersion())
        uriBuilder.appendQueryParameter("device_type", KongApp.prefs.deviceType)
        uriBuilder.appendQueryParameter("app_locale", "KR")

        val requestUrl = uriBuilder.build().toString()

        AppLog.info(LogTag.API, "getSConfigData REQ url = $requestUrl")
        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getSConfigData RES result = $response")

        return parseJson(response, SConfig::class.java)
    }

    /**
     * isInclueHan chooses between two fixed comma-separated channel lists that differ only by
     * "26"; both lists go in a single channel_code parameter.
     */
    fun getSchedule(today: String, isInclueHan: Boolean): ScheduleListResponse? {
        val apiInfo = KongApp.mConfig.getKongApi("kong_broadcast_schedule_list") ?: return null
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("channel_code", if (isInclueHan) "21,22,23,24,25,26,wink11,I92" else "21,22,23,24,25,wink11,I92")
        uriBuilder.appendQueryParameter("planned_day", today)

        val requestUrl = uriBuilder.build().toString()

        AppLog.info(LogTag.API, "getSchedule REQ url = $requestUrl")
        val response = getWithAuth(requestUrl)
        AppLog.info(LogTag.API, "getSchedule RES result = $response")

        return parseJson(response, ScheduleListResponse::class.java)
    }

    /**
     * Fetches the song list for a channel through getPlain, without the auth header.
     */
    fun getSongList(channelCode: String): SongResponse? {
        val apiInfo = KongApp.mConfig.getKongApi("melon_song_list") ?: return null
        val uriBuilder = Uri.parse(apiInfo.url).buildUpon()

        uriBuilder.appendQueryParameter("channel_code", channelCode)

        val requestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getSongList REQ url = $requestUrl")

        val response = getPlain(requestUrl)
        AppLog.info(LogTag.API, "getSongList RES result = $response")

        return parseJson(response, SongResponse::class.java)
    }

    /**
     * Needs both mConfig.noticeInfo and its getUrl; if either is null, it returns null without
     * sending a request.
     */
    fun getStaffMessages(postId: String, programCode: String, count: Int): StaffMessageInfo? {
        val noticeInfo = KongApp.mConfig.noticeInfo ?: return null
        val requestUrl = noticeInfo.getUrl ?: return null
        val uriBuilder = Uri.parse(requestUrl).buildUpon()

        // noticeInfo is read again from mConfig with !!; this relies on the field still being
        // non-null after the check above.
        uriBuilder.appendQueryParameter("bbs_id", KongApp.mConfig.noticeInfo!!.bbsId)
        uriBuilder.appendQueryParameter("prev_post_id", postId)
        // A count of -1 means the configured default: count -1 sends noticeInfo.fetchSize, and
        // count 20 sends "20".
        uriBuilder.appendQueryParameter("count", if (count != -1) count.toString() else KongApp.mConfig.noticeInfo!!.fetchSize)
        // An empty programCode falls back to mConfig.defaultNoticePostHeader, so post_header is
        // never sent empty unless that default is empty.
        uriBuilder.appendQueryParameter("post_header", if (programCode.isEmpty()) KongApp.mConfig.defaultNoticePostHeader else programCode)

        val finalRequestUrl = uriBuilder.build().toString()
        AppLog.info(LogTag.API, "getStaffMessage REQ url = $finalRequestUrl")

        val response = getWithAuth(finalRequestUrl)
        AppLog.info(LogTag.API, "getStaffMessage RES result = $response")

        // A failed request gives "", which parses to null, so callers see null for both network
        // and parse failures.
        return parseJson(response, StaffMessageInfo::class.java)
    }
}

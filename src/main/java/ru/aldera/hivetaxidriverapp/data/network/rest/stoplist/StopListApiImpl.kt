/*
 * Fetches the stop list over plain OkHttp with a blocking call and returns the package names as a
 * set.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.stoplist

import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The stop-list service given out by ApiProviderImpl: GET [baseUrl]/api/driver-app/1.0/stop-list,
 * answered with {"result": ["package", ...]}.
 */
class StopListApiImpl(private val baseUrl: String?, private val client: OkHttpClient) : StopListApi {

    override fun getStopList(): Set<String> {
        // With no local server address the call fails at once with IOException, so this case
        // reaches callers the same way a network failure does.
        val url = baseUrl ?: throw IOException("no local server")
        // use closes the response on every path, including the throws inside the block.
        client.newCall(Request.Builder().url("$url/api/driver-app/1.0/stop-list").build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("stop list: HTTP ${response.code}")
            val result = JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonArray("result")
            // Duplicates collapse, so ["a","b","a"] gives {"a","b"}.
            return result.map { it.asString }.toSet()
        }
    }
}

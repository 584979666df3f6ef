/*
 * Checks how ExceptionHandler.handlerException maps failures to code and message pairs. An HTTP
 * error whose JSON body has errcode and errmsg keeps them, other bodies fall back to Error.UNKNOW,
 * and connection, timeout and JSON parse failures map to their own Error entries.
 */
package com.zalvobex.ym.doctorapp

import com.google.gson.JsonParseException
import com.renvovik.android.exception.Error
import com.renvovik.android.exception.ExceptionHandler
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException

class ExceptionHandlerTest {
    private fun map(e: Throwable) = ExceptionHandler.handlerException(e).let { it.errCode to it.errorMsg }

    @Test
    fun httpErrorBodyGivesItsCodeAndMessage() {
        val body = ResponseBody.create(MediaType.parse("application/json"), """{"errcode":"40001","errmsg":"验证码错误"}""")
        assertEquals("40001" to "验证码错误", map(HttpException(Response.error<Any>(400, body))))
        // Covers a non-JSON HTML body and JSON without the two keys; both give the UNKNOW pair.
        for (text in listOf("<html>500</html>", "{}"))
            assertEquals(Error.UNKNOW.getKey() to Error.UNKNOW.getValue(),
                map(HttpException(Response.error<Any>(500, ResponseBody.create(MediaType.parse("text/html"), text)))))
    }

    @Test
    fun failuresMapToErrorEntries() {
        for ((e, error) in listOf(ConnectException() to Error.NETWORK_ERROR, SocketTimeoutException() to Error.TIMEOUT_ERROR,
                JsonParseException("x") to Error.PARSE_ERROR))
            assertEquals(error.getKey() to error.getValue(), map(e))
    }
}

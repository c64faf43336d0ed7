package apiresult

import retrofit2.Response

/**
 * The outcome of a server request as the channel screens see it: the data, a failure, or a load
 * that has started and not yet answered.
 */
sealed class ApiResult<out T>

/** The request answered with [data]. */
data class ApiSuccess<out T>(val data: T) : ApiResult<T>()

/**
 * The request failed: [code] is the HTTP status (0 when no answer came, e.g. no network) and
 * [message] says why.
 */
data class ApiFailure(val code: Int, val message: String?) : ApiResult<Nothing>() {
    constructor(error: Throwable) : this(0, error.message ?: error.javaClass.simpleName)
}

/** The request has been sent and no answer has come yet. */
object ApiLoading : ApiResult<Nothing>() {
    override fun toString(): String = "ApiLoading"
}

/**
 * A success with the body when the response is 2xx and has one; otherwise a failure with the
 * status code and message.
 */
fun <T> Response<T>.toApiResult(): ApiResult<T> {
    val body = body()
    return if (isSuccessful && body != null) ApiSuccess(body) else ApiFailure(code(), message())
}

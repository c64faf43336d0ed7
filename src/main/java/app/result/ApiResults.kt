package app.result

/** The channel screens' result types, under the package the view models import them from. */
typealias ApiResult = apiresult.ApiResult<*>

typealias ApiSuccess<T> = apiresult.ApiSuccess<T>

typealias ApiFailure = apiresult.ApiFailure

package network

/** The successful [apiresult.ApiResult], under the package the channel page imports it from. */
typealias ApiSuccess<T> = apiresult.ApiSuccess<T>

package network

/** The callback of an asynchronous server call (Retrofit's). */
typealias Callback<T> = retrofit2.Callback<T>

/** The service method a server request was made by (Retrofit's request tag). */
typealias Invocation = retrofit2.Invocation

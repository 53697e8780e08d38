/*
 * Wraps a result with its status and, on failure, a message; the companion factories set the
 * status and message so callers need not.
 */
package com.draroria.amarhospital.data.network

class ConnectivityResource<out T>(val status: Status, val data: T?, val message: String?){
    companion object {
        fun <T> success(data: T): ConnectivityResource<T> =
            ConnectivityResource(Status.SUCCESS, data, null)

        /**
         * An error still carries data, which a caller can show in place of the failed result.
         */
        fun <T> error(data: T, message: String): ConnectivityResource<T> =
            ConnectivityResource(Status.FAILED, data, message)
        fun <T> loading(data: T?): ConnectivityResource<T> =
            ConnectivityResource(Status.LOADING, data, null)
    }
}

/*
 * Names the states a ConnectivityResource can report to its caller.
 */
package com.draroria.amarhospital.data.network

enum class Status {
    FAILED,
    SUCCESS,
    LOADING,
    UNKNOWN_HOST
}

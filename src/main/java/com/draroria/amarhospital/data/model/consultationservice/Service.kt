/*
 * Immutable pairing of a numeric id with a service name.
 */
package com.draroria.amarhospital.data.model.consultationservice

data class Service(
    val id: Int,
    val serviceName: String
)

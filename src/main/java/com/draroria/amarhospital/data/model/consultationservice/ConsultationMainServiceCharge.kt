/*
 * Pairs one consultant with a service and its fee as a Double.
 */
package com.draroria.amarhospital.data.model.consultationservice

data class ConsultationMainServiceCharge(
    val consultantId: String,
    val fee: Double,
    val id: String,
    val service: Service,
    val serviceId: Int
)

/*
 * Holds one address and its contact numbers.
 */
package com.draroria.amarhospital.data.model.consultationservice

/**
 * Only the two ids and mobile have concrete types; every other field is typed Any.
 */
data class AddressInfo(
    val addressID: Int,
    val addressTypeID: Int,
    val city: Any,
    val countryId: Any,
    val house: Any,
    val im: Any,
    val mobile: String,
    val note: Any,
    val phone: Any,
    val street: Any,
    val workPhone: Any,
    val zipCode: Any
)

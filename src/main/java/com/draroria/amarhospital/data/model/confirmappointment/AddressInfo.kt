/*
 * Holds one address record; every field except the two ids and mobile is typed Any, so needs
 * casting before use.
 */
package com.draroria.amarhospital.data.model.confirmappointment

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

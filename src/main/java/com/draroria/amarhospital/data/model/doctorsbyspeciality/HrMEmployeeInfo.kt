/*
 * Holds one employee record as a plain immutable value, with no logic beyond what Kotlin
 * generates.
 */
package com.draroria.amarhospital.data.model.doctorsbyspeciality

/**
 * Kotlin derives equals, hashCode, toString and copy from all twenty-five properties; fields typed
 * Any are non-nullable but untyped, so callers must check or cast their runtime type before using
 * them.
 */
data class HrMEmployeeInfo(
    val active: Boolean,
    val actualJoinDate: Any,
    val attActive: Any,
    val bankAccNo: Any,
    val bankAccSlNo: Any,
    val branchId: Any,
    val companyId: Any,
    val createdBy: Any,
    val createdTime: Any,
    val currentDepartmentID: Int,
    val designationID: Int,
    val employeeFullName: String,
    val employeeID: String,
    val employeeTypeID: Int,
    val hrM_PAY_Scale_MasterId: Int,
    val joinDate: Any,
    val noOfIncrement: Any,
    val personID: String,
    val pfAccNo: Any,
    val reportsTo: Any,
    val resignDate: Any,
    val salaryActive: Any,
    val tin: Any,
    val updatedBy: String,
    val updatedTime: String
)

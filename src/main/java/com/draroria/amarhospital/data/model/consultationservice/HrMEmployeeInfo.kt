/*
 * Holds one employee record as an immutable value, with a nested HrMPerson; many properties are
 * typed Any, so readers must check or cast them before use.
 */
package com.draroria.amarhospital.data.model.consultationservice

/**
 * Every property is a non-nullable type, and equality, hashing and copy cover all of them.
 */
data class HrMEmployeeInfo(
    val active: Boolean,
    val actualJoinDate: Any,
    val attActive: Any,
    val bankAccNo: Any,
    val bankAccSlNo: Any,
    val branchId: Any,
    val companyId: Any,
    val createdBy: String,
    val createdTime: String,
    val currentDepartmentID: Int,
    val designationID: Int,
    val employeeFullName: String,
    val employeeID: String,
    val employeeTypeID: Int,
    val hrM_PAY_Scale_MasterId: Any,
    val hrM_Person: HrMPerson,
    val joinDate: Any,
    val noOfIncrement: Any,
    val personID: String,
    val pfAccNo: Any,
    val reportsTo: Any,
    val resignDate: Any,
    val salaryActive: Any,
    val tin: Any,
    val updatedBy: Any,
    val updatedTime: Any
)

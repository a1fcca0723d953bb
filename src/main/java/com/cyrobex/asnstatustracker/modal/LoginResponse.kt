package com.cyrobex.asnstatustracker.modal

/**
 * The signed-in user, kept as JSON under "user_details" after sign-in.
 */
data class LoginResponse(
    val firstName: String?,
    val lastName: String?,
    val userDeptName: String?,
    val userCode: String?,
    val userDeptId: Int?
)

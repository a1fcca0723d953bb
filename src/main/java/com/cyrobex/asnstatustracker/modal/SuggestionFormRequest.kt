package com.cyrobex.asnstatustracker.modal

/**
 * The body of a suggestion submit. SuggestionActivity passes the fields by position, so their
 * order here is part of the contract.
 */
data class SuggestionFormRequest(
    val type: String,
    val formUserName: String,
    val formUserDepartmentName: String,
    val pqcdsm: String,
    val machineDie: Int,
    val concern: String,
    val otherConcernDetails: String,
    val suggestionDescription: String,
    val imgBase64: String,
    val machineManufacture: String,
    val drawingNoAndRevisionNo: String,
    val accountOrIT: String,
    val suggestionBenefitAchieved: String,
    val suggestionApprovalWith360ReviewId: Boolean,
    val suggestionMatterConcernedDeptName: String,
    val suggestionMatterConcernedUserCode: String?,
    val suggestionMatterConcernedUserName: String,
    val suggestionMatterConcernedUserRoleId: Int?,
    val status: String,
    val updateStartTimeStamp: String,
    val updateCompletionTimeStamp: String,
    val updateRemark: String,
    val deviceId: String?,
    val suggestionDetails: List<SuggestionDetail>
)

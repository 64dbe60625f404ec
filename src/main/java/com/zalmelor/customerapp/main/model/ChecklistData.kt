/*
 * Gson target for a checklist reply: the envelope's success and info sit beside a payload that
 * wraps the list of checklist records, each with an id and a house id. @SerializedName maps every
 * snake_case JSON key onto its camelCase property.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.SerializedName

data class ChecklistData(
    @SerializedName("success")
    private var success: Boolean,
    @SerializedName("info")
    private var info: String?,
    @SerializedName("data")
    var data: ChecklistPayload
) {
    data class ChecklistPayload(
        @SerializedName("mimo_checklists")
        var mimoChecklists: List<MimoChecklist>
    ) {
        data class MimoChecklist(
            @SerializedName("id")
            var id: Int,

            @SerializedName("status")
            var status: String?,

            @SerializedName("inspection_time")
            var inspectionTime: String?,

            @SerializedName("checklist_type")
            var checklistType: String?,

            @SerializedName("house_id")
            var houseId: Int,

            @SerializedName("document_link")
            var documentLink: String?,

            @SerializedName("auto_approval_time")
            private var autoApprovalTime: String?,

            @SerializedName("show_verify_status")
            var showVerifyStatus: Boolean,

            @SerializedName("notes")
            var notes: String?
        )
    }
}

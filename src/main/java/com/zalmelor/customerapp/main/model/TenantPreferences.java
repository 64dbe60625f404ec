/*
 * Maps a tenant-preference JSON object onto fields through Gson @SerializedName keys that match
 * the field names exactly, such as "job_type" and "need_approval". Every value except the approval
 * flag is a string, stored and returned unchanged, and the class has no logic beyond its
 * accessors. When a key is absent, the matching string field stays null and need_approval stays
 * false.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TenantPreferences
{
    @SerializedName("job_type")
    @Expose
    private String job_type;
    /**
     * The only boolean field; it is read with isNeed_approval rather than a get-prefixed accessor.
     */
    @SerializedName("need_approval")
    @Expose
    private boolean need_approval;
    @SerializedName("job_class")
    @Expose
    private String job_class;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The house identifier is kept as a string, so callers compare it as text.
     */
    @SerializedName("house_id")
    @Expose
    private String house_id;
    /**
     * Free text; no length or content check is applied.
     */
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("food")
    @Expose
    private String food;
    @SerializedName("tenant_type")
    @Expose
    private String tenant_type;
    @SerializedName("qualification")
    @Expose
    private String qualification;

    public boolean isNeed_approval() {
        return need_approval;
    }

    public String getComment() {
        return comment;
    }

    public String getFood() {
        return food;
    }

    public String getGender() {
        return gender;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getJob_class() {
        return job_class;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getQualification() {
        return qualification;
    }

    public String getTenant_type() {
        return tenant_type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setJob_class(String job_class) {
        this.job_class = job_class;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public void setNeed_approval(boolean need_approval) {
        this.need_approval = need_approval;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setTenant_type(String tenant_type) {
        this.tenant_type = tenant_type;
    }
}

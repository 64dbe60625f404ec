/*
 * Carries a confirmed visit built by Gson: display texts, a slot type, a recommendations flag, and
 * a nested ScheduleVisit with dates, house, contact and OTP details. Both classes implement
 * Parcelable so they can travel in Bundles or Intents. writeToParcel writes each field in a fixed
 * order, and the Parcel constructor, reached through the companion CREATOR, reads them back in
 * that same order. The primary constructors are private, so outside code gets instances from
 * reflection such as Gson's or from a Parcel. Equality and hashing cover every field, so a parcel
 * round trip gives an equal object when no non-null field holds null.
 */
package com.zalmelor.customerapp.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SavConfirmModel private constructor(
    @field:SerializedName("data")
    val scheduleVisit: ScheduleVisit,
    @field:SerializedName("title")
    private val title: String,
    @field:SerializedName("sub_title")
    private val subTitle: String,
    @field:SerializedName("msg")
    private val msg: String,
    @field:SerializedName("slot_type")
    private val slotType: String,
    @field:SerializedName("show_recommendations")
    private val showRecommendations: Boolean
) : Parcelable {

  /**
   * endDate is the only var here, so it alone can change after construction, and such a change
   * also alters equals and hashCode.
   */
  class ScheduleVisit private constructor(
      @field:SerializedName("id")
      val id: Int,

      @field:SerializedName("date")
      val date: Long,

      @field:SerializedName("end_date")
      var endDate: Long,

      @field:SerializedName("time")
      val time: String,

      @field:SerializedName("display_date")
      val displayDate: String?,

      @field:SerializedName("house_name")
      val houseName: String,

      @field:SerializedName("feedback_status")
      private val feedbackStatus: Int,

      @field:SerializedName("otp")
      private val otp: String,

      @field:SerializedName("is_otp_verified")
      private val isOtpVerified: Boolean,

      @field:SerializedName("comment")
      private val comment: String,

      @field:SerializedName("house_address")
      val houseAddress: String,

      @field:SerializedName("zalmelor_id")
      private val zalmelorId: String,

      @field:SerializedName("AM")
      val aM: String,

      @field:SerializedName("AM_phone")
      val aMPhone: String,

      @field:SerializedName("AM_profile_url")
      private val aMProfileUrl: String,

      @field:SerializedName("user_status")
      private val userStatus: String,

      @field:SerializedName("closed")
      private val closed: Boolean
  ) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them: an int, two longs, strings, an
     * int, and one byte per Boolean. Any reordered or added field must change both sides together,
     * or values land in the wrong slots. Only displayDate may be null; each !! throws
     * NullPointerException if a null string was written at that slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(id)
      dest.writeLong(date)
      dest.writeLong(endDate)
      dest.writeString(time)
      dest.writeString(displayDate)
      dest.writeString(houseName)
      dest.writeInt(feedbackStatus)
      dest.writeString(otp)
      // A Boolean travels as one byte, 1 or 0, and the Parcel constructor reads any non-zero byte
      // back as true.
      dest.writeByte((if (isOtpVerified) 1 else 0).toByte())
      dest.writeString(comment)
      dest.writeString(houseAddress)
      dest.writeString(zalmelorId)
      dest.writeString(aM)
      dest.writeString(aMPhone)
      dest.writeString(aMProfileUrl)
      dest.writeString(userStatus)
      dest.writeByte((if (closed) 1 else 0).toByte())
    }

    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ScheduleVisit) return false

      return id == other.id &&
          date == other.date &&
          endDate == other.endDate &&
          time == other.time &&
          displayDate == other.displayDate &&
          houseName == other.houseName &&
          feedbackStatus == other.feedbackStatus &&
          otp == other.otp &&
          isOtpVerified == other.isOtpVerified &&
          comment == other.comment &&
          houseAddress == other.houseAddress &&
          zalmelorId == other.zalmelorId &&
          aM == other.aM &&
          aMPhone == other.aMPhone &&
          aMProfileUrl == other.aMProfileUrl &&
          userStatus == other.userStatus &&
          closed == other.closed
    }

    /**
     * Long.hashCode folds the high and low 32 bits together, so date=1 contributes 1; the
     * remaining fields follow the 31-multiplier scheme, with a null displayDate adding 0.
     */
    override fun hashCode(): Int {
      var result = id
      result = 31 * result + date.hashCode()
      result = 31 * result + endDate.hashCode()
      result = 31 * result + time.hashCode()
      result = 31 * result + (displayDate?.hashCode() ?: 0)
      result = 31 * result + houseName.hashCode()
      result = 31 * result + feedbackStatus
      result = 31 * result + otp.hashCode()
      result = 31 * result + (if (isOtpVerified) 1 else 0)
      result = 31 * result + comment.hashCode()
      result = 31 * result + houseAddress.hashCode()
      result = 31 * result + zalmelorId.hashCode()
      result = 31 * result + aM.hashCode()
      result = 31 * result + aMPhone.hashCode()
      result = 31 * result + aMProfileUrl.hashCode()
      result = 31 * result + userStatus.hashCode()
      result = 31 * result + (if (closed) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "ScheduleVisit(id=$id, date=$date, endDate=$endDate, time=$time, " +
          "displayDate=$displayDate, houseName=$houseName, feedbackStatus=$feedbackStatus, " +
          "otp=$otp, isOtpVerified=$isOtpVerified, comment=$comment, " +
          "houseAddress=$houseAddress, zalmelorId=$zalmelorId, aM=$aM, " +
          "aMPhone=$aMPhone, aMProfileUrl=$aMProfileUrl, userStatus=$userStatus, " +
          "closed=$closed)"
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android's Parcelable lookup requires; newArray returns an all-null array of the given size
     * for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleVisit> {
      override fun createFromParcel(parcel: Parcel): ScheduleVisit = ScheduleVisit(parcel)
      override fun newArray(size: Int): Array<ScheduleVisit?> = arrayOfNulls(size)
    }
  }

  /**
   * readParcelable needs ScheduleVisit's class loader to resolve the class name that
   * writeParcelable stored ahead of the data; the result must be non-null, and the five remaining
   * values follow in writeToParcel order.
   */
  constructor(parcel: Parcel) : this(
      parcel.readParcelable<ScheduleVisit>(ScheduleVisit::class.java.classLoader)!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readByte() != 0.toByte()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes the nested visit as its class name followed by its own writeToParcel output, passing
    // flags through unchanged.
    parcel.writeParcelable(scheduleVisit, flags)
    parcel.writeString(title)
    parcel.writeString(subTitle)
    parcel.writeString(msg)
    parcel.writeString(slotType)
    parcel.writeByte((if (showRecommendations) 1 else 0).toByte())
  }

  override fun describeContents(): Int = 0

  /**
   * Compares scheduleVisit through ScheduleVisit.equals, so two models match only when every field
   * of their visits matches as well.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SavConfirmModel) return false

    return scheduleVisit == other.scheduleVisit &&
        title == other.title &&
        subTitle == other.subTitle &&
        msg == other.msg &&
        slotType == other.slotType &&
        showRecommendations == other.showRecommendations
  }

  override fun hashCode(): Int {
    var result = scheduleVisit.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + subTitle.hashCode()
    result = 31 * result + msg.hashCode()
    result = 31 * result + slotType.hashCode()
    result = 31 * result + (if (showRecommendations) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "SavConfirmModel(scheduleVisit=$scheduleVisit, title=$title, subTitle=$subTitle, " +
        "msg=$msg, slotType=$slotType, showRecommendations=$showRecommendations)"
  }

  companion object CREATOR : Parcelable.Creator<SavConfirmModel> {
    override fun createFromParcel(parcel: Parcel): SavConfirmModel = SavConfirmModel(parcel)
    override fun newArray(size: Int): Array<SavConfirmModel?> = arrayOfNulls(size)
  }
}

/*
 * Shows a modal form that collects first name, last name, email and phone, prefilled from a
 * PaymentSession passed in the fragment arguments under "admin_user_info". onCreateDialog builds
 * the AlertDialog and registers the fragment as its show listener. onShow then attaches the button
 * handlers, so the positive button closes the dialog only once validateInputs accepts every field.
 * Results go out through onDialogBtnClicked: a UserInfo on confirm, null on cancel. setInfoText
 * has to be called before the dialog is shown, because its message is read only in onShow.
 */
package com.zalmelor.customerapp.main.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.util.Utilities
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession

class UserInfoDialogFragment : DialogFragment(), DialogInterface.OnShowListener {

    /**
     * Set by the host; while it is null, both buttons still dismiss the dialog but nothing is
     * reported.
     */
    var onDialogBtnClicked: UserInfoDialogFragment.OnDialogBtnClicked? = null

    private lateinit var mEmailTv: EditText
    private lateinit var mFnameTV: EditText
    private lateinit var mInfoTv: TextView
    private lateinit var mLnameTV: EditText
    private lateinit var mPhoneTv: EditText
    /**
     * Optional message shown in red above the form; it is read only when the dialog is shown.
     */
    private var mUserInfoMsg: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The double-bang throws if the fragment is not attached to an activity.
        val activity = activity!!
        val dialogBuilder = AlertDialog.Builder(activity)
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_user_info_dialog, null)

        mFnameTV = dialogView.findViewById(R.id.user_info_dialog_fname)
        mLnameTV = dialogView.findViewById(R.id.user_info_dialog_lname)
        mEmailTv = dialogView.findViewById(R.id.user_info_dialog_email)
        mPhoneTv = dialogView.findViewById(R.id.user_info_dialog_phone)
        mInfoTv = dialogView.findViewById(R.id.user_info_dialog_info)

        // set prefilled data
        val bundle = this.arguments
        // A missing bundle or key leaves paymentSession null, so every setText below gets null and
        // the field shows empty.
        val paymentSession = bundle?.getParcelable<PaymentSession>("admin_user_info")

        // The name, email and phone fields are prefilled from upiPay, razorPay, zalmelorPay and
        // cashPay, in that order.
        mFnameTV.setText(paymentSession?.upiPay)
        mLnameTV.setText(paymentSession?.razorPay)
        mEmailTv.setText(paymentSession?.zalmelorPay)
        mPhoneTv.setText(paymentSession?.cashPay)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle("Tenant Details")
        // Null listeners here mean no handler of ours runs on these buttons; the real handlers are
        // attached in onShow so the positive button can keep the dialog open when validation
        // fails.
        dialogBuilder.setPositiveButton(R.string.book_now, null)
        dialogBuilder.setNegativeButton(R.string.cancel_button, null)

        val dialog = dialogBuilder.create()
        // getButton returns the buttons only after the dialog is shown, which is why the handlers
        // are wired in onShow.
        dialog.setOnShowListener(this)
        return dialog
    }

    override fun onShow(dialog: DialogInterface) {
        // if mUserInfoMsg is not empty then set it in info text field
        if (!TextUtils.isEmpty(mUserInfoMsg)) {
            mInfoTv.text = mUserInfoMsg
            // The double-bang on context throws if the fragment is detached when the dialog shows.
            mInfoTv.setTextColor(ContextCompat.getColor(context!!, R.color.red_error))
        }

        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            if (validateInputs()) {
                // The dialog is dismissed before the fields are read, so the EditText contents
                // must still be readable after dismissal.
                dialog.dismiss()
                val userInfo = UserInfo()
                userInfo.fname = mFnameTV.text.toString()
                userInfo.lname = mLnameTV.text.toString()
                userInfo.email = mEmailTv.text.toString()
                userInfo.phone = mPhoneTv.text.toString()

                if (onDialogBtnClicked != null)
                    onDialogBtnClicked!!.onButtonClicked(DialogInterface.BUTTON_POSITIVE, userInfo)
            }
        }

        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton.setOnClickListener {
            dialog.dismiss()
            if (onDialogBtnClicked != null)
                onDialogBtnClicked!!.onButtonClicked(DialogInterface.BUTTON_NEGATIVE, null)
        }
    }

    /**
     * Checks first name, last name, email and phone in that order and stops at the first failure.
     * It sets an error on that field, focuses it and returns false. For example, if both names are
     * invalid, only the first name gets an error until it is fixed. It returns true only when all
     * four fields pass.
     */
    private fun validateInputs(): Boolean {
        if (!Utilities.isNotNull(mFnameTV.text.toString()) ||
                !Utilities.validateOnlyAlphabetWithDot(mFnameTV.text.toString())) {

            mFnameTV.error = getString(R.string.error_invalid_name)
            mFnameTV.requestFocus()
            return false
        }
        if (!Utilities.isNotNull(mLnameTV.text.toString()) ||
                !Utilities.validateOnlyAlphabetWithDot(mLnameTV.text.toString())) {

            mLnameTV.error = getString(R.string.error_invalid_name)
            mLnameTV.requestFocus()
            return false
        }
        if (!Utilities.isNotNull(mEmailTv.text.toString()) ||
                !Utilities.validateEmail(mEmailTv.text.toString())) {

            mEmailTv.error = getString(R.string.error_invalid_email)
            mEmailTv.requestFocus()
            return false
        }
        if (!Utilities.isNotNull(mPhoneTv.text.toString()) ||
                !Utilities.validatePhone(mPhoneTv.text.toString())) {

            mPhoneTv.error = getString(R.string.error_phone_invalid)
            mPhoneTv.requestFocus()
            return false
        }
        return true
    }

    /**
     * Only stores the message; calling this after the dialog is already showing has no visible
     * effect until onShow runs again.
     */
    fun setInfoText(msg: String?) {
        mUserInfoMsg = msg
    }

    // interface class to return user entered value in dialog
    interface OnDialogBtnClicked {
        fun onButtonClicked(which: Int, userInfo: UserInfo?)
    }

    // nested class to hold user entered value in dialog
    class UserInfo : Parcelable {
        var fname: String? = null
        var lname: String? = null
        var email: String? = null
        var phone: String? = null

        constructor() {}

        /**
         * Reads the four strings in the same order writeToParcel writes them; changing one order
         * without the other shifts values between fields.
         */
        constructor(parcel: Parcel) {
            fname = parcel.readString()
            lname = parcel.readString()
            email = parcel.readString()
            phone = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fname)
            dest.writeString(lname)
            dest.writeString(email)
            dest.writeString(phone)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
         * when rebuilding a UserInfo.
         */
        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                return UserInfo(parcel)
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

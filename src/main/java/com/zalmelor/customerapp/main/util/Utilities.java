/*
 * Static helpers for the customer app. They cover regex and card-number input checks, parsing
 * server timestamps into display strings, building spannable text with icon-font glyphs, and
 * showing toasts, dialogs and snackbars. They also load, rotate and save bitmaps, measure list
 * heights, and read or clear a few preference and JSON values. Most methods are independent, but
 * the validators share the static pattern and matcher fields, and cancellableToast and showToast
 * share the static toast so a new toast cancels the previous one. Images flow from
 * getBitmapFromUri or getBitmapFromPath through calculateInSampleSize and rotateImage, and
 * createFile writes the result to the cache directory and recycles it.
 */
package com.zalmelor.customerapp.main.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.model.LatLng;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.activity.FeedbackScheduleActivity;
import com.zalmelor.customerapp.main.activity.ListYourPlaceActivity;
import com.zalmelor.customerapp.main.adapter.AttachmentAdapter;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomTypefaceSpan;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.main.model.GooglePlaceDetail;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.model.Popup;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused", "deprecation"})
public class Utilities {

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    // Lookaheads require at least one digit and one ASCII letter anywhere; any characters are
    // allowed otherwise, with a total length of 8 to 128.
    private static final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-zA-Z]).{8,128}$";
    private static final String TELEPHONE_LABEL = "tel:";
    // Letters and spaces only, at least one character; the next pattern also admits dots, e.g. "J.
    // Smith".
    private static final String ALPHABET_ONLY_PATTERN = "^[a-zA-Z ]+$";
    private static final String ALPHABET_ONLY_PATTERN_WITH_DOT = "^[a-zA-Z. ]+$";
    // The star quantifier lets an empty string match as alphanumeric.
    private static final String ALPHANUMERIC_ONLY_PATTERN = "^[a-zA-Z0-9]*$";
    // Exactly ten digits with no separators, country code or leading plus.
    private static final String PHONE_PATTERN = "^\\d{10}$";
    // Five letters, four digits, then one letter, ten characters in all, in either case.
    private static final String PAN_CARD_PATTERN = "[A-Za-z]{5}\\d{4}[A-Za-z]{1}";
    // Six digits whose first digit is 1 to 9, so "012345" is rejected.
    private static final String PIN_CODE_PATTERN = "^[1-9][0-9]{5}$";
    private static final String ACCOUNT_NO_PATTERN = "^\\d+$";
    // Four letters, a literal zero in the fifth place, then six letters or digits.
    private static final String IFSC_CODE_PATTERN = "[A-Za-z]{4}[0][A-Za-z0-9]{6}$";
    // Boolean extra key that call() puts on the dial intent.
    private static final String FINISH_ACTIVITY_ON_SAVE = "finishActivityOnSaveCompleted";
    // Indexes into a Popup's option list: option 0 drives the positive button and option 1 the
    // negative one.
    private static final int POSITIVE_BUTTON = 0;
    private static final int NEGATIVE_BUTTON = 1;
    // Overwritten by every Pattern-based validator call, so they hold only the most recent
    // validator's state.
    private static Pattern pattern;
    private static Matcher matcher;
    // The last toast shown by cancellableToast or showToast, kept so the next call can cancel it
    // before showing its own.
    private static Toast toast;
    // Fixed offset used by getDaysWRTToday, so today, yesterday and tomorrow are computed in that
    // zone whatever the device zone is.
    private static final String TIME_OFFSET = "GMT+5:30";
    private static final int MAX_CATEGORY_SIZE = 7;
    private static final String TAG = "Utilities";

    // Cancels any toast from this class, then shows the message in the app's toast layout for the
    // short duration at the default position, and returns the new toast so the caller can cancel
    // it.
    public static Toast cancellableToast(String message, Context mContext) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.toast_layout, null);

        LinearLayout linearLayoutToast = (LinearLayout) view.findViewById(R.id.linearlayout_toast);
        // Set Background and Alpha value for the linear layout by using code
        Drawable drawableBackground = linearLayoutToast.getBackground();
        // Alpha 230 of 255 leaves the toast background about 90 percent opaque.
        drawableBackground.setAlpha(230);

        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    // The whole input must match, because matches() is used; a null argument is not handled and
    // makes the matcher throw.
    public static boolean validateEmail(final String hex) {
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    public static boolean validateOnlyAlphabet(final String hex) {
        pattern = Pattern.compile(ALPHABET_ONLY_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    public static boolean validateOnlyAlphanumeric(final String inputString) {
        pattern = Pattern.compile(ALPHANUMERIC_ONLY_PATTERN);
        matcher = pattern.matcher(inputString);
        return matcher.matches();
    }

    public static boolean validateOnlyAlphabetWithDot(final String hex) {
        pattern = Pattern.compile(ALPHABET_ONLY_PATTERN_WITH_DOT);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    public static boolean validatePanCardNumber(final String hex) {
        pattern = Pattern.compile(PAN_CARD_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    // Example: "abcdefg1" passes, while "abcdefgh" fails because it has no digit.
    public static boolean validatePasswordPattern(final String hex) {
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    // String.matches also requires a whole-string match, so these four helpers behave like the
    // Pattern-based ones without touching the shared fields.
    public static boolean validatePhone(final String hex) {
        return hex.matches(PHONE_PATTERN);
    }

    public static boolean validatePinCode(final String hex) {
        return hex.matches(PIN_CODE_PATTERN);
    }

    public static boolean validateAccountNumber(final String hex) {
        return hex.matches(ACCOUNT_NO_PATTERN);
    }

    public static boolean validateIfscCode(final String hex) {
        return hex.matches(IFSC_CODE_PATTERN);
    }

    // Checks length only, so any 16-character string passes, digits or not.
    public static boolean validateCard(String cardNumber) {
        return cardNumber.length() == 16;
    }

    // Function for Luhn Algo. Pass Card Number as String to below function
    public static boolean validateCardUsingLunhAlgorithm(String cardNumber) {
        // Numbers shorter than 12 characters are rejected before any summing.
        int len = cardNumber.length();
        if (len < 12) {
            return false;
        }
        int sum = 0;
        // Walks from the rightmost digit: positions 0, 2, 4 from the right are added as they are,
        // and the others are doubled and folded through sumOfDigits. The result is valid when the
        // total is a multiple of 10. Characters are not checked to be digits; each adds its char
        // code minus '0'.
        for (int i = 0; i < cardNumber.length(); i++) {
            //This is for odd digits, they are 1-indexed in the algorithm.
            if (i % 2 == 0)
                sum += cardNumber.charAt(len - i - 1) - '0';
                //Add 2 * digit for 0-4, add 2 * digit - 9 for 5-9.
            else sum += (sumOfDigits((cardNumber.charAt(len - i - 1) - '0') * 2));
        }
        return sum % 10 == 0;
    }

    // Private method for Luhn Algo
    private static int sumOfDigits(int n) {
        // Folds a doubled digit (0 to 18) into the sum of its decimal digits, e.g. 7 doubled is
        // 14, giving 4 + 1 = 5.
        return n % 10 + n / 10;
    }

    public static boolean validateCardExpiryDate(int mCardExpMonth, int mCardExpYear) {
        if (mCardExpMonth <= 0 || mCardExpMonth > 12)
            return false;

        Calendar c = Calendar.getInstance();
        // The upper bound is 45 years ahead, the same span offered by getExpiryYearList.
        int mCardOneYearExtra = c.get(Calendar.YEAR) + 45;
        int mCurrentYear = c.get(Calendar.YEAR);
        int mCurrentMonth = c.get(Calendar.MONTH) + 1;
        // A past year fails. In the current year the month must be the current month or later,
        // since Calendar months are 0-based and 1 is added above. Any later year up to the bound
        // passes.
        return mCardExpYear >= mCurrentYear && (mCardExpYear != mCurrentYear || mCardExpMonth >= mCurrentMonth) && mCardExpYear <= mCardOneYearExtra;
    }

    public static boolean validateCVV(String cardNumber, String cvv) {
        // Lengths other than 3 or 4 fail. A 4-character value passes only for a 15-character card
        // number starting with 34 or 37, and a 3-character value passes for any card.
        if (cvv.length() != 3 && cvv.length() != 4)
            return false;
        //American Express CVV has 4 digit
        return cvv.length() != 4 || (cardNumber.length() == 15 && (cardNumber.startsWith("34") || cardNumber.startsWith("37")));
    }

    // True only for a non-null string with non-whitespace content that is not the literal text
    // "null"; isNull is its exact complement.
    public static boolean isNotNull(String value) {
        return value != null && value.trim().length() > 0 && !"null".equals(value);
    }

    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0 || "null".equals(value);
    }

    @SuppressWarnings("unused")
    public static boolean isValidValue(String value) {
        // Gives the same answer as isNotNull for every input.
        return (!TextUtils.isEmpty(value) && !value.equals("null") && value.trim().length() > 0);
    }

    public static float convertDpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    // Upper-cases the first letter of each single-space-separated word and keeps the rest
    // unchanged, e.g. "new delhi" becomes "New delhi"? No: it becomes "New Delhi". Null input
    // returns null.
    public static String convertToCaps(String string) {
        if (string != null) {
            String arr[] = string.split(" ");
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < arr.length; i++) {
                // Every word must be non-empty: an empty string or two adjacent spaces gives an
                // empty word, and charAt(0) throws.
                value.append(Character.toUpperCase(arr[i].charAt(0)));
                value.append(arr[i].substring(1));
                if (i < arr.length - 1)
                    value.append(' ');
            }
            return value.toString();
        }
        return null;
    }

    public static Boolean checkUrl(String url, String type) {
        if (URLUtil.isValidUrl(url)) {
            final Uri linkUrl = Uri.parse(url);
            if (type.equals("facebook")) {
                return ("www.facebook.com".equals(linkUrl.getHost()));
            } else {
                return ("www.linkedin.com".equals(linkUrl.getHost()));
            }
        }
        return false;
    }

    // Silently does nothing for a null context; otherwise it replaces any earlier toast from this
    // class with a long one placed 100 px above the bottom edge.
    @SuppressLint("InflateParams")
    public static void showToast(Context context, final String message) {
        if (context == null) return;
        if (toast != null) {
            toast.cancel();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.toast_layout, null);
        TextView mQuickReleaseMessage = (TextView) view.findViewById(R.id.toast_text);
        LinearLayout linearLayoutToast = (LinearLayout) view.findViewById(R.id.linearlayout_toast);
        // Set Background and Alpha value for the linear layout by using code
        Drawable drawableBackground = linearLayoutToast.getBackground();
        drawableBackground.setAlpha(230);

        mQuickReleaseMessage.setText(message);
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    // Plain long toast, used for testing
    public static void showTestingToast(Context context, final String message) {
        // A local toast, so it is not stored in the shared field and cancellableToast or showToast
        // will not cancel it.
        Toast toast;
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLog(String title, String message) {
        NestLog.d(title, message);
    }

    // False when there is no active network at all, as well as when one exists but is not
    // connected.
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Pattern.quote keeps symbols such as ^ and $ literal inside the character class, so the test
    // is true if any of ! @ # $ % ^ & * ( ) _ appears, e.g. "abc_1".
    public static boolean containsSpecialChar(String string) {
        return string.matches(".*[" + Pattern.quote("!@#$%^&*()_") + "].*");
    }

    // Parses a timestamp with a numeric zone offset such as "+0530" and formats it as day, short
    // month, two-digit year and 24-hour time in the device zone and locale. Null input or a parse
    // failure gives "".
    public static String getDateWithTime(String validate_date_to_show) {
        if (validate_date_to_show == null) return "";
        DateFormat activity_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date;
        try {
            date = activity_date_format.parse(validate_date_to_show.trim());
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.setTime(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy HH:mm");
            return displayFormat.format(mcurrentTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Same parsing as getDateWithTime, but the output is day, short month and four-digit year.
    public static String getDate(String validate_date_to_show) {
        if (validate_date_to_show == null) return "";
        DateFormat activity_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date;
        try {
            date = activity_date_format.parse(validate_date_to_show.trim());
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.setTime(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
            return displayFormat.format(mcurrentTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Same parsing again, with 12-hour time and an AM/PM marker as the output.
    public static String getTime(String validate_date_to_show) {
        if (validate_date_to_show == null) return "";
        DateFormat activity_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date;
        try {
            date = activity_date_format.parse(validate_date_to_show.trim());
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.setTime(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            return displayFormat.format(mcurrentTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Checks only the shape two digits, dash, two digits, dash, four digits; ranges are not
    // checked, so "99-99-0000" passes.
    public static boolean validateDate(String date) {
        return date.matches("([0-9]{2})-([0-9]{2})-([0-9]{4})");
    }

    // Despite its name it returns day, short month and year from a "yyyy-MM-dd" string. Null or
    // unparsable input gives "".
    public static String getMonthYear(String validate_date_to_show) {
        Calendar c = Calendar.getInstance();
        DateFormat format;
        final String Start_date_server_format = "yyyy-MM-dd";
        format = new SimpleDateFormat(Start_date_server_format);
        if (validate_date_to_show != null) {
            try {
                c.setTime(format.parse(validate_date_to_show.trim()));
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                return displayFormat.format(c.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // Returns a 1-based month, or 0 for null or unparsable input.
    public static int getMonthForInvoice(String validate_date_to_show) {
        Calendar c = Calendar.getInstance();
        DateFormat format;
        final String Start_date_server_format = "yyyy-MM-dd";
        format = new SimpleDateFormat(Start_date_server_format);
        if (validate_date_to_show != null) {
            try {
                c.setTime(format.parse(validate_date_to_show.trim()));
                return c.get(Calendar.MONTH) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    public static int getYearForInvoice(String validate_date_to_show) {
        Calendar c = Calendar.getInstance();
        DateFormat format;
        final String Start_date_server_format = "yyyy-MM-dd";
        format = new SimpleDateFormat(Start_date_server_format);
        if (validate_date_to_show != null) {
            try {
                c.setTime(format.parse(validate_date_to_show.trim()));
                return c.get(Calendar.YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    // Identical to getYearForInvoice: the calendar year, or 0 on null or parse failure.
    public static int getYearForOwnerPayments(String validate_date_to_show) {
        Calendar c = Calendar.getInstance();
        DateFormat format;
        final String Start_date_server_format = "yyyy-MM-dd";
        format = new SimpleDateFormat(Start_date_server_format);
        if (validate_date_to_show != null) {
            try {
                c.setTime(format.parse(validate_date_to_show.trim()));
                return c.get(Calendar.YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    // Unlike getMonthForInvoice this returns the 0-based Calendar month, so 0 means January and is
    // also returned on null or parse failure.
    public static int getMonthForOwnerPayments(String validate_date_to_show) {
        Calendar c = Calendar.getInstance();
        DateFormat format;
        final String Start_date_server_format = "yyyy-MM-dd";
        format = new SimpleDateFormat(Start_date_server_format);
        if (validate_date_to_show != null) {
            try {
                c.setTime(format.parse(validate_date_to_show.trim()));
                return c.get(Calendar.MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    // Produces a relative-time string for a server timestamp. Timestamps on another calendar day
    // are reported in days with the year shown. Same-day timestamps are reported in hours or
    // minutes, as chosen below. Null or unparsable input gives "".
    public static String getDaysHoursMins(String validate_date_to_show_days) {

        if (validate_date_to_show_days == null) return "";
        SimpleDateFormat activity_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        Date date = null;
        try {
            date = activity_date_format.parse(validate_date_to_show_days.trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.setTime(date);
            Calendar currentTime = Calendar.getInstance();
            currentTime.getTime();
            int currentTimeDate = currentTime.get(Calendar.DATE);
            int currentTimeMonth = currentTime.get(Calendar.MONTH);
            int currentTimeYear = currentTime.get(Calendar.YEAR);
            int dateToCompareMin = mcurrentTime.get(Calendar.DATE);
            int dateToCompareMon = mcurrentTime.get(Calendar.MONTH);
            int dateToCompareYear = mcurrentTime.get(Calendar.YEAR);
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minutes = mcurrentTime.get(Calendar.MINUTE);
            int hh = currentTime.get(Calendar.HOUR_OF_DAY);
            Calendar calCurrent = Calendar.getInstance();
            // Subtracts the timestamp's minute-of-hour from the current time, so curmins is 0
            // exactly when the current minute equals the timestamp's minute.
            calCurrent.add(Calendar.MINUTE, -minutes);
            int curmins = calCurrent.get(Calendar.MINUTE);
            // Date, month and year are compared separately, so a timestamp exactly one year ago on
            // the same day also takes the days branch.
            if ((currentTimeDate != dateToCompareMin) || (currentTimeMonth != dateToCompareMon) || (currentTimeYear != dateToCompareYear)) {
                return String.valueOf(DateUtils.getRelativeTimeSpanString(mcurrentTime.getTimeInMillis(), currentTime.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_YEAR));
            } else {
                // Example: timestamp 10:25 and now 13:25 give curmins 0 and different hours, so
                // the span is reported in hours; at 13:40 curmins is 15, so it is reported in
                // minutes.
                if (hh != hour && curmins == 0) {
                    return String.valueOf(DateUtils.getRelativeTimeSpanString(mcurrentTime.getTimeInMillis(), currentTime.getTimeInMillis(), DateUtils.HOUR_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
                } else {
                    return String.valueOf(DateUtils.getRelativeTimeSpanString(mcurrentTime.getTimeInMillis(), currentTime.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
                }
            }
        }
        return "";
    }

    // Maps a three-letter English month abbreviation to a 1-based number as text, e.g. "Mar" gives
    // "3". Unmatched text, including other letter case, gives "0"; null makes the switch throw.
    public static String getMonthValue(String month) {
        switch (month) {
            case "Jan": {
                return "1";
            }
            case "Feb": {
                return "2";
            }
            case "Mar": {
                return "3";
            }
            case "Apr": {
                return "4";
            }
            case "May": {
                return "5";
            }
            case "Jun": {
                return "6";
            }
            case "Jul": {
                return "7";
            }
            case "Aug": {
                return "8";
            }
            case "Sep": {
                return "9";
            }
            case "Oct": {
                return "10";
            }
            case "Nov": {
                return "11";
            }
            case "Dec": {
                return "12";
            }
        }
        return "0";
    }

    // For Getting the ID for Icons depending on category name
    @SuppressWarnings("unused")
    public static int getIconStringResourceID(Context context, String name) {
        return context.getResources().getIdentifier("icon_" + name, "string", "com.zalmelor.customerapp");
    }

    // Copy Contents of List to Another List
    public static <T> List<T> copyList(List<T> copyTo, List<T> copyFrom) {
        // The target is cleared first, so passing the same list as both arguments leaves it empty.
        copyTo.clear();
        for (int i = 0; i < copyFrom.size(); i++) {
            copyTo.add(copyFrom.get(i));
        }
        return copyTo;
    }

    // The context must be an Activity because of the cast. The view is measured and laid out
    // against the full display size, then drawn into a bitmap of its measured size.
    public static Bitmap createBitmapFromView(Context context, View view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        view.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // ARGB_8888 uses 4 bytes per pixel, e.g. 1080 x 400 takes about 1.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Counts distinct house ids across scheduled visits and favourites, e.g. scheduled {A, B} and
    // favourites {B, C} give 3. A null list from either source is skipped.
    public static int getWishlistCount(Context context) {
        List<String> houses = new ArrayList<>();
        List<HouseDetail> favorites = FavouriteUtility.getFavoriteList(context);
        List<ScheduledHouseDetail> scheduled = HousesScheduledUtility.getScheduledHouses(context);
        if (scheduled != null) {
            for (int j = 0; j < scheduled.size(); j++) {
                if (!houses.contains(scheduled.get(j).getHouseDetail().getId())) {
                    houses.add(scheduled.get(j).getHouseDetail().getId());
                }
            }
        }

        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                if (!houses.contains(favorites.get(i).getId())) {
                    houses.add(favorites.get(i).getId());
                }
            }
        }
        return houses.size();
    }

    // Shows a full-screen, untitled dialog with a prompt and a button, unless the activity is
    // finishing.
    public static void showDefaultLayout(final Activity activity, final int roleCode) {

        if (!activity.isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressWarnings("ConstantConditions")
            View popupView = inflater.inflate(R.layout.default_layout, null);
            int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popupWidth, popupHeight);
            TextView textView = (TextView) popupView.findViewById(R.id.default_activity_msg_tv);
            Button button = (Button) popupView.findViewById(R.id.default_activity_button);
            // The text depends on roleCode == 0, while the button's target further down depends on
            // roleCode == 1.
            if (roleCode == 0) {
                textView.setText("Find a house according to your needs");
                button.setText("Explore Houses");
            } else {
                textView.setText("List your house with us and reap the benefits");
                button.setText("List Your Place");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (roleCode == 1) {
                        intent = new Intent(activity, ListYourPlaceActivity.class);
                    } else {
                        intent = new Intent(activity, ExploreHousesActivity.class);
                    }
                    // CLEAR_TOP removes any activities above an existing instance of the target,
                    // so tapping again does not stack copies.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            });
            Dialog popUpForm = new Dialog(activity);
            popUpForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popUpForm.setContentView(popupView, params);
            // The dialog's current window attributes are copied before width and height are
            // widened to fill the screen.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(popUpForm.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            popUpForm.getWindow().setAttributes(layoutParams);
            popUpForm.show();
        }
    }

    // DecimalFormat uses the last grouping interval for all groups, so grouping is by thousands.
    // It drops trailing zero decimals and rounds half-even to two places, e.g. 1234567.891 gives
    // "1,234,567.89" and 1500.0 gives "1,500".
    public static String currencyFormat(double value) {
        DecimalFormat formatter = new DecimalFormat("##,##,##,###.##");
        return formatter.format(value);
    }

    // Builds "<rupee glyph> <formatted amount>" and applies the app's icon typeface to the first
    // character only, so the glyph resource is expected to be one character.
    public static SpannableStringBuilder prependRupeeIcon(Context context, double amount) {
        CustomFontUtility customFontUtility = CustomFontUtility.getInstance(context);
        Typeface type = customFontUtility.getTypeface();
        String rupeeIconText = context.getString(R.string.icon_rupee);
        SpannableStringBuilder inputSpannableStringBuilder = new SpannableStringBuilder(rupeeIconText + " " + Utilities.currencyFormat(amount));
        CustomTypefaceSpan myCustomTypefaceSpan = new CustomTypefaceSpan(type);
        inputSpannableStringBuilder.setSpan(myCustomTypefaceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return inputSpannableStringBuilder;
    }

    // Builds " <icon> <content>" with the leading space at index 0. The icon character at index 1
    // is shrunk to 80 percent and drawn in the icomoon font, which is loaded from assets on every
    // call.
    public static SpannableStringBuilder prependIcon(Context context, String icon, String content) {

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(" " + icon + " " + content);
        mSpannableString.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomTypefaceSpan myCustomTypefaceSpan = new CustomTypefaceSpan(typeFace);
        mSpannableString.setSpan(myCustomTypefaceSpan, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return mSpannableString;
    }

    // Builds " <content> <ac glyph>" and styles only the final character: 80 percent size, app
    // icon typeface and blue.
    public static SpannableStringBuilder postAppendAcIcon(Context context, String content) {
        String acIconText = context.getString(R.string.ac);
        CustomFontUtility customFontUtility = CustomFontUtility.getInstance(context);
        Typeface type = customFontUtility.getTypeface();
        SpannableStringBuilder inputSpannableStringBuilder = new SpannableStringBuilder(" " + content + " " + acIconText);
        inputSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), inputSpannableStringBuilder.length() - 1, inputSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomTypefaceSpan myCustomTypefaceSpan = new CustomTypefaceSpan(type);
        inputSpannableStringBuilder.setSpan(myCustomTypefaceSpan, inputSpannableStringBuilder.length() - 1, inputSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        inputSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), inputSpannableStringBuilder.length() - 1, inputSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return inputSpannableStringBuilder;
    }

    // Mirror of postAppendAcIcon, with the glyph at index 1 after a leading space.
    public static SpannableStringBuilder prependAcIcon(Context context, String content) {
        String acIconText = context.getString(R.string.ac);
        CustomFontUtility customFontUtility = CustomFontUtility.getInstance(context);
        Typeface type = customFontUtility.getTypeface();
        SpannableStringBuilder inputSpannableStringBuilder = new SpannableStringBuilder(" " + acIconText + " " + content);
        inputSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomTypefaceSpan myCustomTypefaceSpan = new CustomTypefaceSpan(type);
        inputSpannableStringBuilder.setSpan(myCustomTypefaceSpan, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        inputSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return inputSpannableStringBuilder;
    }

    // Changes the builder passed in and returns the same instance; only the final star is red, the
    // space before it is not.
    public static SpannableStringBuilder postAppendStarIcon(SpannableStringBuilder content) {
        content.append(" *");
        content.setSpan(new ForegroundColorSpan(Color.RED), content.length() - 1, content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }

    // Returns a new builder starting " * " with the star at index 1 in red; the argument itself is
    // left unchanged.
    public static SpannableStringBuilder prependStarIcon(SpannableStringBuilder content) {
        SpannableStringBuilder inputSpannableStringBuilder = new SpannableStringBuilder(" * ");
        inputSpannableStringBuilder.append(content);
        inputSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 1, 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return inputSpannableStringBuilder;
    }

    // The span covers the whole text; with INCLUSIVE_EXCLUSIVE, text inserted at the start is
    // struck through but text appended at the end is not.
    public static SpannableStringBuilder strikeThrough(String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // The size comes from the default display of the window service, in pixels.
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    // Asks Play Services whether the device settings satisfy the given location request; the
    // outcome arrives later through the callback, which can resolve it, for example by prompting
    // the user.
    public static void tryEnableLocation(LocationRequest locationRequest, GoogleApiClient googleApiClient, ResultCallback<LocationSettingsResult> callback) {
        NestLog.d(TAG, "tryEnableLocation(" + locationRequest + ", " + googleApiClient + ", " + callback);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Always-show requests that the settings prompt is shown to the user without a "never"
        // option when resolution is needed.
        builder.setAlwaysShow(true);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        result.setResultCallback(callback);
    }

    // Deletes the named directory under external storage: its direct files first, then the
    // directory itself.
    public static void deleteDirectory(String directoryName) {
        File fileCache = new File(Environment.getExternalStorageDirectory() + "/" + directoryName);

        if (fileCache.isDirectory()) {
            String[] children = fileCache.list();
            // Only direct children are deleted; a child directory that is not empty stays in
            // place, and then the final delete also leaves the parent.
            for (String child : children) {
                new File(fileCache, child).delete();
            }
        }

        fileCache.delete();
    }

    // Method to Convert First Word to Uppercase (Ex - hi to Hi)
    public static String capitalizeFirstWord(String string) {
        // Upper-cases only the first character and keeps the rest as it is, e.g. "hi there" gives
        // "Hi there"; null and empty strings are returned unchanged.
        return string == null || string.length() == 0 ? string : new StringBuilder().append(string.substring(0, 1).toUpperCase()).append(string.length() > 1 ? string.substring(1) : "").toString();
    }

    // Method to Convert Each to Uppercase (Ex - hi ok to Hi Ok)
    public static String capitalizeEachWord(String string) {
        NestLog.d(TAG, "capitalizeEachWord(" + string + ")");
        if (string == null || string.length() == 0) {
            return string;
        } else {
            int strLen = string.length();
            if (strLen == 0) {
                return string;
            } else {
                // The whole string is lower-cased first, so "hELLO wORLD" becomes "Hello World";
                // any whitespace character, not only a space, starts a new word.
                char[] buffer = string.toLowerCase().toCharArray();
                boolean capitalizeNext = true;

                for (int i = 0; i < strLen; ++i) {
                    char ch = buffer[i];
                    if (Character.isWhitespace(ch)) {
                        capitalizeNext = true;
                    } else if (capitalizeNext) {
                        buffer[i] = Character.toUpperCase(ch);
                        capitalizeNext = false;
                    }
                }

                return new String(buffer);
            }
        }
    }


    // Returns a "Year" placeholder followed by 46 years, from the current year through 45 years
    // ahead, so 47 entries in all.
    public static ArrayList<String> getExpiryYearList() {

        ArrayList<String> mCardYearArrayList = new ArrayList<>(45);
        mCardYearArrayList.add("Year");
        Calendar cal = Calendar.getInstance();
        int imCurrentYear = cal.get(Calendar.YEAR);
        for (int i = 0; i <= 45; i++) {
            mCardYearArrayList.add(String.valueOf(imCurrentYear + i));
        }
        return mCardYearArrayList;
    }

    // Sets the ListView's height to the sum of its rows' heights plus dividers, so it can sit
    // inside a scrolling parent without scrolling itself. Returns without changes when there is no
    // adapter.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // When the list has not been laid out yet and its width is 0, the width is left
        // unconstrained instead of forcing rows to zero width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so adapters that recycle can
            // reuse one view for all measurements.
            listItem = listAdapter.getView(i, listItem, listView);

            // Assigning Layout Parameters for the First Child Element
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ListView.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so there are count - 1 of them, e.g. 3 rows of 50 px with a 2
        // px divider give 154 px; an empty adapter gives 0.
        int dividerHeight = Math.max(0, listAdapter.getCount() - 1);
        params.height = totalHeight + (listView.getDividerHeight() * dividerHeight);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // Measures only group 0 and that group's children; the adapter must have at least one group,
    // since group 0 is read directly.
    public static int getExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        int totalHeight = 0;
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = listAdapter.getGroupView(0, false, null, listView);
        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
        totalHeight += listItem.getMeasuredHeight();

        for (int itemCount = 0; itemCount < listAdapter.getChildrenCount(0); itemCount++) {
            listItem = listAdapter.getChildView(0, itemCount, false, null, listView);
            NestLog.i("Count", ((listAdapter.getChildrenCount(0)) + ""));

            listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));

            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            System.out.println("totalHeight" + totalHeight);
            NestLog.i("TEST", "gshdkfmjfy,");

        }

        // The divider term uses the group count minus one, even though only group 0's views were
        // measured.
        int dividerHeight = listAdapter.getGroupCount() - 1;
        int height = totalHeight + (listView.getDividerHeight() * dividerHeight);
        // A total under 10 px is replaced by 100 px, so an empty or unmeasured list still gets
        // some space.
        if (height < 10) {
            height = 100;
        }
        return height;
    }

    // Decodes an image from a content URI, scaled down for the screen, in two passes, then
    // corrects its rotation. Shows an error toast and returns null when decoding fails.
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;
        int mHeight = metrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image bounds; the bitmap itself comes out as null
        options.inJustDecodeBounds = true;

        FileInputStream is = null;
        Bitmap bm = null;
        try {
            is = (FileInputStream) context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);


            options.inSampleSize = calculateInSampleSize(options, mWidth, mHeight);

            // Second pass decodes the real bitmap with the computed sample size
            options.inJustDecodeBounds = false;

            // The bounds pass has already read the stream, so it is closed and reopened before the
            // full decode.
            if (is != null) {
                is.close();
            }
            is = (FileInputStream) context.getContentResolver().openInputStream(uri);
            bm = BitmapFactory.decodeStream(is, null, options);


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bm == null) {
            showToast(context, context.getString(R.string.image_upload_error));
            return null;
        } else {
            // The URI's path is used for EXIF reading; if it is not a readable file path,
            // rotateImage finds no orientation and returns the image unrotated.
            return rotateImage(bm, uri.getPath()); // Rotate Bitmap and Return
        }
    }

    // Same two-pass decode as getBitmapFromUri, reading from a file path that also serves for the
    // EXIF lookup.
    public static Bitmap getBitmapFromPath(Context context, String sourcePath) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;
        int mHeight = metrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image bounds; the bitmap itself comes out as null
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);


        options.inSampleSize = calculateInSampleSize(options, mWidth, mHeight);

        // Second pass decodes the real bitmap with the computed sample size
        options.inJustDecodeBounds = false;
        Bitmap mBitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (mBitmap == null) {
            showToast(context, context.getString(R.string.image_upload_error));
            return null;
        } else {
            return rotateImage(mBitmap, sourcePath); // Rotate Bitmap and Return
        }
    }

    // Turns the bitmap upright using the EXIF orientation of the file at sourcePath. If the EXIF
    // data cannot be read, orientation 0 is used and no rotation is applied.
    public static Bitmap rotateImage(Bitmap inputBitmap, String sourcePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation; // variable will hold a number referencing actual orientation of the camera.
        if (exif != null)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        else
            orientation = 0;

        // Depending on orientation, rotate the bitmap.
        Matrix matrix = new Matrix();
        // EXIF orientation 6, 3 and 8 mean the stored image is turned 90, 180 and 270 degrees;
        // other values, including mirrored ones, are left unrotated.
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }
        // Create a new rotated bitmap, and recycle the input one if a copy was made
        Bitmap returnBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
        // With an identity matrix createBitmap can return the input itself, so the input is
        // recycled only when a new bitmap was made.
        if (returnBitmap != inputBitmap) {
            inputBitmap.recycle();
        }
        return returnBitmap;
    }

    // Writes the bitmap as a JPEG into the app cache directory and returns the file; an IO failure
    // is only logged, and the possibly empty file is still returned.
    public static File createFile(Context context, Bitmap mBitmap) {

        String timeStamp = "JPEG_ABC" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_";
        // A random suffix from 0 to 99 separates files created within the same second.
        String imageFileName = timeStamp + new Random().nextInt(100);
        File photo = new File(context.getCacheDir(), imageFileName + ".jpg");
        NestLog.i("image file", photo.getAbsolutePath());

        OutputStream os = null;
        try {
            os = new FileOutputStream(photo);
            // Quality 100 is the highest JPEG quality setting and gives the largest files.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap passed in is recycled here, so the caller must not draw or reuse it
        // afterwards.
        mBitmap.recycle();
        return photo;

    }

    // Picks a power-of-two sample size from the bounds read into options. Example: a 4000 x 3000
    // image for a 1080 x 1920 target skips the first loop, since half the height, 1500, is not
    // above 1920. The second loop starts at 12,000,000 pixels against a cap of 4,147,200 and stops
    // at 3,000,000 with a sample size of 4.
    public static int calculateInSampleSize(BitmapFactory.Options options, int desiredWidth, int desiredHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > desiredHeight || width > desiredWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Largest power of two that keeps both halves above the requested size
            while ((halfHeight / inSampleSize) > desiredHeight && (halfWidth / inSampleSize) > desiredWidth) {
                inSampleSize *= 2;
            }

            // Keep doubling while the sampled pixel count is above twice the requested pixel count
            long totalPixels = width * height / inSampleSize;
            final long totalReqPixelsCap = desiredWidth * desiredHeight * 2;

            // Each doubling halves the running pixel estimate once, and the loop ends when it is
            // no more than twice the target pixel count.
            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }

    // Does nothing when no view has focus, because the window token comes from the focused view.
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    // Builds the auth payload from the token and email held by SessionManager; a JSON error leaves
    // the object partly filled.
    public static JSONObject getAuthJson() {
        JSONObject mAuthJson = new JSONObject();
        try {
            mAuthJson.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            mAuthJson.put("email", SessionManager.INSTANCE.getEmailFromPref());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAuthJson;
    }

    // Rewrites the availableFor value of every saved favourite and scheduled house to "boys" or
    // "girls", then stores the items again.
    public static void updateGenderInWishlist(Context context) {
        ArrayList<HouseDetail> favListData = FavouriteUtility.getFavoriteList(context);
        // The list is read into memory before the preference is cleared, so the items are re-added
        // from that copy.
        FavouriteUtility.clearFavouritesPref(context);
        for (HouseDetail detail : favListData) {
            String gender = detail.getAvailableFor();
            // Any value containing "boys" becomes "boys"; anything else, including null or empty,
            // becomes "girls", e.g. "boys,girls" gives "boys".
            if (Utilities.isNotNull(gender) && gender.contains("boys")) {
                detail.setAvailableFor("boys");
            } else {
                detail.setAvailableFor("girls");
            }
            // Each item is removed before being added, so the add does not meet an existing entry
            // for the same item.
            FavouriteUtility.removeFavoriteItem(context, detail);
            FavouriteUtility.addFavoriteItem(context, detail);
        }

        ArrayList<ScheduledHouseDetail> scheduledListData = HousesScheduledUtility.getScheduledHouses(context);
        HousesScheduledUtility.clearScheduleVisitPref(context);
        for (ScheduledHouseDetail detail : scheduledListData) {
            if (detail.getHouseDetail().getAvailableFor().contains("boys")) {
                detail.getHouseDetail().setAvailableFor("boys");
            } else {
                detail.getHouseDetail().setAvailableFor("girls");
            }
            HousesScheduledUtility.addScheduledHouse(context, detail);

        }
    }

    // Reads only the first entry of a geocoding "results" array, recording each address
    // component's long_name under every type it lists. Returns null when "results" is empty or
    // missing.
    public static GooglePlaceDetail getGooglePlaceDetails(JSONObject response) {
        JSONArray json_data, address_array;
        GooglePlaceDetail item = null;
        try {
            json_data = response.getJSONArray("results");

            // Only the first result is read
            for (int i = 0; i <= 0 && i < json_data.length(); i++) {
                JSONObject result = json_data.getJSONObject(i);
                address_array = result.getJSONArray("address_components");

                item = new GooglePlaceDetail();
                // A component can carry several types, so one component can fill several fields,
                // e.g. both locality and a sublocality.
                for (int j = 0; j < address_array.length(); j++) {
                    JSONObject address_object = address_array.getJSONObject(j);
                    JSONArray type_array = address_object.getJSONArray("types");

                    for (int k = 0; k < type_array.length(); k++) {
                        switch (type_array.get(k).toString()) {
                            case "administrative_area_level_1": {
                                item.setADMINISTRATIVE_AREA_LEVEL_1(address_object.getString("long_name"));
                            }
                            break;
                            case "administrative_area_level_2": {
                                item.setADMINISTRATIVE_AREA_LEVEL_2(address_object.getString("long_name"));
                            }
                            break;
                            case "street_address": {
                                item.setSTREET_ADDRESS(address_object.getString("long_name"));
                            }
                            break;
                            case "route": {
                                item.setROUTE(address_object.getString("long_name"));
                            }
                            break;
                            case "sublocality_level_1": {
                                item.setSUBLOCALITY_LEVEL_1(address_object.getString("long_name"));
                            }
                            break;
                            case "sublocality_level_2": {
                                item.setSUBLOCALITY_LEVEL_2(address_object.getString("long_name"));
                            }
                            break;
                            case "locality": {
                                item.setLOCALITY(address_object.getString("long_name"));
                            }
                            break;
                            case "country": {
                                item.setCOUNTRY(address_object.getString("long_name"));
                            }
                            break;
                            case "postal_code":
                                item.setPostalCode(address_object.getString("long_name"));
                                break;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSON error after the first result was started, the item is returned with only the
        // fields read so far.
        return item;
    }

    // Looks up a framework dimension by name, e.g. "status_bar_height", and returns its pixel
    // size, or 0 if the platform has no such resource.
    public static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Starts the login screen only when no session exists, and asks it to return to the calling
    // screen afterwards.
    public static void launchLogIn(Context context) {
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            NestLog.d(TAG, "redirecting to login");
            Intent mIntent = new Intent(Constants.INSTANCE.getACTION_LOGIN());
            mIntent.putExtra("is_navigate_back_to_act", true);
            context.startActivity(mIntent);
        }
    }

    // Divides by the display density, e.g. 300 px at density 3.0 gives 100 dp.
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Maps four status labels to codes 0 to 3; any other label, including "Not Interested" and
    // "Not Visited", maps to 1, the same as "Rescheduled". Null makes the switch throw.
    public static int getScheduleVisitStatus(String scheduleVisitStatus) {
        switch (scheduleVisitStatus) {
            case "Visited": return 0;
            case "Rescheduled": return 1;
            case "Reschedule Pending": return 2;
            case "Cancelled": return 3;
            default: return 1;
        }
    }

    // Returns true and opens the feedback screen when the visit-finished flag is set and there are
    // saved visit ids. If the flag is set but the id set is empty, the flag is cleared instead.
    // Without the flag, nothing happens and false is returned.
    public static boolean checkSAVFeedbackRequired(Context context) {
        NestLog.d(TAG, "checkSAVFeedbackRequired(" + context + ")");
        boolean isVisitFinished = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.getBoolean("is_visit_finished", false)) {
            Intent intent = null;
            HashSet<String> houseIds = (HashSet<String>) sharedPreferences.getStringSet("sav_id_set", new HashSet<String>());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (houseIds.size() > 0) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the notification with id 3 before the feedback screen opens.
                notificationManager.cancel(3);
                intent = new Intent(context, FeedbackScheduleActivity.class);
                intent.putExtra("is_visit_finished", true);
                isVisitFinished = true;
            } else {
                editor.putBoolean("is_visit_finished", false);
            }
            editor.apply();
            if (intent != null)
                context.startActivity(intent);
        }
        return isVisitFinished;
    }

    // Without a network it shows only a toast. Otherwise it shows an untitled dialog with a
    // transparent background, loading the image from the URL or showing the no-document text when
    // the URL is empty.
    public static void openImageInDialog(Context mContext, String imageUrl) {
        if (Utilities.isNetworkAvailable(mContext)) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.show_document_dialog_layout, null);
            TextView mShowNoDocumentTextView = (TextView) popupView.findViewById(R.id.show_no_document);
            TextView mCloseImageDialog = (TextView) popupView.findViewById(R.id.show_document_close_tv);
            FadeInNetworkImageView mDocumentImageView = (FadeInNetworkImageView) popupView.findViewById(R.id.document_zoom_image);
            CustomFontUtility fontUtility = CustomFontUtility.getInstance(mContext);
            fontUtility.setTypeface(mCloseImageDialog);
            final Dialog popUpForm = new Dialog(mContext);
            popUpForm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popUpForm.setContentView(popupView);
            popUpForm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is shown before its close listener and image are set; both are attached
            // to views the dialog already holds.
            if (!popUpForm.isShowing()) {
                popUpForm.show();
            }
            mCloseImageDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpForm.dismiss();
                }
            });
            if (Utilities.isNotNull(imageUrl)) {
                mDocumentImageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
            } else {
                mDocumentImageView.setVisibility(View.GONE);
                mShowNoDocumentTextView.setVisibility(View.VISIBLE);
            }
        } else {
            Utilities.showToast(mContext, mContext.getString(R.string.no_internet_connection_error));
        }
    }

    // Classifies a millisecond timestamp relative to now in the fixed zone: 0 for yesterday, 1 for
    // today, 2 for tomorrow and 3 for any other day. Year and day-of-year are compared together,
    // so the last day of one year and the first day of the next still match correctly.
    public static int getDaysWRTToday(long timeLong) {
        TimeZone timezone = TimeZone.getTimeZone(TIME_OFFSET);
        Calendar calTimeLong = Calendar.getInstance(timezone);
        calTimeLong.setTimeInMillis(timeLong);
        Calendar calToday = Calendar.getInstance(timezone);
        Calendar calYesterday = Calendar.getInstance(timezone);
        calYesterday.add(Calendar.DATE, -1);
        Calendar calTomorrow = Calendar.getInstance(timezone);
        calTomorrow.add(Calendar.DATE, +1);
        NestLog.i(TAG, " " + calToday.get(Calendar.DAY_OF_YEAR) + " " + calTimeLong.get(Calendar.DAY_OF_YEAR));
        if (calTimeLong.get(Calendar.YEAR) == calToday.get(Calendar.YEAR) && calTimeLong.get(Calendar.DAY_OF_YEAR) == calToday.get(Calendar.DAY_OF_YEAR)) {
            return 1;
        } else if (calTimeLong.get(Calendar.YEAR) == calYesterday.get(Calendar.YEAR) && calTimeLong.get(Calendar.DAY_OF_YEAR) == calYesterday.get(Calendar.DAY_OF_YEAR)) {
            return 0;
        } else if (calTimeLong.get(Calendar.YEAR) == calTomorrow.get(Calendar.YEAR) && calTimeLong.get(Calendar.DAY_OF_YEAR) == calTomorrow.get(Calendar.DAY_OF_YEAR)) {
            return 2;
        } else {
            return 3;
        }
    }

    // Shows a message in a borderless, non-dimming dialog placed next to the given view, so it
    // acts as an anchored toast that closes on any touch.
    public static void displayToast(Context context, View view, String message) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        Rect location = new Rect();
        boolean success = view.getGlobalVisibleRect(location);
        View decorView = view.getRootView();
        int yTop = 0;
        int xOffset = 0;
        if (success) {
            // With right gravity, x is measured from the right edge, so width - left places the
            // dialog's right edge at the view's left edge.
            xOffset = width - location.left;
            int totalHeight = decorView.getBottom();
            int yUp = totalHeight / 2;
            int bot = location.bottom;
            int top = location.top;
            // y is the offset from the vertical middle of the root view. Example: root bottom 2000
            // gives a middle of 1000, so a view edge at 700 gives -300, which moves the dialog 300
            // px up. API 23 and later use the view's bottom edge, older versions its top. If the
            // view is not visible, both offsets stay 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (bot <= yUp)
                    yTop = -(yUp - bot);
                else
                    yTop = bot - yUp;
            } else {
                if (top <= yUp)
                    yTop = -(yUp - top);
                else
                    yTop = top - yUp;
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewReturned = layoutInflater.inflate(R.layout.show_notes_layout, null);
        TextView textView = viewReturned.findViewById(R.id.toast_text);
        LinearLayout mLinearLayoutToast = viewReturned.findViewById(R.id.linearlayout_toast);
        // Set Background and Alpha value for the linear layout by using code
        Drawable mDrawableBackground = mLinearLayoutToast.getBackground();
        mDrawableBackground.setAlpha(250);

        textView.setText(message);
        // Any touch the dialog receives, inside or outside its content, closes it.
        final Dialog dialog = new Dialog(context) {
            // close the dialog on any touch event
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                dismiss();
                return true;
            }
        };
        // set the inflated view as what we want to display
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewReturned);
        dialog.getWindow().setBackgroundDrawableResource(R.color.fully_transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams Params = dialog.getWindow().getAttributes();
        Params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        Params.x = xOffset;
        Params.y = yTop;

        dialog.show();
    }

    // Renders the notes as HTML in a WebView inside a dialog that closes when touched outside.
    public static void displayNoteInWebView(Context context, String notes) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewReturned = layoutInflater.inflate(R.layout.show_notes_webview_layout, null);
        WebView mWebView = (WebView) viewReturned.findViewById(R.id.layout_show_notes_webView);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        // JavaScript in the notes does not run; links are loaded inside the WebView because a
        // default WebViewClient is set.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.loadData(notes, "text/html", "utf-8");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewReturned);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // Shows a long-duration snackbar on the activity's content root, with white text of up to five
    // lines.
    public static void showToolTip(Activity mActivity, String message) {
        Snackbar snackbar = Snackbar.make(mActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView snackbarText = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        snackbarText.setMaxLines(5);
        snackbarText.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * @param year      int;year
     * @param month     int;month number
     * @param dayOfYear int; day number counted in month
     * @return the date as a Date object, keeping the current time of day
     */
    public static Date getDateFromDateAttr(int year, int month, int dayOfYear) {

        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based here and fields are lenient, so month 12 rolls over into
        // January of the next year.
        c.set(year, month, dayOfYear);
        return c.getTime();
    }

    // Decodes an encoded polyline into points: each coordinate is a zigzag-encoded delta in 5-bit
    // chunks, offset by 63, and is added to the previous value. The string must end on a whole
    // point, otherwise charAt reads past the end and throws.
    public static ArrayList<LatLng> decodePolyPoints(String encodedPoints) {
        int index = 0, len = encodedPoints.length();
        int lat = 0, lng = 0;
        ArrayList<LatLng> encodedPointsList = new ArrayList<LatLng>();

        while (index < len) {
            // Starting at 1 and subtracting an extra 1 per chunk cancels the continuation bit 0x20
            // that each non-final chunk carries, so no masking is needed.
            int b, shift = 0, result = 1;
            do {
                b = encodedPoints.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // Zigzag decoding: an odd value means negative, e.g. 3 gives ~1 = -2 and 4 gives 2.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 1;
            do {
                b = encodedPoints.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            // Values are stored as integers in units of 1e-5 degrees, e.g. 3850000 gives 38.5.
            encodedPointsList.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return encodedPointsList;
    }

    // Getting the Icon for Category
    public static String getNeighbourhoodCategoryIcon(Context context, String categoryName) {
        // Matches only title-case or all-lowercase names; any other spelling, such as "HEALTH
        // CARE", falls back to the default icon.
        String categoryIcon;
        switch (categoryName) {
            case "Basic Amenities":
            case "basic amenities":
                categoryIcon = context.getResources().getString(R.string.icon_basic);
                break;
            case "Commute":
            case "commute":
                categoryIcon = context.getResources().getString(R.string.icon_commute);
                break;
            case "Education":
            case "education":
                categoryIcon = context.getResources().getString(R.string.icon_education);
                break;
            case "Health Care":
            case "health care":
                categoryIcon = context.getResources().getString(R.string.icon_health);
                break;
            case "Personal Care":
            case "personal care":
                categoryIcon = context.getResources().getString(R.string.icon_personal_care);
                break;
            case "Shopping":
            case "shopping":
                categoryIcon = context.getResources().getString(R.string.icon_shopping);
                break;
            case "Restaurants & Bars":
            case "restaurants & bars":
            case "Restaurants":
            case "restaurants":
            case "Bars":
            case "bars":
                categoryIcon = context.getResources().getString(R.string.icon_restaurants);
                break;
            default:
                categoryIcon = context.getResources().getString(R.string.icon_category_default);
        }
        return categoryIcon;
    }

    // A null or empty list gives an empty JSON array; items keep their order.
    public static JSONArray getJsonArrayFromList(ArrayList<String> listToJsonArray) {
        NestLog.d(TAG, "getJsonArrayFromList(" + listToJsonArray + ")");
        JSONArray jsonArray = new JSONArray();
        if (listToJsonArray != null && !listToJsonArray.isEmpty()) {
            for (String item : listToJsonArray) {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    // Converts a "yyyy-MM-dd" string to "dd/MM/yyyy". On a parse failure the input is returned
    // unchanged; text after a valid date prefix is ignored by the parser.
    public static String changeStringToDateInGivenFormat(String dateString) {
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    // Shows the attachments full-screen in a pager, with the current attachment's name as the
    // title. The list must hold at least one item, since item 0 gives the starting title.
    public static void showAttachmentDialog(final Context context, final ArrayList<InvoiceSummary.Invoice.Receivable.Attachment> attachmentsList) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.view_pager_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.setView(popupView);
        ViewPager mViewPager = (ViewPager) popupView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new AttachmentAdapter(context, attachmentsList));
        TextView mCloseImageDialog = (TextView) popupView.findViewById(R.id.close_tv);
        CustomFontUtility fontUtility = CustomFontUtility.getInstance(context);
        fontUtility.setTypeface(mCloseImageDialog);
        final TextView mTitleText = (TextView) popupView.findViewById(R.id.title_tv);
        if (Utilities.isNotNull(attachmentsList.get(0).name)) {
            mTitleText.setText(attachmentsList.get(0).name);
        } else {
            mTitleText.setText(context.getString(R.string.attachment_lbl));
        }
        final Dialog popUpForm = builder.create();
        // Outside touches do not close the dialog, so the close label is the way to dismiss it.
        popUpForm.setCanceledOnTouchOutside(false);
        popUpForm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mCloseImageDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpForm.dismiss();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the title on each page change, with the generic attachment label when
                // the name is empty or the literal text "null".
                if (Utilities.isNotNull(attachmentsList.get(position).name)) {
                    mTitleText.setText(attachmentsList.get(position).name);
                } else {
                    mTitleText.setText(context.getString(R.string.attachment_lbl));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        popUpForm.show();
    }

    // True only for the fully mounted state; read-only media counts as not writable.
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // Clears any running animation on the view and restarts the slide from its first frame; a null
    // view is skipped.
    public static void slideDown(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_down);
        if (animation != null) {
            animation.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(animation);
            }
        }
    }

    public static void slideUp(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_up);
        if (animation != null) {
            animation.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(animation);
            }
        }
    }

    // Shows a non-cancelable alert built from a Popup whose message is HTML. It does nothing when
    // the popup is null or has no message. Button labels come from option 0 and option 1, with OK
    // or Cancel used for empty titles. Button clicks are wired after the dialog is shown.
    public static void showPopUp(final Activity mActivity, final Popup popUp) {
        String positiveAction = "";
        String negativeAction = "";

        if (popUp != null) {
            final String msg = popUp.getMessage();
            if (isNotNull(msg)) {
                // With no options, positiveAction stays empty, so the fallback OK button below
                // simply dismisses and its click is not overridden.
                if (popUp.getOptions() != null && popUp.getOptions().size() > 0) {
                    if (isNotNull(popUp.getOptions().get(POSITIVE_BUTTON).getTitle())) {
                        positiveAction = popUp.getOptions().get(POSITIVE_BUTTON).getTitle();
                    } else {
                        positiveAction = mActivity.getResources().getString(R.string.dialog_ok);
                    }
                    if (popUp.getOptions().size() > NEGATIVE_BUTTON) {
                        if (isNotNull(popUp.getOptions().get(NEGATIVE_BUTTON).getTitle())) {
                            negativeAction = popUp.getOptions().get(NEGATIVE_BUTTON).getTitle();
                        } else {
                            negativeAction = mActivity.getResources().getString(R.string.dialog_cancel);
                        }
                    }
                }
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
                if (isNotNull(popUp.getTitle())) {
                    mAlertDialog.setTitle(popUp.getTitle());
                }
                mAlertDialog.setMessage(Html.fromHtml(msg));
                if (isNotNull(positiveAction)) {
                    // A null listener here is replaced in onShow by a view listener, which keeps
                    // the button from auto-dismissing so each option decides whether to close.
                    mAlertDialog.setPositiveButton(positiveAction, null);
                } else {
                    mAlertDialog.setPositiveButton(mActivity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                }
                if (isNotNull(negativeAction)) {
                    mAlertDialog.setNegativeButton(negativeAction, null);
                }
                final AlertDialog dialog = mAlertDialog.create();
                dialog.setCancelable(false);
                // Button views exist only once the dialog is shown, so click handlers are attached
                // here instead of through the builder.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positiveButton != null && popUp.getOptions() != null && popUp.getOptions().size() > 0) {
                            positiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Popup.Option mOption = popUp.getOptions().get(POSITIVE_BUTTON);
                                    String mActionUri = mOption.getAction();
                                    int mAction = mOption.getScreenType();
                                    // The option's screen type picks the action. Below -1 closes
                                    // the dialog and finishes the activity; -1 closes it and opens
                                    // the action URI with ACTION_VIEW when an app can handle it; 0
                                    // or above opens the screen mapped by ActivityActionMapper,
                                    // with the URI as data, and closes the dialog.
                                    if (mAction < -1) {
                                        dialog.dismiss();
                                        mActivity.finish();
                                    } else if (mAction == -1) {
                                        dialog.dismiss();
                                        if (isNotNull(mActionUri)) {
                                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActionUri));
                                            if (viewIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                                                mActivity.startActivity(viewIntent);
                                            }
                                        }
                                    } else {
                                        Intent intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(mActivity, mAction);
                                        if (isNotNull(mActionUri)) {
                                            intent.setData(Uri.parse(mActionUri));
                                        }
                                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                                            mActivity.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                    // allowDismiss can only add a dismissal; the positive branches
                                    // above already close the dialog in every case.
                                    if (mOption.getAllowDismiss()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton != null) {
                            negativeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same screen-type mapping as the positive button, except that
                                    // the dialog is closed only when the option allows dismissal.
                                    Popup.Option mOption = popUp.getOptions().get(NEGATIVE_BUTTON);
                                    String mActionUri = mOption.getAction();
                                    int mAction = mOption.getScreenType();
                                    if (mAction < -1) {
                                        mActivity.finish();
                                    } else if (mAction == -1) {
                                        if (isNotNull(mActionUri)) {
                                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActionUri));
                                            if (viewIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                                                mActivity.startActivity(viewIntent);
                                            }
                                        }
                                    } else if (mAction >= 0) {
                                        Intent intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(mActivity, mAction);
                                        if (isNotNull(mActionUri)) {
                                            intent.setData(Uri.parse(mActionUri));
                                        }
                                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                                            mActivity.startActivity(intent);
                                        }
                                    }
                                    if (mOption.getAllowDismiss()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    // Accepts the forms Color.parseColor supports, such as "#RRGGBB" or "#AARRGGBB"; anything
    // rejected returns the default color.
    public static int getColorFromHex(final String hexCode, final int defaultColor) {
        try {
            return Color.parseColor(hexCode);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    // Scales the image's aspect ratio to the screen width minus padding, then divides by the
    // factor resource. Example: 400 x 300 on a 1080 px screen with 16 dp padding at density 3
    // gives 1032 x 0.75 = 774 before the division.
    public static float getHeightForImageWithFactor(final Context context, final float drawableWidth, final float drawableHeight, final int parentPaddingDp) {
        return (drawableHeight * (1f / drawableWidth) * (getScreenWidth(context) - convertDpToPx(context, parentPaddingDp)) * 1f) / Float.parseFloat(context.getString(R.string.multiplication_factor));
    }

    // Same as getHeightForImageWithFactor without the factor division, e.g. 774 in that example.
    public static float getHeightForImageWithoutFactor(final Context context, final float drawableWidth, final float drawableHeight, final int parentPaddingDp) {
        return (drawableHeight * (1f / drawableWidth) * (getScreenWidth(context) - convertDpToPx(context, parentPaddingDp)));
    }

    // Both the size and the factor resource must parse as floats, otherwise NumberFormatException
    // is thrown.
    public static float getScaledSize(final Context context, final String size) {
        return Float.parseFloat(size) * Float.parseFloat(context.getResources().getString(R.string.multiplication_factor));
    }

    // Scales only the alpha channel and keeps RGB, e.g. opaque 255 with ratio 0.5 gives
    // round(127.5) = 128.
    public static int getColorWithAplha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If no
    // app can handle the intent, a toast is shown instead.
    public static void call(Context context, final String phoneNumber) {
        final Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(TELEPHONE_LABEL + phoneNumber));

        final PackageManager mPackageManager = context.getPackageManager();
        final List<ResolveInfo> listActivities = mPackageManager.queryIntentActivities(callIntent, 0);
        if (listActivities != null && !listActivities.isEmpty()) {
            callIntent.putExtra(FINISH_ACTIVITY_ON_SAVE, true);
            context.startActivity(callIntent);
        } else {
            cancellableToast(context.getString(R.string.call_feature_not_supported), context);
        }
    }

    // The 100 ms delay lets pending layout finish so the scroll reaches the real bottom of new
    // content.
    public static void scrollToBottom(final ScrollView scrollView) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    // Compares calendar dates only, by year and then day-of-year, ignoring the time of day; the
    // same day returns false.
    public static boolean after(final Calendar calendarCurrent, final Calendar calendarWith) {
        return (calendarCurrent != null && calendarWith != null) && (calendarCurrent.get(Calendar.YEAR) > calendarWith.get(Calendar.YEAR)
                || (calendarCurrent.get(Calendar.YEAR) == calendarWith.get(Calendar.YEAR) && calendarCurrent.get(Calendar.DAY_OF_YEAR) > calendarWith.get(Calendar.DAY_OF_YEAR)));
    }

    // Null becomes an empty string. API 24 and later need an explicit mode, and LEGACY gives the
    // same block spacing as the single-argument call used on older versions.
    public static Spanned fromHtml(String html) {

        if (html == null) {
            html = ""; // return an empty spannable if the html is null
        }

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(html);
    }

    // True if the text parses as either a JSON object or a JSON array; plain values such as "5" or
    // "\"a\"" give false.
    public static boolean isStringValidJson(String notificationDataString) {
        try {
            new JSONObject(notificationDataString);
        } catch (JSONException ex) {
            try {
                new JSONArray(notificationDataString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    // Returns "" when no referral code has been stored.
    public static String getReferralCode(final Context context) {
        SharedPreferences referralPreferences = context.getSharedPreferences("referral_code_pref", Context.MODE_PRIVATE);
        return referralPreferences.getString("referral_code", "");
    }

    // Clears the whole referral preference file, not only the code key.
    public static void removeReferralCode(final Context context) {
        SharedPreferences referralPreferences = context.getSharedPreferences("referral_code_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = referralPreferences.edit();
        editor.clear();
        editor.apply();
    }

    // Takes a 0-based month index, e.g. 0 gives "Jan"; unlike getMonthValue, which is 1-based.
    // Out-of-range indexes return null.
    public static String getMonth(int index) {
        switch (index) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";
        }
        return null;
    }

    // Maps codes 0 to 5 to labels; any other code returns "Rescheduled", the same label as code 1.
    public static String getScheduleVisitStatus(int schedule_visit_status) {
        switch (schedule_visit_status) {
            case 0:
                return "Visited";
            case 1:
                return "Rescheduled";
            case 2:
                return "Reschedule Pending";
            case 3:
                return "Cancelled";
            case 4:
                return "Not Interested";
            case 5:
                return "Not Visited";

        }
        return "Rescheduled";
    }

    // Codes 1 to 4 all map to "Ready to move in", 5 and 6 to the week-based labels, and anything
    // else to null.
    public static String getStatus(int move_in_status) {
        switch (move_in_status) {
            case 1:
                return "Ready to move in";
            case 2:
                return "Ready to move in";
            case 3:
                return "Ready to move in";
            case 4:
                return "Ready to move in";
            case 5:
                return "Ready in 2 Weeks";
            case 6:
                return "Ready in 1 Week";
        }
        return null;
    }

}

/*
 * Lets a signed-in user redeem account credit against one invoice, moving through three panels
 * (apply, confirm, success) that showApplyLayout, showConfirmLayout and showSuccessLayout switch
 * between. onCreate reads the invoice amount and available credit in paise from the intent, fills
 * the labels and wires every button; nothing is wired unless the extras and an invoice id are
 * present. The submit button checks the typed rupee amount in paise against both limits before the
 * confirm panel appears. Confirming builds a JSON body and hands it to payUsingCredit, which posts
 * it and, on success, shows the success panel with an optional FAQ link.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.FaqResponse;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.model.VPAInfoResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViaCreditActivity extends BaseAuthCheckerActivity {

    private static final String TAG = "PayViaCreditActivity";

    /**
     * Always prints two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50"; every paise value is divided by 100 before it is formatted.
     */
    private static final DecimalFormat RUPEE_FORMAT = new DecimalFormat("#0.00");

    private RelativeLayout applyCreditRl;
    private LinearLayout confirmApplyCreditLl;
    private RelativeLayout creditPaySuccessRl;
    private LinearLayout payUsingCreditHeaderLl;
    /**
     * Read from the "invoice_payment_extra" parcelable; its visible flag later decides which
     * request body the confirm button builds.
     */
    private ParcelItem invoicePaymentModel;
    /**
     * Assigned only inside the extras branch of onCreate; showSuccessLayout reads it, and that
     * method is reached only from a request sent from that branch.
     */
    private ImageView mPaySuccessIv;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, and the four panel
        // fields must be assigned before showApplyLayout runs, since it dereferences them.
        setContentView(R.layout.activity_pay_using_credit);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.redeem_credits_title));
        applyCreditRl = (RelativeLayout) findViewById(R.id.pay_via_credit_apply_credit_rl);
        confirmApplyCreditLl = (LinearLayout) findViewById(R.id.pay_via_credit_confirm_rl);
        payUsingCreditHeaderLl = (LinearLayout) findViewById(R.id.pay_via_credit_header_ll);
        creditPaySuccessRl = (RelativeLayout) findViewById(R.id.pay_via_credit_success_rl);
        // The apply panel is shown even when the extras are missing, but then no button has a
        // listener, so the screen stays inert.
        showApplyLayout();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            invoicePaymentModel = extras.getParcelable("invoice_payment_extra");
            // Amounts are passed in paise
            final long amount = getIntent().getLongExtra("amount", 0);
            // Zero is the default when an extra is absent, so a missing amount makes every
            // positive entry fail the "more than amount" check.
            final long availableCreditAmount = getIntent().getLongExtra("total_credits", 0);
            final String invoiceId = getIntent().getStringExtra("invoice_id");
            mPaySuccessIv = (ImageView) findViewById(R.id.pay_via_credit_success_iv);

            // Every label and listener below depends on a non-null invoice id; without it the
            // panels keep their layout defaults.
            if (Utilities.isNotNull(invoiceId)) {
                ((TextView) findViewById(R.id.pay_via_credit_amount_tv))
                        .setText(getString(R.string.pay_via_credit_total_amout, RUPEE_FORMAT.format((double) amount / 100)));
                ((TextView) findViewById(R.id.pay_via_credit_invoice_id_tv))
                        .setText(getString(R.string.invoice_id_text, invoiceId));
                ((TextView) findViewById(R.id.pay_via_credit_available_credit_tv))
                        .setText(getString(R.string.credits_available_text, RUPEE_FORMAT.format((double) availableCreditAmount / 100)));
                ((TextView) findViewById(R.id.pay_via_credit_confirm_credit_amount_tv))
                        .setText(RUPEE_FORMAT.format((double) availableCreditAmount / 100));
                ((TextView) findViewById(R.id.pay_via_credit_confirm_pay_amount_tv))
                        .setText(getString(R.string.pay_via_credit_total_amout, RUPEE_FORMAT.format((double) amount / 100)));
                final TextView remainAvailableCreditAmountTv = (TextView)
                        findViewById(R.id.pay_via_credit_confirm_credit_amount_remain_tv);
                // Written as the raw paise count, unformatted; the text watcher replaces it with a
                // rupee value each time the credit field changes.
                remainAvailableCreditAmountTv.setText(String.valueOf(availableCreditAmount));
                final TextView remainPayCreditAmountTv = (TextView) findViewById(R.id.pay_via_credit_confirm_pay_amount_remain_tv);
                remainPayCreditAmountTv.setText(getString(R.string.pay_via_credit_total_amout,
                        RUPEE_FORMAT.format((double) amount / 100)));
                final TextView confirmAppliedCredit = (TextView) findViewById(R.id.pay_via_credit_confirm_credit_amount_applied_tv);
                // Formats zero as "0.00" so the applied line reads as nothing redeemed until a
                // valid entry passes the submit checks.
                confirmAppliedCredit.setText(getString(R.string.after_redeem_text, RUPEE_FORMAT.format(0)));
                final TextView creditSuccessMsgTV = (TextView) findViewById(R.id.pay_via_credit_success_msg_tv);

                // Attaches a watcher that keeps the available and remaining credit labels in step
                // with what is typed, and returns the field so the buttons can read it.
                final EditText amountEditText = initialiseCreditEditText(
                        availableCreditAmount, (TextView) findViewById(R.id.pay_via_credit_available_credit_tv),
                        remainAvailableCreditAmountTv);
                Button submitBtn = (Button) findViewById(R.id.pay_via_credit_use_credit_btn);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text that is not a number, such as a lone ".", falls back to 0, which
                        // the non-positive check below rejects.
                        double amountDouble = 0;
                        if (!TextUtils.isEmpty(amountEditText.getText())) {
                            try {
                                amountDouble = Double.valueOf(amountEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                amountDouble = 0;
                            }
                        }
                        // The conversion truncates toward zero rather than rounding, so "12.345" becomes
                        // 1234 paise and "0.004" becomes 0, which is then rejected as
                        // non-positive. Keep every check below in paise so it compares like units
                        // with amount and availableCreditAmount.
                        long amountPaise = BigDecimal.valueOf(amountDouble).movePointRight(2).longValue();

                        // The checks run in this order and only the first failing one sets an
                        // error. With amount 50000 and available 30000 paise, "400" gives 40000
                        // and fails the credit limit, while "250" gives 25000 and passes.
                        if (TextUtils.isEmpty(amountEditText.getText())) {
                            amountEditText.setError(getString(R.string.error_enter_credit));
                        } else if (amountPaise <= 0) {
                            amountEditText.setError(getString(R.string.error_enter_credit));
                        } else if (amountPaise > availableCreditAmount) {
                            amountEditText.setError(getString(R.string.error_credit_limit_exceed));
                        } else if (amountPaise > amount) {
                            amountEditText.setError(getString(R.string.error_credit_more_than_amount));
                        } else {
                            // On success both confirm-panel labels are refreshed. In the "250"
                            // example the applied line shows 250.00 and the remaining payable line
                            // shows (50000 - 25000) / 100 = 250.00.
                            confirmAppliedCredit.setText(getString(R.string.after_redeem_text,
                                    RUPEE_FORMAT.format((double) amountPaise / 100)));
                            remainPayCreditAmountTv.setText(getString(R.string.pay_via_credit_total_amout,
                                    RUPEE_FORMAT.format((double) (amount - amountPaise) / 100)));
                            showConfirmLayout();
                        }
                    }
                });
                Button confirmYesBtn = (Button) findViewById(R.id.pay_via_credit_confirm_yes_btn);
                confirmYesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject jsonObject;
                            // When visible is set, the body carries the gateway token, flow flag
                            // and profile id taken from the parcel's imageUrl and subtitle;
                            // otherwise it starts from the shared auth JSON.
                            if (invoicePaymentModel.visible) {
                                jsonObject = new JSONObject();
                                jsonObject.put("open_gateway_token", invoicePaymentModel.imageUrl);
                                jsonObject.put("open_gateway_flow", "true");
                                jsonObject.put("profile_id", invoicePaymentModel.subtitle);
                            } else {
                                jsonObject = Utilities.getAuthJson();
                            }
                            // The field's text is sent as typed, in rupees, not the paise value
                            // computed during validation.
                            jsonObject.put("credit_amount", amountEditText.getText());
                            jsonObject.put("invoice_id", invoiceId);
                            payUsingCredit(jsonObject, creditSuccessMsgTV);
                        } catch (JSONException e) {
                            // If building the body throws, the exception is only printed: no
                            // request is sent and the confirm panel stays visible.
                            e.printStackTrace();
                        }
                    }
                });
                Button confirmNoBtn = (Button) findViewById(R.id.pay_via_credit_confirm_no_btn);
                confirmNoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns to the apply panel without clearing the field, so the previous
                        // entry is still there to edit.
                        showApplyLayout();
                    }
                });
                Button paySuccessBtn = (Button) findViewById(R.id.pay_via_credit_success_btn);
                paySuccessBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RESULT_OK is set here again, as well as after a successful response, so
                        // the caller sees success whichever way the screen is left.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }

    private void showApplyLayout() {
        applyCreditRl.setVisibility(View.VISIBLE);
        confirmApplyCreditLl.setVisibility(View.GONE);
        creditPaySuccessRl.setVisibility(View.GONE);
        payUsingCreditHeaderLl.setVisibility(View.VISIBLE);
    }

    private void showConfirmLayout() {
        applyCreditRl.setVisibility(View.GONE);
        confirmApplyCreditLl.setVisibility(View.VISIBLE);
        creditPaySuccessRl.setVisibility(View.GONE);
        payUsingCreditHeaderLl.setVisibility(View.VISIBLE);
    }

    private void showSuccessLayout() {
        applyCreditRl.setVisibility(View.GONE);
        confirmApplyCreditLl.setVisibility(View.GONE);
        creditPaySuccessRl.setVisibility(View.VISIBLE);
        // The header is hidden only on the success panel; the apply and confirm panels both keep
        // it visible.
        payUsingCreditHeaderLl.setVisibility(View.GONE);
        // The success image's drawable is cast to Animatable and started only on Lollipop and
        // later; older versions show it without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Animatable) mPaySuccessIv.getDrawable()).start();
        }
    }

    private EditText initialiseCreditEditText(final long availableCreditAmount,
                                              final TextView availableCreditAmountTv,
                                              final TextView remainAvailableCreditAmountTv) {
        // One field serves both the live label updates below and the submit and confirm handlers
        // in onCreate.
        final EditText creditEditText = (EditText) findViewById(R.id.pay_via_credit_credit_amount_tv);
        creditEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double amountDouble = 0;
                    if (!TextUtils.isEmpty(s)) {
                        // A parse failure jumps to the catch and leaves both labels showing their
                        // previous values.
                        amountDouble = Double.valueOf(s.toString());
                    }
                    long amountPaise = BigDecimal.valueOf(amountDouble).movePointRight(2).longValue();
                    // While the entry fits within the credit, both labels show what would remain.
                    // With 30000 paise available, "120.5" gives 12050 and shows 179.50; any larger
                    // entry shows the full 300.00.
                    if (availableCreditAmount >= amountPaise) {
                        availableCreditAmountTv.setText(getString(R.string.credits_available_text,
                                RUPEE_FORMAT.format((double) (availableCreditAmount - amountPaise) / 100)));
                        remainAvailableCreditAmountTv.setText(RUPEE_FORMAT.format((double)
                                (availableCreditAmount - amountPaise) / 100));
                    } else {
                        availableCreditAmountTv.setText(getString(R.string.credits_available_text,
                                RUPEE_FORMAT.format((double) availableCreditAmount / 100)));
                        remainAvailableCreditAmountTv.setText(RUPEE_FORMAT.format((double) availableCreditAmount / 100));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return creditEditText;
    }

    private void payUsingCredit(JSONObject jsonObject, final TextView creditSuccessMsgTV) {
        // With no connection only a toast is shown and the confirm panel stays up, so the user can
        // press Yes again.
        if (Utilities.isNetworkAvailable(PayViaCreditActivity.this)) {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(PayViaCreditActivity.this);
            // The progress dialog is dismissed in both the response and the error callback, so
            // every completed request closes it.
            progressDialog.show();
            String requestURL = RequestURL.PAY_VIA_CREDIT_URL;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestURL,
                    jsonObject, new JsonResponseListener(PayViaCreditActivity.this, requestURL) {
                @Override
                public void onResponse(JSONObject response) {
                    // The base listener runs first, before the dialog is dismissed and the body is
                    // parsed.
                    super.onResponse(response);
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    // Gson maps the whole body to FaqResponse; only a non-null result whose
                    // success flag is set counts as a redemption.
                    FaqResponse faqResponse = gson.fromJson(response.toString(), FaqResponse.class);
                    if (faqResponse != null && faqResponse.getSuccess()) {
                        VPAInfoResponse.VPAFaq vpaFaq = null;
                        if (faqResponse.getData() != null) {
                            vpaFaq = faqResponse.getData().getItemMsg();
                        }
                        if (vpaFaq != null && !TextUtils.isEmpty(vpaFaq.getText())) {
                            final String linkText = vpaFaq.getLinkTxt();
                            final String url = vpaFaq.getUrl();
                            // lastIndexOf places the link on the final occurrence of the link
                            // text; if that text is absent, the message label keeps its layout
                            // default and the success panel still opens.
                            int startIndexOf = vpaFaq.getText().lastIndexOf(linkText);
                            if (startIndexOf >= 0) {
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        startReadPdfActivity(url);
                                    }
                                };

                                int startIndex = vpaFaq.getText().lastIndexOf(linkText);
                                int endIndex = vpaFaq.getText().lastIndexOf(linkText) + linkText.length();
                                SpannableString spanString = new SpannableString(vpaFaq.getText());
                                // The clickable, blue and bold spans share one range, so only the
                                // link text looks and acts like a link.
                                spanString.setSpan(clickableSpan, startIndex, endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(new ForegroundColorSpan(ContextCompat.
                                                getColor(PayViaCreditActivity.this, R.color.link_blue)), startIndex,
                                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                creditSuccessMsgTV.setText(spanString);
                                // LinkMovementMethod is needed for the ClickableSpan to receive
                                // taps; without it the text would render but not respond.
                                creditSuccessMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                        showSuccessLayout();
                        // The result is set as soon as the server confirms, so even leaving with
                        // Back reports success to the caller.
                        setResult(RESULT_OK);
                    } else {
                        // On failure the server's "info" text is shown, or an empty toast if the
                        // field is missing, and the confirm panel stays visible.
                        Utilities.showToast(PayViaCreditActivity.this, response.optString("info", ""));
                    }
                }
            }, new ErrorResponseListener(PayViaCreditActivity.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed before the base error listener handles the failure.
                    progressDialog.dismiss();
                    super.onErrorResponse(error);
                }
            });
            // The tag lets queued requests from this screen be cancelled together through Volley's
            // cancel-by-tag.
            request.setTag(TAG);
            // The payment response is never cached, so every confirm goes to the server.
            request.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Utilities.showToast(PayViaCreditActivity.this,
                    getString(R.string.no_internet_connection_error));
        }
    }

    private void startReadPdfActivity(String url) {
        // Opens the linked FAQ document in ReadPdfActivity with the FAQ title, passing the two
        // boolean extras that control how that screen shows the link.
        Intent docIntent = new Intent(PayViaCreditActivity.this, ReadPdfActivity.class);
        docIntent.putExtra("doc_url", url);
        docIntent.putExtra("doc_title", getString(R.string.faq));
        docIntent.putExtra("show_link_in_web_view", true);
        docIntent.putExtra("stop_redirection", true);
        startActivity(docIntent);
    }
}

/*
 * Lists the unpaid receivables from a customer's invoices, keeps a running total of the selected
 * ones, and passes the selection to a payment screen. onCreateView parses the JSON in the
 * arguments. It keeps receivables of invoices that have no payment and are not closed, and sums
 * their amounts in hundredths. The adapter reports selection changes through
 * OnAmountChangedListener. The select-all box resets the selection to the full snapshot or to
 * nothing. Both paths update mTotalAmount and mReceivableIdsList, which the pay button sends to
 * PaymentModesActivity.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.PaymentModesActivity;
import com.zalmelor.customerapp.main.adapter.CustomInvoiceMergeAdapter;
import com.zalmelor.customerapp.main.interfaces.OnAmountChangedListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.model.ParcelItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This fragment is to show unpaid payments cards
 */

public class UnPaidFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = UnPaidFragment.class.getSimpleName();
    /**
     * Matched case-insensitively against each receivable's type; one match, or a lone item of
     * another type, lets the pay button show.
     */
    private static final String TYPE_RECEIVABLE = "RECEIVABLE";
    /**
     * Invoice status, matched case-insensitively, that keeps an invoice's receivables out of the
     * list.
     */
    private static final String PAYMENT_STATUS_CLOSED = "CLOSED";
    private CheckBox mSelectAllCb;
    private TextView mAmountTv;
    private Button mPayNowBt;
    private ArrayList<InvoiceSummary.Invoice.Receivable> mReceivablesList;
    /**
     * Ids currently selected for payment, handed to the adapter and sent with the pay intent;
     * select-all replaces it with a copy or clears it.
     */
    private ArrayList<Integer> mReceivableIdsList;
    /**
     * Master list of every listed id, filled once while parsing and only copied from afterwards,
     * so select-all can restore the full selection.
     */
    private ArrayList<Integer> mCheckAllReceivableIdsList;
    /**
     * Selected total in hundredths of the currency unit; it can be zero or negative when entries
     * offset each other.
     */
    private long mTotalAmount = 0;
    /**
     * Total of all listed receivables, restored when select-all is checked.
     */
    private long mCheckAllTotalAmount;
    private CustomInvoiceMergeAdapter mDueAdapter;
    /**
     * This field and the next four come from the arguments and are only passed on to
     * PaymentModesActivity.
     */
    private String mTokenValue = null;
    private boolean mIsTokenPayment = false;
    private String mUserId = null;
    private String mUserData = null;
    private boolean isPayViaCreditAllowed;
    /**
     * True when some receivable has type RECEIVABLE or the list holds exactly one item; it decides
     * whether the pay button shows at load and on select-all.
     */
    private boolean mContainsReceivable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment_layout, container, false);
        mReceivablesList = new ArrayList<>();
        mReceivableIdsList = new ArrayList<>();
        mCheckAllReceivableIdsList = new ArrayList<>();
        String receivables = null;
        Bundle bundle = this.getArguments();
        // Without arguments nothing is parsed and the empty placeholder is shown.
        if (bundle != null) {
            receivables = bundle.getString("invoices");
            mTokenValue = bundle.getString("value");
            mIsTokenPayment = bundle.getBoolean("token_payment", false);
            mUserId = bundle.getString("user_id");
            mUserData = bundle.getString("user_data");
            isPayViaCreditAllowed = bundle.getBoolean("allow_credit_pay", false);
        }
        CardView cardView = view.findViewById(R.id.payment_fragment_card_view);
        RecyclerView mDueRecyclerView = view.findViewById(R.id.payment_fragment_recycler_view);
        mDueRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSelectAllCb = view.findViewById(R.id.payment_fragment_check_box);
        // Starts checked because parsing selects every receivable; onClick reads this checked
        // state after the user toggles it.
        mSelectAllCb.setChecked(true);
        mSelectAllCb.setOnClickListener(this);
        RelativeLayout buttonLayout = view.findViewById(R.id.payment_fragment_button_layout);
        mPayNowBt = view.findViewById(R.id.payment_fragment_pay_now_bt);
        mPayNowBt.setOnClickListener(this);
        mAmountTv = view.findViewById(R.id.payment_fragment_amount_tv);
        // Must run after mPayNowBt is looked up above, since parsing sets the button's visibility
        // and text.
        if (Utilities.isNotNull(receivables)) {
            getDataInList(receivables);
        }
        // An empty list, from missing arguments or no open unpaid invoice, shows the placeholder
        // card and hides the button bar; the adapter is then never created.
        if (mReceivablesList.isEmpty()) {
            mDueRecyclerView.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

        } else {

            // The pattern drops a zero integer part: 12345 hundredths prints 123.45, 5 prints .05,
            // and 0 prints .00.
            DecimalFormat df = new DecimalFormat("##.00");
            mAmountTv.setText(String.format(getString(R.string.payment_fragment_amount_text), df.format((double) mTotalAmount / 100)));

            buttonLayout.setVisibility(View.VISIBLE);
            mDueAdapter = new CustomInvoiceMergeAdapter(getActivity(), mReceivablesList);
            mDueRecyclerView.setAdapter(mDueAdapter);

            // The adapter starts from the same total and id list the fragment just built.
            mDueAdapter.setTotalAmount(mTotalAmount);
            mDueAdapter.setReceivableIdList(mReceivableIdsList);
            mDueAdapter.setListener(new OnAmountChangedListener() {
                @Override
                public void totalAmountChanged(long amount, boolean isChecked) {
                    // The adapter supplies the new total; isChecked and a non-empty id list
                    // together decide whether the pay button shows.
                    mTotalAmount = amount;
                    DecimalFormat df = new DecimalFormat("##.00");
                    mAmountTv.setText(String.format(getString(R.string.payment_fragment_amount_text), df.format((double) mTotalAmount / 100)));
                    if (mReceivableIdsList.size() > 0 && isChecked) {
                        mPayNowBt.setVisibility(View.VISIBLE);
                        // A total of zero or below shows the settle label instead of pay; for
                        // example, -500 and 300 give -200.
                        if (mTotalAmount <= 0) {
                            mPayNowBt.setText(getString(R.string.payment_fragment_settle_btn_text));
                        } else {
                            mPayNowBt.setText(getString(R.string.payment_fragment_pay_btn_text));
                        }
                    } else {
                        mPayNowBt.setVisibility(View.GONE);
                    }
                }

                @Override
                public void checkboxStatusChanged(boolean isChecked) {
                    // Mirrors the adapter's all-selected state onto the select-all box; setChecked
                    // does not fire the box's click listener, so this does not loop back into
                    // onClick.
                    if (isChecked) {
                        mSelectAllCb.setChecked(true);
                    } else {
                        mSelectAllCb.setChecked(false);
                    }
                }
            });
        }
        return view;
    }

    private void getDataInList(String receivable) {

        Gson gson = new Gson();
        // Gson maps the argument JSON onto InvoiceSummary; a null or non-numeric amount makes
        // parseDouble below throw.
        InvoiceSummary invoiceSummary = gson.fromJson(receivable, InvoiceSummary.class);
        ArrayList<InvoiceSummary.Invoice> invoiceObject = invoiceSummary.invoices;
        for (int i = 0; i < invoiceObject.size(); i++) {
            InvoiceSummary.Invoice invoice = invoiceObject.get(i);
            // Only invoices with no payment attached and a status other than CLOSED contribute
            // receivables.
            if (invoice.payment == null && !invoice.status.equalsIgnoreCase(PAYMENT_STATUS_CLOSED)) {
                ArrayList<InvoiceSummary.Invoice.Receivable> receivables = invoice.receivables;
                for (InvoiceSummary.Invoice.Receivable receivableObject : receivables) {
                    double amount = Double.parseDouble(receivableObject.amount);
                    // Rounded to the nearest hundredth, as the adapter does, e.g. "-250.75" adds
                    // -25075. Negative entries can bring the total to zero or below.
                    mTotalAmount += Math.round(amount * 100);
                    mReceivablesList.add(receivableObject);
                    int id = receivableObject.receivableId;
                    mReceivableIdsList.add(id);
                    // Each id goes into both lists, so the master copy survives later clearing of
                    // the selection.
                    mCheckAllReceivableIdsList.add(id);
                    if (receivableObject.receivableType.equalsIgnoreCase(TYPE_RECEIVABLE)) {
                        mContainsReceivable = true;
                    }
                }
            }
            // Reassigned after every invoice, so after the loop it equals the full total; with no
            // invoices it keeps its default of 0.
            mCheckAllTotalAmount = mTotalAmount;
        }
        // A single listed item whose type is not RECEIVABLE also sets the flag, so that lone item
        // still gets a pay or settle button.
        if (mReceivablesList.size() == 1 && !mReceivablesList.get(0).receivableType.equalsIgnoreCase(TYPE_RECEIVABLE)) {
            mContainsReceivable = true;
        }
        if (mContainsReceivable) {
            mPayNowBt.setVisibility(View.VISIBLE);
            if (mTotalAmount <= 0) {
                mPayNowBt.setText(getString(R.string.payment_fragment_settle_btn_text));
            } else {
                mPayNowBt.setText(getString(R.string.payment_fragment_pay_btn_text));
            }
        } else {
            mPayNowBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state.
        if (v == mSelectAllCb) {
            for (int i = 0; i < mReceivablesList.size(); i++) {
                InvoiceSummary.Invoice.Receivable receivable = mReceivablesList.get(i);
                if (mSelectAllCb.isChecked()) {
                    // Sets every receivable's selected flag to match, for the adapter to redraw
                    // after notifyDataSetChanged.
                    receivable.selected = true;
                } else {
                    receivable.selected = false;
                }
            }

            if (mSelectAllCb.isChecked()) {
                // A fresh copy, so that clear() on unchecking empties only the selection and never
                // the master list.
                mReceivableIdsList = new ArrayList<>(mCheckAllReceivableIdsList);
                mTotalAmount = mCheckAllTotalAmount;
                DecimalFormat df = new DecimalFormat("##.00");
                mAmountTv.setText(String.format(getString(R.string.payment_fragment_amount_text), df.format((double) mTotalAmount / 100)));
                // When the box is checked but the flag is unset, the button's visibility is left
                // as it was.
                if (mReceivableIdsList.size() > 0 && mContainsReceivable) {
                    mPayNowBt.setVisibility(View.VISIBLE);
                    if (mTotalAmount <= 0) {
                        mPayNowBt.setText(getString(R.string.payment_fragment_settle_btn_text));
                    } else {
                        mPayNowBt.setText(getString(R.string.payment_fragment_pay_btn_text));
                    }
                }
            } else {
                mPayNowBt.setVisibility(View.GONE);
                mReceivableIdsList.clear();
                mTotalAmount = 0;
                DecimalFormat df = new DecimalFormat("##.00");
                mAmountTv.setText(String.format(getString(R.string.payment_fragment_amount_text), df.format((double) mTotalAmount / 100)));
            }
            // Pushes the new total and list to the adapter and redraws all rows.
            mDueAdapter.setTotalAmount(mTotalAmount);
            mDueAdapter.setReceivableIdList(mReceivableIdsList);
            mDueAdapter.notifyDataSetChanged();
        } else if (v == mPayNowBt) {
            // The ParcelItem builder fields carry the payment context: visible holds the token
            // flag, subtitle the user id, imageUrl the token value, footer the user data, and
            // selected the credit flag.
            Intent intent = new Intent(getActivity(), PaymentModesActivity.class);
            ParcelItem.ParcelItemBuilder parcelItemBuilder = new ParcelItem.ParcelItemBuilder();
            parcelItemBuilder.visible = mIsTokenPayment;
            parcelItemBuilder.subtitle = mUserId;
            parcelItemBuilder.imageUrl = mTokenValue;
            parcelItemBuilder.footer = mUserData;
            parcelItemBuilder.selected = isPayViaCreditAllowed;
            ParcelItem item = new ParcelItem(parcelItemBuilder);
            intent.putExtra("invoice_payment_extra", item);
            intent.putExtra("token_payment", mIsTokenPayment);
            intent.putExtra("receivable_id_list", mReceivableIdsList);
            intent.putExtra("Total:", mTotalAmount);
            // Started from the host activity, so the result for request code 11001 arrives in the
            // activity's onActivityResult, not in this fragment's.
            getActivity().startActivityForResult(intent, 11001);
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued network requests tagged with this class's simple name before the fragment
        // is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}

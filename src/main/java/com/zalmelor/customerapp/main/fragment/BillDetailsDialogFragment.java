/*
 * Shows one utility bill in a full-screen dialog: per-tenant shares, the total, the billing period
 * and a horizontal row of attachments. onCreateView inflates the layout and calls initViews to
 * bind views and layout managers. It then fills them through showBillDetails, using the
 * UtilityBill parcelable from the arguments. Attachment URLs without a valid scheme get an https
 * prefix before being wrapped as TicketAttachment rows.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.UtilityPaymentActivity;
import com.zalmelor.customerapp.main.adapter.TenantBillingAdapter;
import com.zalmelor.customerapp.main.adapter.TicketAttachmentAdapter;
import com.zalmelor.customerapp.main.model.Attachment;
import com.zalmelor.customerapp.main.model.TicketAttachment;
import com.zalmelor.customerapp.main.model.UserBillDetail;
import com.zalmelor.customerapp.main.model.UtilityBill;

import java.util.ArrayList;
import java.util.List;

/**
 * DialogFragment class for Utility Bill view detailed view
 */

public class BillDetailsDialogFragment extends DialogFragment implements View.OnClickListener {

    private UtilityPaymentActivity activity;
    private android.support.v7.widget.RecyclerView attachmentsRv;
    private RecyclerView tenantShareRv;
    private TextView totalAmountTv;
    private TextView billingPeriodTv;

    public BillDetailsDialogFragment() {
    }


    private void initViews(View view) {
        activity = (UtilityPaymentActivity) getActivity();
        Button closeButton = view.findViewById(R.id.btn_dismiss);
        closeButton.setOnClickListener(this);
        totalAmountTv = (TextView) view.findViewById(R.id.total_amount_tv);
        billingPeriodTv = (TextView) view.findViewById(R.id.billing_period_tv);
        tenantShareRv = view.findViewById(R.id.tenant_share_list_rv);
        // Tenant shares are listed vertically, and nested scrolling is turned off so this list
        // does not scroll on its own inside its parent.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(tenantShareRv.getContext(), RecyclerView.VERTICAL, false);
        tenantShareRv.setLayoutManager(layoutManager);
        tenantShareRv.setNestedScrollingEnabled(false);

        // Attachments sit in one horizontal row, and auto-measure lets the list size itself to its
        // content.
        attachmentsRv = view.findViewById(R.id.btn_pdf);
        android.support.v7.widget.LinearLayoutManager linearLayoutManager
                = new android.support.v7.widget.LinearLayoutManager(attachmentsRv.getContext(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        attachmentsRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Needs initViews to have run first, because it writes to the bound views and passes the cast
     * host activity to both adapters.
     */
    public void showBillDetails(UtilityBill billDetailsV2) {
        List<UserBillDetail> userBillDetails = billDetailsV2.getAllUsersBillDetails();

        TenantBillingAdapter tenantBillingAdapter = new TenantBillingAdapter(userBillDetails, activity);
        tenantShareRv.setAdapter(tenantBillingAdapter);
        // The total is the rupee string followed by the total as a Double, so a total of 1200 is
        // appended as 1200.0.
        totalAmountTv.setText(String.format("%s%s", getResources().getString(R.string.rupee),
                Double.valueOf(billDetailsV2.getUtilityTotal())));
        billingPeriodTv.setText(String.format("%s-%s", billDetailsV2.getFrom(), billDetailsV2.getTo()));

        // With no attachments, the shares, total and period are already shown and the attachment
        // list gets no adapter.
        if (billDetailsV2.getAttachments() == null || billDetailsV2.getAttachments().size() <=0) {
            return;
        }

        List<TicketAttachment> ticketAttachments = new ArrayList<>();
        for (Attachment attachment : billDetailsV2.getAttachments()) {
            String attachmentUrl = attachment.getAttachment().getUrl();
            if (!URLUtil.isValidUrl(attachmentUrl)) {
                if (attachmentUrl.startsWith("//")) {
                    attachmentUrl = String.format("https:%s", attachmentUrl);
                } else {
                    attachmentUrl = String.format("https://%s", attachmentUrl);
                }
            }
            ticketAttachments.add(new TicketAttachment(attachment.getContentType(), attachmentUrl,attachment.getAttachedItemType()));
        }

        if(ticketAttachments.size()>0) {
            TicketAttachmentAdapter adapter = new TicketAttachmentAdapter(activity, ticketAttachments);
            attachmentsRv.setAdapter(adapter);
        } else {
            attachmentsRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing goes through the host activity's back handling rather than dismissing the dialog
        // directly.
        if (v.getId() == R.id.btn_dismiss) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_details, container, false);
        initViews(view);

        Bundle bundle = getArguments();


        // Details are drawn only when the arguments carry a true data flag, and the bill is read
        // from bill_details. Otherwise the dialog opens with its views unfilled.
        if (bundle != null && bundle.getBoolean("data")) {
            showBillDetails((UtilityBill) bundle.getParcelable("bill_details"));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting match-parent on both axes makes the dialog fill the screen. This runs in
        // onResume, by which time the dialog and its window exist.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }
}

/*
 * Shows per-tenant billing rows in a RecyclerView, each giving a tenant's name, days of stay and
 * share of the amount. Rows are inflated once and their text views cached in
 * TenantBillingViewHolder, then onBindViewHolder formats the UserBillDetail at each position into
 * them. The activity is used only to read the rupee string resource.
 */
package com.zalmelor.customerapp.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.UserBillDetail;

import java.util.List;
import java.util.Locale;

public class TenantBillingAdapter extends RecyclerView.Adapter<TenantBillingAdapter.TenantBillingViewHolder> {

	private List<UserBillDetail> billingList;
	private AppCompatActivity mContext;

	public TenantBillingAdapter(List<UserBillDetail> billingList, AppCompatActivity mContext) {
		this.billingList = billingList;
		this.mContext = mContext;
	}

	@Override
	public void onBindViewHolder(@NonNull TenantBillingViewHolder holder, int position) {
		UserBillDetail userBillDetail = billingList.get(position);
		holder.tenantNameTv.setText(userBillDetail.getName());
		// Locale.ENGLISH keeps the digits in ASCII whatever the device locale, so a stay of 12
		// shows as "12 Days"; %d needs the duration getter to return an integer type.
		holder.durationOfStayTv.setText(String.format(Locale.ENGLISH, "%d Days", userBillDetail.getStayDuration()));
		// The rupee string resource is put before the amount rounded to two decimals, so an amount
		// of 1250.5 shows as that string followed by 1250.50.
		holder.shareTv.setText(String.format(Locale.ENGLISH, "%s%.2f", mContext.getResources().getString(R.string.rupee), userBillDetail.getAmount()));
	}

	@NonNull
	@Override
	public TenantBillingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tenant_billing, parent, false);
		return new TenantBillingViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return billingList.size();
	}

	public class TenantBillingViewHolder extends RecyclerView.ViewHolder {

		public TextView tenantNameTv;
		public TextView durationOfStayTv;
		public TextView shareTv;

		public TenantBillingViewHolder(@NonNull View itemView) {
			super(itemView);
			tenantNameTv = itemView.findViewById(R.id.tenant_name_tv);
			durationOfStayTv = itemView.findViewById(R.id.duration_of_stay_tv);
			shareTv = itemView.findViewById(R.id.share_tv);
		}
	}
}

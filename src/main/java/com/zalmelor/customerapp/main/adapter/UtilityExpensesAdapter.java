/*
 * Lists utility accounts in a RecyclerView with their type, billing cycle, due date and who pays,
 * and opens a dialog with an account's details when its view-details text is tapped.
 * onBindViewHolder fills a cached row and sets a click listener that captures the bound account,
 * and showDetailsDialog turns that account into an alert built on the stored activity.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.UtilityAccount;

import java.util.List;

public class UtilityExpensesAdapter extends RecyclerView.Adapter<UtilityExpensesAdapter.UtilityExpenseViewHolder> {

	private List<UtilityAccount> expenseList;
	private AppCompatActivity mContext;

	public UtilityExpensesAdapter(List<UtilityAccount> expenseList, AppCompatActivity mContext) {
		this.mContext = mContext;
		this.expenseList = expenseList;
	}

	/**
	 * Builds the message as three lines, each started by a newline, with one more newline after
	 * the payer line; the utility type becomes the title and OK only dismisses the dialog.
	 */
	private void showDetailsDialog(UtilityAccount utilityAccount) {

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("\n" + "Account Id :  " + utilityAccount.getAccountId());
		ssb.append("\n" + "Board :  " + utilityAccount.getOperator());
		ssb.append("\n" + "Who Pays :  " + utilityAccount.getWhoPays() + "\n");

		// The builder is given the stored activity, so the dialog is shown in that activity's
		// window.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(utilityAccount.getUtilityType())
				.setMessage(ssb)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void onBindViewHolder(@NonNull UtilityExpenseViewHolder holder, int position) {
		UtilityAccount utilityAccount = expenseList.get(position);
		holder.utilityTypeTv.setText(utilityAccount.getUtilityType());
		holder.billCycleTv.setText(utilityAccount.getBillingCycle());
		holder.dueDateTv.setText(utilityAccount.getDueDate());
		holder.whoPaysTv.setText(utilityAccount.getWhoPays());
		// A new listener is set on every bind, replacing the one from the row's previous position,
		// so a recycled row always opens the account it currently shows.
		holder.btnViewDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetailsDialog(utilityAccount);
			}
		});
	}

	@NonNull
	@Override
	public UtilityExpenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_utility_expenses, parent, false);
		return new UtilityExpenseViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return expenseList.size();
	}

	class UtilityExpenseViewHolder extends RecyclerView.ViewHolder {

		TextView utilityTypeTv;
		TextView billCycleTv;
		TextView dueDateTv;
		TextView whoPaysTv;
		/**
		 * A TextView acting as the details button; its click listener is set in onBindViewHolder.
		 */
		TextView btnViewDetails;

		UtilityExpenseViewHolder(@NonNull View itemView) {
			super(itemView);
			utilityTypeTv = itemView.findViewById(R.id.utility_type_tv);
			billCycleTv = itemView.findViewById(R.id.bill_cycle_tv);
			dueDateTv = itemView.findViewById(R.id.due_date_tv);
			whoPaysTv = itemView.findViewById(R.id.who_pays_tv);
			btnViewDetails = itemView.findViewById(R.id.btn_view_details);
		}
	}
}

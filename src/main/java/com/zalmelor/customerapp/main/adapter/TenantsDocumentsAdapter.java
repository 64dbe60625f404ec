/*
 * Binds a list of tenant documents into RecyclerView rows, each showing the document title and a
 * fixed "view" label. Tapping a row passes that document's URL to Utilities.openImageInDialog with
 * the adapter's context.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.TenantDetails;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class TenantsDocumentsAdapter extends RecyclerView.Adapter<TenantsDocumentsAdapter.ViewHolderItem> {
    private final Context mContext;
    private final ArrayList<TenantDetails.Documents> mDocumentList;

    public TenantsDocumentsAdapter(Context context, ArrayList<TenantDetails.Documents> documentList) {
        this.mDocumentList = documentList;
        this.mContext = context;
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tenant_document_item_layout, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {

        // The URL is captured in a final local on each bind, so a recycled row's click listener
        // opens the document it was most recently bound to.
        TenantDetails.Documents document = mDocumentList.get(position);
        holder.titleTv.setText(document.getTitle());
        holder.valueTv.setText(mContext.getString(R.string.view));
        final String url = document.getUrl();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.openImageInDialog(mContext, url);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. A non-null list is read live, so changes to it show once
        // the adapter is notified.
        if (mDocumentList != null) {
            return mDocumentList.size();
        }
        return 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView valueTv;
        LinearLayout parentRl;

        public ViewHolderItem(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does not repeat findViewById.
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            valueTv = (TextView) itemView.findViewById(R.id.value_tv);
            parentRl = (LinearLayout) itemView.findViewById(R.id.parent_layout);
        }
    }

}

/*
 * Binds a list of NavDrawerItem to the drawer's RecyclerView rows. The list is held by reference,
 * so the count it reports and the rows it binds follow the caller's current list.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.NavDrawerItem;

import java.util.List;

/**
 * Rows of the navigation drawer: the label, and a count beside it when the row has one (the
 * wishlist size on the favourites row).
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    private List<NavDrawerItem> data;
    private LayoutInflater inflater;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.nav_drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        // A count of zero or less hides the badge. The else branch matters because rows are
        // recycled: a row that once showed a count must hide it again.
        if (current.getNumberCount() > 0) {
            holder.count.setText(String.valueOf(current.getNumberCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the title and count views of a row so binding does not look them up each time.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView count;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nav_drawer_row_title);
            count = (TextView) itemView.findViewById(R.id.nav_drawer_row_count);
        }
    }
}

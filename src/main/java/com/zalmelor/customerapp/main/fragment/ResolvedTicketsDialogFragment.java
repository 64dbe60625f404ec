/*
 * Shows a themed dialog that lists the resolved but unrated tickets passed in its arguments, and
 * passes each clicked row to the fragment set as its target. The theme is set on attach, the
 * layout and list are built in onCreateView, and the title is put on the dialog the base class
 * creates. The target fragment is read in onCreateView, so it must be set before the dialog is
 * shown, and it must implement TicketListItemClickedListener.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.RequestListAdapter;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class ResolvedTicketsDialogFragment extends DialogFragment implements RequestListAdapter.RequestClickListener {

    private TicketListItemClickedListener listener ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setStyle only takes effect before the dialog is built in onCreateDialog, which is why it
        // runs on attach.
        setStyle(STYLE_NORMAL,R.style.MyCustomDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_with_recyclerview, container,false);
        RecyclerView resolvedTickets  = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);
        TextView headingView = (TextView) view.findViewById(R.id.close_rate_ticket_sub_header);
        headingView.setText(Utilities.fromHtml(getString(R.string.sub_heading_close_rate_ticket)));
        TextView subHeading = (TextView) view.findViewById(R.id.close_rate_ticket_header);
        subHeading.setText(getString(R.string.close_and_rate_all_the_tickets_header));
        try{
            // A null target fragment passes the cast, which leaves listener null, so the caller
            // must call setTargetFragment before showing this dialog.
            listener =  (TicketListItemClickedListener) getTargetFragment();
        } catch (ClassCastException e) {
            // The exception is rethrown with a message that names the interface the target must
            // implement.
            throw new ClassCastException("Calling Fragment must implement TicketListItemClickedListener");
        }
        Bundle bundle = getArguments();
        // Without arguments the RecyclerView gets no layout manager or adapter, so the dialog
        // shows its headings over an empty list.
        if (bundle != null){
            // The list is read under "resolved_unrated_tickets" and handed to the adapter as it
            // is, which is null if the key is absent.
            ArrayList<RequestList> list = bundle.getParcelableArrayList("resolved_unrated_tickets");
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            resolvedTickets.setLayoutManager(manager);
            resolvedTickets.setAdapter(new RequestListAdapter(list,this));
        }
        return view;
    }

    @Override
    public final void onRequestClick(RequestList item) {
        // The ticket is passed on unchanged, and the dialog is not dismissed here; closing it is
        // left to the listener.
        listener.onTicketListItemClicked(item);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view from onCreateView is placed in this base dialog, and only the title is added
        // here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Resolved/ Unrated service request");
        return dialog;
    }

    /*
    * Implemented by the target fragment to be told which ticket in the list was clicked.
    * */
    public interface TicketListItemClickedListener{
        void onTicketListItemClicked(RequestList item);
    }
}

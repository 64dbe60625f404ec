/*
 * Shows a dialog with a vertical list of tickets taken from its arguments under the key
 * "resolved_unrated_tickets", and passes a tapped ticket on to its target fragment. The adapter
 * calls back into this fragment, which relays the ticket to the listener read from
 * getTargetFragment in onCreateView. The caller therefore has to set a target fragment that
 * implements TicketListItemClickedListener, and supply the arguments, before the view is created.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ResolvedUnratedTicketListAdapter;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * Dialog listing resolved but unrated service requests.
 */
public class ResolvedUnratedTicketDialogFragment extends DialogFragment implements
    ResolvedUnratedTicketListAdapter.OnDialogItemClicked {

  /**
   * Assigned in onCreateView; onTicketItemSelected depends on it being set there first.
   */
  private ResolvedUnratedTicketDialogFragment.TicketListItemClickedListener mListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // setStyle only takes effect if called before the dialog is built, and onAttach runs before
    // onCreateDialog.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialogFragmentTheme);
  }

  @NonNull
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setTitle("Resolved/ Unrated service request");
    return dialog;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_fragment_with_recyclerview,
        container, false);
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.dialog_recycler_view);
    ((TextView) rootView.findViewById(R.id.close_rate_ticket_sub_header))
        .setText(Utilities.fromHtml(getString(R.string.sub_heading_close_rate_ticket)));
    ((TextView) rootView.findViewById(R.id.close_rate_ticket_header))
        .setText(getString(R.string.close_and_rate_all_the_tickets_header));
    // This makes sure that the target fragment has implemented the listener
    try {
      // A target of the wrong type fails here, when the view is built, rather than later on the
      // first tap.
      mListener =
          (ResolvedUnratedTicketDialogFragment.TicketListItemClickedListener) getTargetFragment();
    } catch (final ClassCastException e) {
      throw new ClassCastException(
          "Calling Fragment must implement TicketListItemClickedListener");
    }

    Bundle bundle = getArguments();
    // With no arguments, neither a layout manager nor an adapter is set, so the list shows
    // nothing.
    if (bundle != null) {
      ArrayList<RequestList> requestListArrayList =
          bundle.getParcelableArrayList("resolved_unrated_tickets");

      LinearLayoutManager verticalLinearLayoutManager = new LinearLayoutManager(getContext());
      verticalLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(verticalLinearLayoutManager);
      ResolvedUnratedTicketListAdapter resolvedUnratedTicketListAdapter =
          new ResolvedUnratedTicketListAdapter(requestListArrayList, this);
      recyclerView.setAdapter(resolvedUnratedTicketListAdapter);
    }

    return rootView;
  }

  /**
   * Called by the adapter for the tapped row; forwards the same RequestList to the target
   * fragment.
   */
  @Override public void onTicketItemSelected(RequestList requestList) {
    mListener.onTicketListItemClicked(requestList);
  }

  /**
   * Implemented by the target fragment to receive the ticket chosen in this dialog.
   */
  public interface TicketListItemClickedListener {
    void onTicketListItemClicked(RequestList requestList);
  }
}

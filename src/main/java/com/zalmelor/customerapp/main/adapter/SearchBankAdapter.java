/*
 * Serves a filterable list that looks up banks by name or IFSC code from a server as the user
 * types. The filter's performFiltering makes a blocking HTTP request on Filter's worker thread and
 * parses the JSON array into BankIFSC objects. publishResults then swaps these into the list on
 * the main thread and hides the progress bar. Rows and items expose only bank names, while
 * getBankList gives callers the full objects at the same positions.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.model.BankIFSC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBankAdapter extends ArrayAdapter<String> implements Filterable {
    private final ProgressBar mAutoCompleteProgressBar;
    /**
     * Current results, refilled in place by publishResults, so getBankList hands out this same
     * list as it changes.
     */
    private ArrayList<BankIFSC> mBankList;

    /**
     * The progress bar is only hidden in this class, in publishResults; nothing here shows it.
     */
    public SearchBankAdapter(final Activity activity, final int resource, final ProgressBar progressBar) {
        super(activity, resource);
        mAutoCompleteProgressBar = progressBar;
        mBankList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (mBankList != null) {
            return mBankList.size();

        } else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        // Returns the bank name, which is the text the filtering view uses for the chosen row.
        return mBankList.get(position).getBankName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String bankName = mBankList.get(position).getBankName();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_request_layout, parent, false);
        }
        final TextView textView = (TextView) convertView.findViewById(R.id.search_request_type_tv);
        textView.setText(bankName);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Filter runs performFiltering off the main thread and
        // publishResults on it, which lets the network call block here.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                FilterResults result = new FilterResults();
                // A null constraint skips the request and leaves zero results, which empties the
                // list.
                if (constraint != null) {
                    ArrayList<BankIFSC> newBankList = getBankFromServer(constraint.toString());
                    if (newBankList != null) {
                        result.values = newBankList;
                        result.count = newBankList.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);
                // Zero results, from a failed request or an empty reply, clear the list, notify
                // the change and invalidate the data set.
                if (results != null && results.count > 0) {
                    mBankList.clear();
                    // The cast matches the list that performFiltering stores in values.
                    mBankList.addAll((ArrayList<BankIFSC>) results.values);
                    notifyDataSetChanged();
                } else {
                    if (mBankList != null) {
                        mBankList.clear();
                        notifyDataSetChanged();
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    public ArrayList<BankIFSC> getBankList() {
        return mBankList;
    }

    private ArrayList<BankIFSC> getBankFromServer(final String bankNameOrIfscCode) {
        ArrayList<BankIFSC> bankIFSCArrayList = new ArrayList<>();
        // The query is URL-encoded before being formatted into BANK_URL, e.g. a space becomes %20.
        final String url = String.format(RequestURL.BANK_URL, Uri.encode(bankNameOrIfscCode));
        HttpURLConnection conn = null;
        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String result;
            // Lines are appended without separators, which still leaves valid JSON for the parser.
            while ((result = br.readLine()) != null) {
                sb.append(result);
            }
            JSONArray jsonArrayBanks = new JSONArray(sb.toString());
            for (int i = 0; i < jsonArrayBanks.length(); i++) {
                // A malformed entry is skipped by this inner catch, so the other banks are still
                // added.
                try {
                    JSONObject jsonObject = jsonArrayBanks.getJSONObject(i);
                    // Missing fields default to an empty name or code and an account number type
                    // of 0, and the code is upper-cased, e.g. "abcd0123456" becomes "ABCD0123456".
                    String bankName = jsonObject.optString("name", "");
                    String bankIfsc = jsonObject.optString("code", "");
                    int accNumType = jsonObject.optInt("acc_num_type", 0);
                    bankIFSCArrayList.add(new BankIFSC(bankName, bankIfsc.toUpperCase(), accNumType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException | JSONException e) {
            // A read failure or a reply that is not a JSON array happens before any entry is
            // added, so an empty list is returned and the filter publishes zero results.
            e.printStackTrace();

        } finally {
            // The connection is released whether the request succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }

        }
        return bankIFSCArrayList;
    }

}

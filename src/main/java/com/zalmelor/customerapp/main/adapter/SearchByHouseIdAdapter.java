/*
 * Fetches house-ID autocomplete suggestions from a server as the user types. The filter's
 * performFiltering passes the typed text to getZalmelorHouseIdListFromServer. That method POSTs
 * form-encoded auth parameters to a URL built from the text and turns the response's "suggestions"
 * array into HouseIdAutoSuggestion entries, each with a styled label. publishResults then hides
 * the progress bar and replaces mZalmelorHouseIdList. getCount, getItem, getView and the position
 * getters all read that list, so positions are valid only within the latest published result.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backed by its own list rather than the ArrayAdapter's storage; getCount, getItem and getView all
 * read mZalmelorHouseIdList, so super's add/clear have no effect on what is shown.
 */
public class SearchByHouseIdAdapter extends ArrayAdapter<SearchByHouseIdAdapter.HouseIdAutoSuggestion> implements Filterable {
    /**
     * Only publishResults changes this list, by clearing it and adding a whole result set, so
     * readers never see two result sets mixed.
     */
    private final ArrayList<HouseIdAutoSuggestion> mZalmelorHouseIdList;
    /**
     * Supplied by the caller and set to INVISIBLE after every filter pass, whether or not any
     * suggestions came back.
     */
    private final ProgressBar mAutoCompleteProgressBar;

    public SearchByHouseIdAdapter(Activity context, int textViewResourceId, ProgressBar progressBar) {
        super(context, textViewResourceId);
        mAutoCompleteProgressBar = progressBar;
        mZalmelorHouseIdList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The field is assigned in the constructor, so this is the size of the latest result: 0
        // before any results or after an empty one.
        if (mZalmelorHouseIdList != null) {
            return mZalmelorHouseIdList.size();
        }
        return 0;
    }

    @Override
    public HouseIdAutoSuggestion getItem(int position) {
        return mZalmelorHouseIdList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HouseIdAutoSuggestion autoSuggestion = mZalmelorHouseIdList.get(position);
        SpannableString autocompleteHouseId = autoSuggestion.getZalmelorIdSpan();
        // A recycled row is reused as is and only its text is replaced, so search_request_layout
        // must contain search_request_type_tv.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_request_layout, parent, false);
        }

        TextView locationName = (TextView) convertView.findViewById(R.id.search_request_type_tv);
        locationName.setText(autocompleteHouseId);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. Android runs performFiltering on the Filter's
        // worker thread, so the blocking network call happens there, and it runs publishResults on
        // the UI thread, where the list and views are changed.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats as an empty
                // result and so clears the list.
                if (constraint != null) {
                    ArrayList<HouseIdAutoSuggestion> houseIdSuggestions = getZalmelorHouseIdListFromServer(constraint.toString());
                    if (houseIdSuggestions != null) {
                        filterResults.values = houseIdSuggestions;
                        filterResults.count = houseIdSuggestions.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);
                // Any count of 0, including a failed request that returned an empty list, clears
                // the shown suggestions instead of keeping the previous ones.
                if (results != null && results.count > 0) {
                    mZalmelorHouseIdList.clear();
                    mZalmelorHouseIdList.addAll((ArrayList<HouseIdAutoSuggestion>) results.values);
                    notifyDataSetChanged();
                } else {
                    if (mZalmelorHouseIdList != null) {
                        mZalmelorHouseIdList.clear();
                        notifyDataSetChanged();
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
    }


    /**
     * Returns an empty list, not null, when the request throws, the response code is not 200 or
     * the body is not the expected JSON. A single entry that fails to parse is skipped and the
     * rest are kept.
     */
    private ArrayList<HouseIdAutoSuggestion> getZalmelorHouseIdListFromServer(String constraint) {
        ArrayList<HouseIdAutoSuggestion> houseIdSuggestions = new ArrayList<>();
        HttpURLConnection urlConnection = null;
        try {
            // Uri.encode percent-encodes the typed text before it goes into the format string, so
            // "A 1/2" is inserted as "A%201%2F2" and cannot break the URL.
            String url = String.format(RequestURL.SEARCH_HOUSE_USING_HOUSE_ID, Uri.encode(constraint));
            JSONObject requestJsonObj = Utilities.getAuthJson();
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // Both timeouts are 1500 ms, so a slow server raises an exception, which is caught
            // below and gives an empty suggestion list.
            urlConnection.setReadTimeout(1500);
            urlConnection.setConnectTimeout(1500);
            urlConnection.setRequestMethod("POST");

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream os = urlConnection.getOutputStream();

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The body is the auth JSON flattened into key=value pairs, not JSON text. It is
            // written and the streams are closed before getResponseCode, which waits for the
            // server's reply.
            bufferedWriter.write(getPostDataString(requestJsonObj));

            bufferedWriter.flush();
            bufferedWriter.close();
            os.close();

            int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                // Lines are joined without separators, which JSON tolerates. The body must be an
                // object with a "suggestions" array, or the outer catch returns whatever was
                // collected so far.
                JSONObject suggestionsJsonObj = new JSONObject(sb.toString());
                JSONArray jsonArray = suggestionsJsonObj.getJSONArray("suggestions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry needs string fields "value" and "data"; an entry missing either
                    // is logged and skipped.
                    try {
                        JSONObject eachSuggestion = jsonArray.getJSONObject(i);
                        String houseId = eachSuggestion.getString("value");
                        SpannableString zalmelorId = new SpannableString(houseId);
                        int stringLength = Math.min(constraint.length(), houseId.length());
                        // Colours the first constraint.length() characters, e.g. typed "12" with
                        // value "1234" colours "12". A constraint longer than the value colours the
                        // whole value.
                        zalmelorId.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.fav_red)), 0, stringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The whole value is bold, so the label is bold throughout and only the
                        // typed prefix is also coloured.
                        zalmelorId.setSpan(new StyleSpan(Typeface.BOLD), 0, houseId.length(), 0);
                        zalmelorId.setSpan(new RelativeSizeSpan(0.8f), houseId.length(), zalmelorId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String dataJson = eachSuggestion.getString("data");
                        // Argument order matters: "value" becomes mZalmelorId and "data" becomes
                        // mHouseId, so getHouseId returns the "data" string.
                        houseIdSuggestions.add(new HouseIdAutoSuggestion(houseId, zalmelorId, dataJson));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }

                }
                br.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return houseIdSuggestions;
    }

    /**
     * Builds a form-urlencoded body: each key and value is UTF-8 URL-encoded and the pairs are
     * joined with &, in the order the JSONObject's key iterator gives. For example, a=1 and b="x
     * y" give "a=1&b=x+y". An empty object gives an empty string, and nested values are turned
     * into text with toString before encoding.
     */
    private String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Holds one suggestion: the plain value text, the styled label that getView displays, and a
     * separate id string. The setters can replace any of the three after construction.
     */
    class HouseIdAutoSuggestion {
        String mZalmelorId;
        SpannableString mZalmelorIdSpan;
        public String mHouseId;

        HouseIdAutoSuggestion(String zalmelorId, SpannableString zalmelorIdSpan, String houseId) {
            mZalmelorId = zalmelorId;
            mZalmelorIdSpan = zalmelorIdSpan;
            mHouseId = houseId;
        }

        String getZalmelorId() {
            return mZalmelorId;
        }

        SpannableString getZalmelorIdSpan() {
            return mZalmelorIdSpan;
        }

        public String getHouseId() {
            return mHouseId;
        }

        public void setmHouseId(String mHouseId) {
            this.mHouseId = mHouseId;
        }

        public void setmZalmelorId(String mZalmelorId) {
            this.mZalmelorId = mZalmelorId;
        }

        public void setmZalmelorIdSpan(SpannableString mZalmelorIdSpan) {

            this.mZalmelorIdSpan = mZalmelorIdSpan;


        }
    }

    public String getZalmelorId(int pos) {
        return mZalmelorHouseIdList.get(pos).getZalmelorId();
    }

    /**
     * Reads the same list as getItem, so pos must be a position in the list currently shown, or
     * this throws IndexOutOfBoundsException.
     */
    public String getHouseId(int pos) {
        return mZalmelorHouseIdList.get(pos).getHouseId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

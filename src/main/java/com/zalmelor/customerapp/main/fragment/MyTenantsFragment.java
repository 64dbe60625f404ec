/*
 * Fills an expandable list of tenants from a JSON array string passed in the fragment arguments;
 * no network call is made here. The user's role and the is_previous_tenant_extra flag choose one
 * of three parsers: roommates for tenants, and previous or current tenants for other roles. Each
 * parser appends TenantData entries to mTenantList, which TenantsListAdapter shares, and notifies
 * the adapter after each entry. Once parsing is done, an empty list shows a card whose text
 * depends on the role and the flag.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.TenantsListAdapter;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.TenantData;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTenantsFragment extends BaseFragment {
    private static final String TAG = MyTenantsFragment.class.getSimpleName();
    private ArrayList<TenantData> mTenantList;
    private TenantsListAdapter mTenantListAdapter;
    /**
     * True when the arguments ask for previous tenants; it picks the parser and the empty-state
     * text.
     */
    private boolean isPreviousTenant = false;

    @Override
    protected String getScreenName() {
        // Gives BaseFragment this class's simple name as the screen name.
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_tenant, container, false);
        mTenantList = new ArrayList<>();
        // The adapter wraps mTenantList itself, so the parsers' additions show after
        // notifyDataSetChanged.
        mTenantListAdapter = new TenantsListAdapter(getActivity(), mTenantList);
        ExpandableListView mTenantListView = (ExpandableListView) rootView.findViewById(R.id
                .my_tenant_listview);
        mTenantListView.setAdapter(mTenantListAdapter);
        Bundle args = getArguments();
        if (args != null) {
            String responseString = args.getString("tenant_list_extra");
            isPreviousTenant = args.getBoolean("is_previous_tenant_extra");
            // Parsing is skipped unless Utilities.isNotNull accepts the string; the list then
            // stays empty and the empty-state card logic applies.
            if (Utilities.isNotNull(responseString)) {
                if ("tenant".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                    getRoomiesListFromJson(responseString);
                } else {
                    if (isPreviousTenant) {
                        getPreviousTenantListFromJson(responseString);
                    } else {
                        getTenantDataInList(responseString);
                    }
                }
            }
        }
        CardView noMyTenantCardView = (CardView) rootView.findViewById(R.id.card_view);
        TextView infoText = (TextView) rootView.findViewById(R.id.my_tenants_tv);

        // When the list is empty, owners see the card, with the previous-tenant text when the flag
        // is set, and tenants see the no-roommates text; other roles get no card.
        if (mTenantList.isEmpty())
            if ("owner".equals(SessionManager.INSTANCE.getUserRole())) {
                noMyTenantCardView.setVisibility(View.VISIBLE);
                if (isPreviousTenant) {
                    infoText.setText(R.string.no_previous_tenant);
                }
            } else if ("tenant".equals(SessionManager.INSTANCE.getUserRole())) {
                noMyTenantCardView.setVisibility(View.VISIBLE);
                infoText.setText(R.string.no_roomies);
            }
        return rootView;
    }

    private void getTenantDataInList(String responseString) {
        try {
            // A malformed array, or a failure on any element, ends the loop; entries added before
            // the failure are kept.
            JSONArray array = new JSONArray(responseString);
            for (int loop = 0; loop < array.length(); loop++) {
                TenantData tenantData = new TenantData();
                // Each element must wrap its fields in a profile object; getJSONObject throws when
                // it is missing, which stops the whole parse.
                JSONObject profile = (array.getJSONObject(loop)).getJSONObject("profile");
                String fullName = profile.optString("full_name", "");
                String firstName = profile.optString("first_name", "");
                String lastName = profile.optString("last_name", "");
                String phoneNumber = profile.optString("phone", "");
                String email = profile.optString("email", "");
                // optString without a default returns an empty string when the key is absent, the
                // same as the explicit empty defaults above.
                String imageUrl = profile.optString("image_url");
                String idProof = profile.optString("id_proof");
                String addressProof = profile.optString("address_proof", "");
                String moveInDate = profile.optString("move_in_date", "");
                String moveInDateStartRentCyle = profile.optString("rent_start_date", "");


                // Employment details are optional; a missing object only skips these two fields,
                // and the tenant is still added.
                try {
                    JSONObject employmentDetail = profile.getJSONObject("employment_detail");

                    String latestEmployer = employmentDetail.optString("latest_employer", "");
                    String proof = employmentDetail.optString("proof", "");


                    tenantData.setEmploymentProof(proof);
                    tenantData.setLatestEmployer(latestEmployer);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                tenantData.setIdProof(idProof);
                tenantData.setAddressProof(addressProof);
                tenantData.settMoveIn(moveInDate);
                tenantData.setName(fullName);
                tenantData.setFirstName(firstName);
                tenantData.setLastName(lastName);
                tenantData.setPhone(phoneNumber);
                tenantData.setEmail(email);
                tenantData.setThumbnailUrl(imageUrl);
                tenantData.setRentStartDate(moveInDateStartRentCyle);
                mTenantList.add(tenantData);
                // The adapter is notified after every entry, so a failure partway through still
                // leaves the earlier rows displayed.
                mTenantListAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Previous-tenant elements are flat objects, without a profile wrapper, and carry move-out
     * date and rent in place of contact details.
     */
    private void getPreviousTenantListFromJson(String responseString) {
        try {
            JSONArray array = new JSONArray(responseString);

            for (int loop = 0; loop < array.length(); loop++) {
                JSONObject tenantJson = array.getJSONObject(loop);
                TenantData tenantData = new TenantData();
                String firstName = tenantJson.optString("first_name", "");
                String lastName = tenantJson.optString("last_name", "");
                tenantData.setFirstName(firstName);
                tenantData.setLastName(lastName);
                // The display name is firstName followed by a valid lastName, formatted through
                // the front-space string resource, then capitalized word by word.
                tenantData.setName(Utilities.capitalizeEachWord(Utilities.isValidValue(lastName) ? firstName.concat(String.format(getString(R.string.string_with_front_space), lastName)) : firstName));
                String moveInDate = tenantJson.optString("move_in_date", "");
                String moveOutDate = tenantJson.optString("move_out_date", "");
                String rent = tenantJson.optString("rent");
                tenantData.settMoveIn(moveInDate);
                tenantData.setMoveOutDate(moveOutDate);
                tenantData.setRent(rent);
                // The entry is marked as a previous tenant for the adapter.
                tenantData.setIsPreviousTenant(true);
                String imageUrl = tenantJson.optString("image_url", "");
                tenantData.setThumbnailUrl(imageUrl);
                tenantData.setRentStartDate(tenantJson.optString("rent_start_date", ""));
                mTenantList.add(tenantData);
                mTenantListAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Roommate elements are flat objects with only names, contact details and a photo; no move-in,
     * rent or proof fields are read.
     */
    private void getRoomiesListFromJson(String responseString) {
        try {
            JSONArray array = new JSONArray(responseString);
            for (int loop = 0; loop < array.length(); loop++) {
                TenantData tenantData = new TenantData();
                JSONObject roomieJson = array.getJSONObject(loop);
                String fullName = roomieJson.optString("full_name", "");
                String firstName = roomieJson.optString("first_name", "");
                String lastName = roomieJson.optString("last_name", "");
                String phoneNumber = roomieJson.optString("phone", "");
                String email = roomieJson.optString("email", "");
                String imageUrl = roomieJson.optString("image_url", "");
                tenantData.setName(fullName);
                tenantData.setFirstName(firstName);
                tenantData.setLastName(lastName);
                tenantData.setPhone(phoneNumber);
                tenantData.setEmail(email);
                tenantData.setThumbnailUrl(imageUrl);
                mTenantList.add(tenantData);
                mTenantListAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}

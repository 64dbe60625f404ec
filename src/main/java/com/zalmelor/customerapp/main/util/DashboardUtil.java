/*
 * Maps numeric dashboard tile ids to the activity classes they open. One table holds tenant tiles
 * (ids 1 to 17) and the other owner tiles (ids 100 to 113). Both tables are filled once in a
 * static initializer when the class loads and are then handed out as they are by the two getters.
 */
package com.zalmelor.customerapp.main.util;

import android.util.SparseArray;

import com.zalmelor.customerapp.main.activity.BookingConfirmationActivity;
import com.zalmelor.customerapp.main.activity.ConnectWithTenantActivity;
import com.zalmelor.customerapp.main.activity.DashboardMoreActivity;
import com.zalmelor.customerapp.main.activity.DocumentsActivity;
import com.zalmelor.customerapp.main.activity.InsuranceDetailsActivity;
import com.zalmelor.customerapp.main.activity.JoinZalmelorCommunityActivity;
import com.zalmelor.customerapp.main.activity.KeyTermsActivity;
import com.zalmelor.customerapp.main.activity.MoveOutStatusLogActivity;
import com.zalmelor.customerapp.main.activity.MyTenantsActivity;
import com.zalmelor.customerapp.main.activity.OwnerOffersActivity;
import com.zalmelor.customerapp.main.activity.OwnerPaymentsActivity;
import com.zalmelor.customerapp.main.activity.OwnerPreferencesActivity;
import com.zalmelor.customerapp.main.activity.OwnerProfileActivity;
import com.zalmelor.customerapp.main.activity.PointOfContactActivity;
import com.zalmelor.customerapp.main.activity.ReportAbuseActivity;
import com.zalmelor.customerapp.main.activity.ServiceRequestListActivity;
import com.zalmelor.customerapp.main.activity.TenantCheckListActivity;
import com.zalmelor.customerapp.main.activity.TenantLeadsActivity;
import com.zalmelor.customerapp.main.activity.TenantUtilitiesActivity;
import com.zalmelor.customerapp.main.activity.UserInvoicesActivity;
import com.zalmelor.customerapp.main.activity.VPAInfoActivity;
import com.zalmelor.customerapp.main.activity.VendorCouponsActivity;
import com.zalmelor.customerapp.main.activity.WinReferralActivity;

public class DashboardUtil {
    /**
     * Equals the tenant key that is mapped to null below.
     */
    public static final int DASHBOARD_TILE_REFERRAL = 5;
    /**
     * SparseArray keeps its keys sorted, so iterating by index from 0 to size() - 1 yields
     * ascending tile ids whatever the order of the put calls. Putting 17 before 14 therefore does
     * not change that order.
     */
    private static final SparseArray<Class> mTenantTileClass = new SparseArray<>();
    private static final SparseArray<Class> mOwnerTileClass = new SparseArray<>();

    static {
        mTenantTileClass.put(1, UserInvoicesActivity.class);
        mTenantTileClass.put(2, WinReferralActivity.class);
        mTenantTileClass.put(3, ConnectWithTenantActivity.class);
        mTenantTileClass.put(4, ServiceRequestListActivity.class);
        // Storing null still keeps key 5 as an entry. get(5) returns null just as for an unknown
        // id, but indexOfKey(5) finds it and size() counts it, so callers iterating the table must
        // expect a null class; key 102 behaves the same.
        mTenantTileClass.put(5, null);
        mTenantTileClass.put(6, VendorCouponsActivity.class);
        mTenantTileClass.put(7, DocumentsActivity.class);
        mTenantTileClass.put(8, KeyTermsActivity.class);
        mTenantTileClass.put(9, MyTenantsActivity.class);
        mTenantTileClass.put(10, OwnerProfileActivity.class);
        mTenantTileClass.put(11, ReportAbuseActivity.class);
        mTenantTileClass.put(12, JoinZalmelorCommunityActivity.class);
        mTenantTileClass.put(13, TenantUtilitiesActivity.class);
        mTenantTileClass.put(17, TenantCheckListActivity.class);
        mTenantTileClass.put(14, DashboardMoreActivity.class);
        mTenantTileClass.put(15, VPAInfoActivity.class);
        mTenantTileClass.put(16, MoveOutStatusLogActivity.class);

        // Owner ids 100 to 113 do not overlap the tenant range 1 to 17.
        mOwnerTileClass.put(100, OwnerPaymentsActivity.class);
        mOwnerTileClass.put(101, ServiceRequestListActivity.class);
        mOwnerTileClass.put(102, null);
        mOwnerTileClass.put(103, PointOfContactActivity.class);
        mOwnerTileClass.put(104, MyTenantsActivity.class);
        mOwnerTileClass.put(105, InsuranceDetailsActivity.class);
        mOwnerTileClass.put(106, TenantLeadsActivity.class);
        mOwnerTileClass.put(107, KeyTermsActivity.class);
        mOwnerTileClass.put(108, DocumentsActivity.class);
        mOwnerTileClass.put(109, DashboardMoreActivity.class);
        mOwnerTileClass.put(110,
                OwnerPreferencesActivity.class);
        mOwnerTileClass.put(111, BookingConfirmationActivity.class);
        mOwnerTileClass.put(112, OwnerOffersActivity.class);
        mOwnerTileClass.put(113, VPAInfoActivity.class);

    }

    /**
     * Returns the shared static array itself, so a put or remove by any caller changes the table
     * for every later caller in the process.
     */
    public static SparseArray<Class> getTenantTileList() {
        return mTenantTileClass;
    }

    /**
     * Same sharing as the tenant getter: the owner table is returned, not a copy.
     */
    public static SparseArray<Class> getOwnerTileList() {
        return mOwnerTileClass;
    }
}

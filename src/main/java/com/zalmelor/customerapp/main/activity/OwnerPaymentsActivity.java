/*
 * Shows an owner's invoice list, house summary, security deposit and any final settlement, loaded
 * from a POST endpoint one page at a time. The user can download a statement spreadsheet or
 * settlement PDF once write-storage permission is granted, narrow the list through a filter
 * fragment, and raise or track a settlement dispute ticket. mJsonObject is the request body shared
 * by the first load, the filter callback, paging and reloads. Every successful response appends to
 * mOwnerPaymentList, so each path that wants a fresh list clears it first. A scroll listener on
 * the NestedScrollView drives paging through loadMoreInvoices, and a separate ticket-list request
 * at start-up records whether any ticket is resolved.
 */
package com.zalmelor.customerapp.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.tasks.DownloadFileTask;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomOwnerInvoiceListAdapter;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SerialRequestQueue;
import com.zalmelor.customerapp.main.fragment.OwnerPaymentFilterFragment;
import com.zalmelor.customerapp.main.interfaces.OnResolveTicketButtonListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.model.OwnerPaymentHouseDetail;
import com.zalmelor.customerapp.main.model.TicketDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Class to show downloadable statements for Owner */
public class OwnerPaymentsActivity extends BaseAuthCheckerActivity implements DownloadFileTask.DownloadCallback,
		CustomOwnerInvoiceListAdapter.OnRetryClickListener, OwnerPaymentFilterFragment.OnFilterResultsListener,
        OnResolveTicketButtonListener, ProgressDialogListener {

	/**
	 * Serves as the screen name and as the tag under which pending AppController requests are
	 * cancelled in onDestroy.
	 */
	private static final String TAG = OwnerPaymentsActivity.class.getCanonicalName();
	/**
	 * Request tags for this activity's queue; each request cancels earlier requests with the same
	 * tag before it is queued, so at most one of each kind is pending.
	 */
	private static final String PAYMENTS_DETAILS_TAG = "OwnerPaymentDetails";
	private static final String TICKET_DETAILS_TAG = "TicketDetails";
	/**
	 * Fixed values written into the dispute TicketDetail built in sentTicketDetails.
	 */
	private static final String RAISE_DISPUTE_TICKET_TYPE = "House";
	private static final String RAISE_DISPUTE_TICKET_TYPE_TAG = "HOUSE_SETTLEMENT";
	private static final String PERSONAL_LEVEL = "Personal";
	/**
	 * Base file name for the settlement PDF; statement downloads build their name from the
	 * statement title instead.
	 */
	private static final String FINAL_SETTLEMENT_PDF = "example_final_settlement";
	private static final String FILE_EXTENSION_XLSX = ".xlsx";
	private static final String FILE_EXTENSION_PDF = ".pdf";
	/**
	 * Page size written into the body only by loadMoreInvoices; the first request carries no page
	 * or per_page keys.
	 */
	private static final int PER_PAGE_RESULTS = 5;
	/**
	 * The filter fragment is added under this tag, and back and home handling look it up by the
	 * same tag.
	 */
	private static final String FILTER_FRAGMENT_TAG = OwnerPaymentFilterFragment.class.getSimpleName();
	private RequestQueue mRequestQueue;
	private CustomOwnerInvoiceListAdapter mInvoiceListAdapter;
	private ArrayList< InvoiceSummary.Invoice > mOwnerPaymentList;
	private RecyclerView mInvoiceRv;
	private LinearLayout mSDAmountLayout, mAmountLayout, mFilterButtonLayout;
	private NestedScrollView mScrollView;
	private TextView mStatementMonthYearTv, mDownloadStatementTv, mHouseNameTv, mHouseIdTv, mHouseStatusTv;
	private TextView mSdPaidTitleTv, mSdPaidAmountTv, mTotalAmountTv, mNoDataTv;
	private CardView mNoDataCv;
	private RelativeLayout mStatementLayout;
	private Toast mClickToast;
	private Button mViewButtonBt;
	private OwnerPaymentFilterFragment ownerPaymentFilterFragment;
	private FragmentManager mFragmentManager;
	private JSONObject mJsonObject;
	private String mStatementTitle;
	/**
	 * mCurrentPage starts at 1, mTotalPages comes from the latest response, and previousTotal
	 * holds the list size recorded after the last successful load, which the scroll listener
	 * compares against.
	 */
	private int mCurrentPage = 1, mTotalPages, previousTotal = 0;
	/**
	 * loading blocks new page requests until a response is counted; isScrollNext swallows the
	 * first scroll event after a reset; mIsFooterShown suppresses the full progress dialog during
	 * paging; mIsViewHidden tracks whether the filter button is slid away.
	 */
	private boolean loading = true, isScrollNext = true, mIsFooterShown = false, mIsViewHidden;
	/**
	 * mIsCustomStatement is set once a filter is applied and stops getResponseFromServer from
	 * rebuilding mJsonObject; mLoadMoreInvoices marks a paging request, so a failure keeps the
	 * list already on screen.
	 */
	private boolean mIsCustomStatement = false, mLoadMoreInvoices = false;
	private PaymentListScrollListener mPaymentListScrollListener;
	/**
	 * Chooses which file startFileDownloadTask fetches; it is set before the permission check so
	 * the permission-result path knows which file to download.
	 */
	private boolean isFinalSettlementPdfDownload;
	private Button mSettlementLinkBtn, mRaiseDisputeBtn;
	/**
	 * Settlement from the latest response; when it is null the suspended-house block is hidden and
	 * the dispute button does nothing.
	 */
	private InvoiceSummary.Settlement finalSettlement;
	/**
	 * Set to true once any ticket has status Resolved and never set back to false here; read
	 * through checkResolvedTicketStatusPresent.
	 */
	private boolean resolvedTicketCount;
    private LinearLayout mSuspendedHouseLayout;

	@Override
	protected String getScreenName() {
		return TAG;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_owner_payments );
		setActionBar();
		removeSearchMenu();
		setActionBarTitle( getString( R.string.dashboard_my_payments_title ) );
		AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents( "Owner", "Owner Payments" );
		String role = SessionManager.INSTANCE.getUserRole();
		// Must run before the adapter is attached, because it assigns mInvoiceRv.
		setViews();
		mRequestQueue = new SerialRequestQueue( getApplicationContext() ).getRequestQueue();
		mOwnerPaymentList = new ArrayList<>();
		// The adapter holds this same list instance, so later clear and addAll calls followed by
		// notifyDataSetChanged update it; reassigning the field would detach it from the adapter.
		mInvoiceListAdapter = new CustomOwnerInvoiceListAdapter( OwnerPaymentsActivity.this, mOwnerPaymentList );
		mInvoiceRv.setAdapter( mInvoiceListAdapter );
		mInvoiceListAdapter.setRetryListener( this );
		// The resolved-ticket lookup starts before the role check and runs whether or not a role
		// is stored.
		getResolvedTicketsStatus();
		// When Utilities.isNotNull rejects the stored role, the default layout is shown and no
		// payments request is made.
		if ( !Utilities.isNotNull( role ) ) {
			Utilities.showDefaultLayout( OwnerPaymentsActivity.this, 0 );
		} else {
			getResponseFromServer();
		}
		mDownloadStatementTv.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Cleared so the permission flow downloads the statement spreadsheet rather than
				// the settlement PDF.
				isFinalSettlementPdfDownload = false;
				checkExternalStoragePermission();
			}
		} );
		mFilterButtonLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				showFilterFragment();
			}
		} );
		mViewButtonBt.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				startActivity( new Intent( OwnerPaymentsActivity.this, SecurityDepositPaymentActivity.class ) );
			}
		} );
		mSettlementLinkBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// Set so the permission flow downloads the settlement PDF.
				isFinalSettlementPdfDownload = true;
				checkExternalStoragePermission();
			}
		} );
		mRaiseDisputeBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// An existing dispute opens its ticket; otherwise a new dispute ticket is created
				// from the settlement's raiseDispute data.
				if ( finalSettlement != null ) {
					if ( finalSettlement.disputeInfo != null ) {
						startTicketDetailedActivity( finalSettlement.disputeInfo );
					} else {
						sentTicketDetails( finalSettlement.raiseDispute );
					}
				}
			}
		} );
	}

	/**
	 * Start detailed ticket activity
	 * @param disputeInfo dispute information for the ticket
	 */
	private void startTicketDetailedActivity( InvoiceSummary.DisputeInfo disputeInfo ) {
		// Hands the dispute's id, subject and status to the ticket detail screen, then applies the
		// slide transition.
		Intent detailIntent = new Intent( this, DetailedRequestActivity.class );
		detailIntent.putExtra( "ticket_id", disputeInfo.srId );
		detailIntent.putExtra( "subject", disputeInfo.subject );
		detailIntent.putExtra( "status", disputeInfo.status );
		detailIntent.putExtra( "status_msg", disputeInfo.describeContents() );
		detailIntent.putExtra( "sm_ticket_view_type", false );
		startActivity( detailIntent );
		overridePendingTransition( R.anim.slide_right_to_mid, R.anim.slide_mid_to_left );
	}

	private void setViews() {
		mFilterButtonLayout = ( LinearLayout ) findViewById( R.id.activity_owner_payments_filter_bt_layout );
		mAmountLayout = ( LinearLayout ) findViewById( R.id.owner_payments_amount_layout );
		mStatementLayout = ( RelativeLayout ) findViewById( R.id.activity_owner_payments_statement_layout );
		mSdPaidTitleTv = ( TextView ) findViewById( R.id.owner_payments_sd_paid_title_tv );
		mSdPaidAmountTv = ( TextView ) findViewById( R.id.owner_payments_sd_paid_amount_tv );
		mScrollView = ( NestedScrollView ) findViewById( R.id.activity_owner_payments_sv );
		mNoDataCv = ( CardView ) findViewById( R.id.activity_owner_payments_card_view );
		mNoDataTv = ( TextView ) findViewById( R.id.activity_owner_payments_no_data );
		mSDAmountLayout = ( LinearLayout ) findViewById( R.id.owner_payments_sd_layout );
		mTotalAmountTv = ( TextView ) findViewById( R.id.owner_payments_total_amount_tv );
		TextView rupeeFontTv = ( TextView ) findViewById( R.id.owner_payments_rupee );
		TextView filterIconTV = ( TextView ) findViewById( R.id.activity_owner_payments_filter_icon_tv );
		TextView rupeeSymbolTv = ( TextView ) findViewById( R.id.owner_payments_sd_paid_amount_rupee_tv );
		// Applies the custom typeface to the rupee and filter icon text views.
		CustomFontUtility.getInstance( this ).setTypeface( rupeeFontTv, filterIconTV, rupeeSymbolTv );
		mHouseNameTv = ( TextView ) findViewById( R.id.owner_payments_house_name_tv );
		mHouseIdTv = ( TextView ) findViewById( R.id.owner_payments_house_id_tv );
		mHouseStatusTv = ( TextView ) findViewById( R.id.owner_payments_house_status_tv );
		mStatementMonthYearTv = ( TextView ) findViewById( R.id.owner_payments_statement_month_tv );
		mDownloadStatementTv = ( TextView ) findViewById( R.id.owner_payments_statement_download_tv );
		mInvoiceRv = ( RecyclerView ) findViewById( R.id.activity_owner_payments_recycler_view );
		LinearLayoutManager layoutManager = new LinearLayoutManager( this );
		// Auto-measure together with disabled nested scrolling lets the RecyclerView lay out every
		// row inside the NestedScrollView, so the outer view does the scrolling; this is why
		// paging listens to the scroll view.
		layoutManager.setAutoMeasureEnabled( true );
		mInvoiceRv.setNestedScrollingEnabled( false );
		mInvoiceRv.setLayoutManager( layoutManager );
		mViewButtonBt = ( Button ) findViewById( R.id.owner_payments_view_details_btn );
		mSettlementLinkBtn = ( Button ) findViewById( R.id.settlement_link_btn );
		mRaiseDisputeBtn = ( Button ) findViewById( R.id.raise_dispute_btn );
		mSuspendedHouseLayout = ( LinearLayout ) findViewById( R.id.suspended_house_layout );
		// Stays hidden until a response carries a settlement.
		mSuspendedHouseLayout.setVisibility( View.GONE );
	}

	/** Check write external storage permission*/
	private void checkExternalStoragePermission() {
		NestLog.d( TAG, "checkexternalStoragePermission" );
		// If permission is already granted the download starts at once; otherwise a rationale
		// dialog or a direct request follows, both with request code 35, which
		// onRequestPermissionsResult matches.
		if ( ContextCompat
                .checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ==
                PackageManager.PERMISSION_GRANTED ) {
			startFileDownloadTask();
		} else {
			if ( ActivityCompat
					.shouldShowRequestPermissionRationale( this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
				showRationaleWriteStorageDialog();
			} else {
				ActivityCompat.requestPermissions( this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
						35 );
			}
		}
	}

	/** Start file download task*/
	private void startFileDownloadTask() {
		String downloadUrl, fileName, fileExtension;
		if ( Utilities.isNetworkAvailable( this ) ) {
			if ( Utilities.isExternalStorageWritable() ) {
				// Reads finalSettlement.pdfUrl, which the settlement button can only reach once a
				// response has set finalSettlement and made the suspended layout visible.
				if ( isFinalSettlementPdfDownload ) {
					downloadUrl = finalSettlement.pdfUrl;
					fileName = FINAL_SETTLEMENT_PDF;
					fileExtension = FILE_EXTENSION_PDF;
				} else {
					// Spaces become underscores; for example, if the prefix plus title reads
					// "Invoice Q1 Summary", the file is named "Invoice_Q1_Summary" with the .xlsx
					// extension.
					fileName = ( getString( R.string.file_invoice_title ) + mStatementTitle ).replace( " ", "_" );
					fileExtension = FILE_EXTENSION_XLSX;
					// Reads mJsonObject, which the first getResponseFromServer call sets; the
					// download link is only made visible after a successful response.
					downloadUrl = getXlsFileDownloadUrl();
					AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents( "Owner", "Download Payment Statements" );
				}
				DownloadFileTask downloadFileTask = new DownloadFileTask( OwnerPaymentsActivity.this, downloadUrl,
						fileName, fileExtension );
				// The task reports back through onDownloadTaskSuccess or onDownloadTaskError.
				downloadFileTask.setOnDownloadTaskFinished( OwnerPaymentsActivity.this );
				downloadFileTask.execute();
			} else {
				Utilities.showToast( this, getString( R.string.no_external_storage_media_found_error ) );
			}
		} else {
			Utilities.showToast( this, getString( R.string.no_internet_connection_error ) );
		}
	}

	/** Get download url for the downloadable xls file, with the applied filters if any
	 * @return Downloadable URL*/
	private String getXlsFileDownloadUrl() {
		// The auth token follows the question-mark string directly, and email and house id are
		// added with the ampersand helper, all taken from the session.
		String downloadUrl = RequestURL.OWNER_PAYMENTS_DOWNLOAD_URL + getString( R.string.question_mark ) + CommonUtil
				.INSTANCE
				.appendToUrl( "auth_token", SessionManager.INSTANCE.getAuthCodeFromPref
						() ) + CommonUtil.INSTANCE
				.appendToUrlWithAmpersand( "email", SessionManager.INSTANCE.getEmailFromPref() ) + CommonUtil
				.INSTANCE
				.appendToUrlWithAmpersand( "house_id", String.valueOf( SessionManager.INSTANCE
						.getHouseIdFromPref() ) );
		// The presence of start_month alone gates all four range parameters; optString gives an
		// empty string for any of the other three that is missing.
		if ( mJsonObject.has( "start_month" ) ) {
			downloadUrl = downloadUrl + CommonUtil.INSTANCE.appendToUrlWithAmpersand( "start_month",
					mJsonObject.optString( "start_month" ) ) + CommonUtil.INSTANCE.appendToUrlWithAmpersand
					( "start_year",
					mJsonObject.optString( "start_year" ) ) + CommonUtil.INSTANCE.appendToUrlWithAmpersand( "end_month",
					mJsonObject.optString( "end_month" ) ) + CommonUtil.INSTANCE.appendToUrlWithAmpersand( "end_year",
					mJsonObject.optString( "end_year" ) );
		}
		return downloadUrl;
	}

	/** Display a rationale to the owner for giving the permissions*/
	private void showRationaleWriteStorageDialog() {
		// The dialog cannot be dismissed by tapping outside it; OK asks again with request code
		// 35, and Cancel only closes it, so no download happens.
		AlertDialog.Builder builder = new AlertDialog.Builder( OwnerPaymentsActivity.this );
		builder.setTitle( R.string.write_external_storage_request_title );
		builder.setMessage( R.string.write_external_storage_access_request )
				.setCancelable( false )
				.setPositiveButton( getResources().getString( R.string.dialog_ok ),
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								dialog.dismiss();
								ActivityCompat.requestPermissions( OwnerPaymentsActivity.this, new String[]{
												Manifest.permission.WRITE_EXTERNAL_STORAGE },
										35 );
							}
						} )
				.setNegativeButton( getResources().getString( R.string.dialog_cancel ),
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								dialog.dismiss();
							}
						} );
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** Display filter fragment for filtering the list of invoices*/
	private void showFilterFragment() {
		// Resets paging so results after a filter start at page 1, and the first scroll event
		// afterwards is ignored.
		this.loading = true;
		mCurrentPage = 1;
		isScrollNext = true;
		mIsFooterShown = false;
		// The fragment is created and added once, then shown or hidden later rather than re-added,
		// so its inputs are kept between openings.
		if ( ownerPaymentFilterFragment == null ) {
			mFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			ownerPaymentFilterFragment = new OwnerPaymentFilterFragment();
			transaction.setCustomAnimations( R.anim.slide_left_to_mid, R.anim
							.slide_mid_to_right,
					R.anim.slide_right_to_mid, R.anim.slide_mid_to_left );
			transaction.add( R.id.activity_owner_payments_statement_layout,
					ownerPaymentFilterFragment, FILTER_FRAGMENT_TAG );
			transaction.commit();
		} else {
			mFragmentManager.beginTransaction()
					.setCustomAnimations( R.anim.slide_left_to_mid, R.anim
									.slide_mid_to_right,
							R.anim.slide_right_to_mid, R.anim.slide_mid_to_left ).show( ownerPaymentFilterFragment )
					.commit();
		}
	}

	/** Fetch response from the server*/
	protected void getResponseFromServer() {
		if ( Utilities.isNetworkAvailable( this ) ) {
			// Without a filter, the body is rebuilt on every call from the auth JSON plus role,
			// with house_id added only when the role is owner (case-insensitive); a filtered body
			// is sent exactly as the fragment gave it.
			if ( !mIsCustomStatement ) {
				mJsonObject = Utilities.getAuthJson();
				try {
					mJsonObject.put( "role", SessionManager.INSTANCE.getUserRole() );
					if ( "owner".equalsIgnoreCase( SessionManager.INSTANCE.getUserRole() ) ) {
						mJsonObject.put( "house_id", SessionManager.INSTANCE.getHouseIdFromPref
								() );
					}
				} catch ( JSONException e ) {
					e.printStackTrace();
				}
			}
			// Paging requests, which show a footer, skip the full-screen progress dialog.
			if ( !mIsFooterShown ) {
				showProgressDialog();
			}
			JsonObjectRequest paymentsListRequest = new JsonObjectRequest( Request.Method.POST, RequestURL
					.OWNER_PAYMENTS_URL,
					mJsonObject, new JsonResponseListener( OwnerPaymentsActivity.this, RequestURL
							.OWNER_PAYMENTS_URL ) {
						@Override
						public void onResponse( JSONObject response ) {
							super.onResponse( response );
							// The dialog is hidden first, whatever the outcome.
							hidePDialogs();
							mNoDataCv.setVisibility( View.GONE );
							// The info text fills the no-data card both for an empty success and
							// for a failure.
							String error = response.optString( "info" );
							if ( response.optBoolean( "success" ) ) {
								mScrollView.setVisibility( View.VISIBLE );
								mFilterButtonLayout.setVisibility( View.VISIBLE );
								// Filter analytics fire only for the first page of a filtered
								// result, not for later pages.
								if ( mIsCustomStatement && !mLoadMoreInvoices ) {
									AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents( "Owner",
											"Applied filter for Owner Payments" );
								}
								Gson gson = new Gson();
								InvoiceSummary invoiceSummary = gson.fromJson( response.toString(), InvoiceSummary
										.class );
								String totalAmount = invoiceSummary.totalAmount;
								InvoiceSummary.Owner owner = invoiceSummary.owner;
								String houseStatus = invoiceSummary.status;
								String houseName = owner.houseName;
								String houseId = owner.houseId;
								// The settlement decides whether the suspended block shows and
								// whether the button reads track or raise dispute.
								finalSettlement = invoiceSummary.settlement;
								if ( finalSettlement != null ) {
									mSuspendedHouseLayout.setVisibility( View.VISIBLE );
									if ( finalSettlement.disputeInfo != null ) {
										mRaiseDisputeBtn.setText( getString( R.string.track_dispute ) );
									} else {
										mRaiseDisputeBtn.setText( getString( R.string.raise_dispute ) );
									}
								} else {
									mSuspendedHouseLayout.setVisibility( View.GONE );
								}
								// The security deposit block shows only when showDetails is true;
								// an empty title or value falls back to the default label or the
								// no_data string.
								if ( invoiceSummary.showDetails ) {
									mSDAmountLayout.setVisibility( View.VISIBLE );
									String securityDeposit = invoiceSummary.totalSecurityDeposit.getValue();
									String securityDepositTitle = invoiceSummary.totalSecurityDeposit.getTitle();
									mSdPaidTitleTv.setText( !Utilities.isNotNull(
											securityDepositTitle ) ?
											getString( R.string
													.owner_payments_sd_amount_lbl ) :
											securityDepositTitle );
									mSdPaidAmountTv.setText( !Utilities.isNotNull
											( securityDeposit ) ? getString( R.string.no_data ) :
											securityDeposit );
								} else {
									mSDAmountLayout.setVisibility( View.GONE );
								}
								// Refreshed on every response; the footer decision below and the
								// scroll listener both compare mCurrentPage against it.
								mTotalPages = invoiceSummary.totalPages;
								mHouseStatusTv.setText( !Utilities.isNotNull( houseStatus ) ?
										getString( R.string
												.no_data ) : houseStatus );
								mTotalAmountTv.setText( !Utilities.isNotNull( totalAmount ) ?
										getString( R.string
												.no_data ) : totalAmount );
								mHouseNameTv.setText( !Utilities.isNotNull( houseName ) ?
										getString( R.string
												.no_data ) : houseName );
								mHouseIdTv.setText( !Utilities.isNotNull( houseId ) ? getString(
										R.string
												.no_data ) :
										houseId );
								// Appends instead of replacing, so pages accumulate; the filter,
								// reload and dispute paths clear the list before requesting.
								mOwnerPaymentList.addAll( invoiceSummary.invoices );
								if ( mOwnerPaymentList == null || mOwnerPaymentList.size() == 0 ) {
									mNoDataCv.setVisibility( View.VISIBLE );
									mNoDataTv.setText( error );
									mDownloadStatementTv.setVisibility( View.GONE );
									mStatementMonthYearTv.setVisibility( View.GONE );
									mInvoiceRv.setVisibility( View.GONE );
								} else {
									mInvoiceRv.setVisibility( View.VISIBLE );
									mNoDataCv.setVisibility( View.GONE );
									mStatementTitle = invoiceSummary.title;
									if ( Utilities.isNotNull( mStatementTitle ) ) {
										mStatementMonthYearTv.setText( String.format( getString( R.string
														.owner_payment_statement_text ),
												mStatementTitle ) );
									}
									mDownloadStatementTv.setVisibility( View.VISIBLE );
									mStatementMonthYearTv.setVisibility( View.VISIBLE );
									mInvoiceListAdapter.notifyDataSetChanged();
									// Recording the size lets the scroll listener advance exactly
									// one page: with 5 invoices previousTotal is 5, the next
									// scroll counts 6, which is greater, so mCurrentPage moves
									// from 1 to 2.
									loading = true;
									previousTotal = 0;
									previousTotal = mOwnerPaymentList.size();
									// Installed once and reused for every later response.
									if ( mPaymentListScrollListener == null ) {
										mPaymentListScrollListener = new PaymentListScrollListener();
										mScrollView.setOnScrollChangeListener
												( mPaymentListScrollListener );
									}
									// A footer stays while pages remain: page 1 of 3 shows it,
									// page 3 of 3 hides it.
									if ( mCurrentPage >= mTotalPages ) {
										mIsFooterShown = false;
										mInvoiceListAdapter.showFooter( false, false );
									} else {
										mIsFooterShown = true;
										mInvoiceListAdapter.showFooter( true, false );
									}
								}
							} else {
								// A failed page load leaves the current list alone; only a failed
								// first load switches to the no-data card.
								if ( !mLoadMoreInvoices ) {
									mInvoiceRv.setVisibility( View.GONE );
									mNoDataCv.setVisibility( View.VISIBLE );
									mNoDataTv.setText( error );
									mIsFooterShown = false;
									mInvoiceListAdapter.showFooter( false, false );
								}
							}
						}
					}, new ErrorResponseListener( this ) {
				@Override
				public void onErrorResponse( VolleyError error ) {
					// Shows the footer with its second flag set to true, the state paired with the
					// retry listener, whose onRetryClick resends the same body.
					hidePDialogs();
					mInvoiceListAdapter.showFooter( true, true );
					super.onErrorResponse( error );
				}
			} );
			paymentsListRequest.setTag( PAYMENTS_DETAILS_TAG );
			paymentsListRequest.setShouldCache( false );
			// Drops any payments request still pending so only the newest response updates the
			// screen.
			mRequestQueue.cancelAll( PAYMENTS_DETAILS_TAG );
			mRequestQueue.add( paymentsListRequest );
		} else {
			Utilities.showToast( OwnerPaymentsActivity.this, getString( R.string.no_internet_connection_error ) );
		}
	}

	@Override
	public void onProgressDialogShow() {
		// Lets other components show or hide this activity's progress dialog.
		showProgressDialog();
	}

	@Override
	public void onProgressDialogHide() {
		hidePDialogs();
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before teardown so no response callback touches destroyed
		// views.
		AppController.getInstance().cancelPendingRequests( TAG );
		mRequestQueue.cancelAll( PAYMENTS_DETAILS_TAG );
		mRequestQueue.cancelAll( TICKET_DETAILS_TAG );
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		switch ( requestCode ) {
			case 35:
				// An empty result array counts as a denial; a denial cancels the previous toast so
				// repeated denials do not stack.
				if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
					startFileDownloadTask();
				} else {
					String deniedMessage = getString( R.string.read_external_storage_request_denied );
					if ( mClickToast != null ) {
						mClickToast.cancel();
					}
					mClickToast = Utilities.cancellableToast( deniedMessage, this );
				}
				break;
			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
				break;
		}
	}

	@Override
	public void onFilteredResults( JSONObject responseObject, OwnerPaymentHouseDetail ownerPaymentHouseDetail ) {
		// Scrolls back to the top so the new filtered results are seen from the start.
		mScrollView.smoothScrollTo( 0, mScrollView.getTop() );
		mHouseIdTv.setText( ownerPaymentHouseDetail.getHouseId() );
		mHouseNameTv.setText( ownerPaymentHouseDetail.getHouseTitle() );
		mHouseStatusTv.setText( ownerPaymentHouseDetail.getHouseStatus() );
		// In custom mode getResponseFromServer sends this body unchanged instead of rebuilding it.
		mIsCustomStatement = true;
		mJsonObject = responseObject;
		mAmountLayout.setVisibility( View.GONE );
		if ( ownerPaymentFilterFragment != null ) {
			mFragmentManager.beginTransaction()
					.setCustomAnimations( R.anim.slide_left_to_mid, R.anim
									.slide_mid_to_right,
							R.anim.slide_right_to_mid, R.anim.slide_mid_to_left )
					.hide( ownerPaymentFilterFragment ).commit();
		}
		// Cleared because responses append, then the adapter is switched to custom-statement mode
		// before the request.
		mOwnerPaymentList.clear();
		mLoadMoreInvoices = false;
		mInvoiceListAdapter.setIsCustomStatement( true );
		getResponseFromServer();
	}

	@Override
	public void onRetryClick() {
		// Resends the current body; after a failed page load mLoadMoreInvoices is still true, so a
		// failure again leaves the list as is.
		getResponseFromServer();
	}

	@Override
	public boolean checkResolvedTicketStatusPresent() {
        // Stays false until the ticket-list response finds a resolved ticket.
        return this.resolvedTicketCount;
	}

	@Override
	public void onDownloadTaskSuccess( final File file ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( OwnerPaymentsActivity.this );
		builder.setTitle( R.string.view_file_title )
				.setCancelable( true )
				.setNeutralButton( getString( R.string.dialog_open ),
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								dialog.dismiss();
								try {
									// The authority string has to match the FileProvider declared
									// for the app, or getUriForFile throws.
									Uri uri = FileProvider.getUriForFile( OwnerPaymentsActivity.this,
											"com.zalmelor.customerapp.fileprovider",
											file );
									// The MIME type comes from the path's extension, so a .pdf
									// file is opened as a PDF and an .xlsx file as a spreadsheet.
									String extension = MimeTypeMap.getFileExtensionFromUrl( uri.getPath() );
									String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
											( extension );
									Intent intent = new Intent( Intent.ACTION_VIEW );
									// Grants the viewer read access to the content URI.
									intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
									intent.setDataAndType( uri, mimeType );
									startActivity( intent );
								} catch ( ActivityNotFoundException e ) {
									Utilities.showToast( OwnerPaymentsActivity.this, getString( R.string
											.no_app_handle_file_error ) );
								}
							}
						} );
		// Showing a dialog for an activity that is finishing would fail, so the dialog is skipped
		// in that case.
		if ( !isFinishing() ) {
			builder.show();
		}
	}

	@Override
	public void onDownloadTaskError( String message ) {
		Utilities.showToast( this, message );
	}

	/**
	 * Marks the request as paging and writes the page into the body; for page 2 the body gains
	 * "page":2 and "per_page":5.
	 */
	public void loadMoreInvoices( int mCurrentPage ) {
		this.mLoadMoreInvoices = true;
		this.mCurrentPage = mCurrentPage;
		try {
			mJsonObject.put( "page", this.mCurrentPage );
			mJsonObject.put( "per_page", PER_PAGE_RESULTS );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		getResponseFromServer();
	}

    @Override
	public void onBackPressed() {
		// While the filter fragment is visible, back closes it, with a confirmation if its inputs
		// changed; otherwise the normal back behaviour applies.
		if ( ownerPaymentFilterFragment != null && !getSupportFragmentManager().findFragmentByTag
				( FILTER_FRAGMENT_TAG ).isHidden() ) {
			isInputChanged();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * If the fragment reports changed inputs, a dialog asks before hiding it; OK hides it and
	 * Cancel leaves it open. Unchanged inputs hide it at once, and hiding keeps the fragment and
	 * its state.
	 */
	private void isInputChanged() {
		if ( ownerPaymentFilterFragment.isInputChanged() ) {
			new AlertDialog.Builder( this )
					.setMessage( getString( R.string.exit_confirm_message_form ) )
					.setTitle( getString( R.string.dialog_title_confirm_exit ) )
					.setNegativeButton( getString( R.string.dialog_cancel ),
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog, int id ) {
									dialog.dismiss();
								}
							} )
					.setPositiveButton( getString( R.string.dialog_ok ),
							new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog, int id ) {
									mFragmentManager.beginTransaction()
											.setCustomAnimations( R.anim.slide_left_to_mid, R
															.anim.slide_mid_to_right,
													R.anim.slide_right_to_mid, R.anim.slide_mid_to_left )
											.hide( ownerPaymentFilterFragment ).commit();
								}
							} )
					.show();
		} else {
			mFragmentManager.beginTransaction()
					.setCustomAnimations( R.anim.slide_left_to_mid, R.anim.slide_mid_to_right,
							R.anim.slide_right_to_mid, R.anim.slide_mid_to_left )
					.hide( ownerPaymentFilterFragment ).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			// The toolbar home button follows the same rule as back and returns true to consume
			// the event when it closes the filter.
			case android.R.id.home:
				if ( ownerPaymentFilterFragment != null && !getSupportFragmentManager().findFragmentByTag
						( FILTER_FRAGMENT_TAG ).isHidden() ) {
					isInputChanged();
					return true;
				}
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Only an OK result for request code OWNER_PAYMENTS_DETAILS_CHANGED reloads, and the list is cleared first because
		// responses append.
		if ( requestCode == Constants.OWNER_PAYMENTS_DETAILS_CHANGED ) {
			if ( resultCode == RESULT_OK ) {
				mOwnerPaymentList.clear();
				mLoadMoreInvoices = false;
				// Removing the paging keys and resetting the page makes the reload start again
				// from page 1.
				mCurrentPage = 1;
				if ( mJsonObject != null ) {
					mJsonObject.remove( "page" );
					mJsonObject.remove( "per_page" );
				}
				getResponseFromServer();
			}
		}
	}

	/**
	 * Handles every scroll of the NestedScrollView: it slides the filter button away while
	 * scrolling down and back while scrolling up, and when it is not loading and the view has
	 * scrolled at least its own height, it asks for the next page.
	 */
	public class PaymentListScrollListener implements NestedScrollView.OnScrollChangeListener {
		@SuppressLint( "NewApi" )
		@Override
		public void onScrollChange( NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY ) {
			int scrollViewHeight = v.getHeight();
			// Counts one more than the number of invoices, so right after a load it is greater
			// than the recorded previousTotal.
			int totalItemCount = mOwnerPaymentList.size() + 1;
			// Scrolling down, including no vertical change, moves the button down by its height
			// plus fab_margin; mIsViewHidden stops the animation from restarting on every event.
			if ( scrollY >= oldScrollY ) {
				if ( !mIsViewHidden ) {
					mFilterButtonLayout.animate().translationY( mFilterButtonLayout
							.getHeight() + getResources().getDimension( R.dimen.fab_margin ) ).setInterpolator(
							new DecelerateInterpolator( 2 ) ).start();
					mIsViewHidden = true;
				}
			} else {
				if ( mIsViewHidden ) {
					mFilterButtonLayout.animate().translationY( 0 ).setInterpolator(
							new DecelerateInterpolator( 2 ) ).start();
					mIsViewHidden = false;
				}
			}
			if ( loading ) {
				// The first event after a reset is consumed without counting.
				if ( isScrollNext ) {
					isScrollNext = false;
					return;
				}
				// Advances the page only once per load, because previousTotal is raised to this
				// count.
				if ( totalItemCount > previousTotal ) {
					loading = false;
					previousTotal = totalItemCount;
					mCurrentPage++;
					NestLog.d( TAG, "mCurrentPage " + mCurrentPage );
				}
			}
			// For example, with a view height of 1000, scrollY 1200 and page 2 of 3, page 2 is
			// requested; with only 1 total page the page has already risen to 2, so nothing loads.
			if ( !loading && scrollY >= scrollViewHeight && mCurrentPage <= mTotalPages ) {
				loadMoreInvoices( mCurrentPage );
				// Blocks further requests until the next successful response resets the counters.
				loading = true;
			}
		}
	}

	/**
	 * Get resolved ticket status
	 */
	private void getResolvedTicketsStatus() {
		// The URL takes the encoded email and the role, and the auth token goes in the
		// X-AUTH-TOKEN header instead of the query.
		final String url = String.format( RequestURL.TICKET_LIST_URL, Uri.encode( SessionManager
				.INSTANCE.getEmailFromPref() ), SessionManager
				.INSTANCE.getUserRole() );
		if ( Utilities.isNetworkAvailable( OwnerPaymentsActivity.this ) ) {
			// Uses the same progress dialog as the payments request; each response or error hides
			// it.
			showProgressDialog();
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
					( Request.Method.GET, url, null,
							new JsonResponseListener( OwnerPaymentsActivity.this, url ) {
								@Override
								public void onResponse( JSONObject response ) {
									super.onResponse( response );
									hidePDialogs();
									try {
										JSONArray itemsJsonArray = response.getJSONArray( "tickets" );
										// Stops at the first ticket whose status_name equals
										// Resolved, ignoring case; an empty array leaves the flag
										// false.
										if ( itemsJsonArray != null && itemsJsonArray.length() != 0 ) {
											for ( int i = 0; i <= itemsJsonArray.length() - 1; i++ ) {
												if ( "Resolved".equalsIgnoreCase
														( itemsJsonArray.getJSONObject( i ).optString(
																"status_name" ) ) ) {
													resolvedTicketCount = true;
													break;
												}
											}
										}
									} catch ( JSONException e ) {
										e.printStackTrace();
									}
								}
							}, new ErrorResponseListener( OwnerPaymentsActivity.this ) {
						@Override
						public void onErrorResponse( VolleyError error ) {
							super.onErrorResponse( error );
							hidePDialogs();
						}
					} ) {
						@Override
						public Map< String, String > getHeaders() throws AuthFailureError {
							Map< String, String > headers = new HashMap<>();
							headers.put( "X-AUTH-TOKEN", SessionManager.INSTANCE
							.getAuthCodeFromPref() );
							return headers;
						}
					};
			jsonObjectRequest.setTag( TICKET_DETAILS_TAG );
			jsonObjectRequest.setShouldCache( false );
			mRequestQueue.cancelAll( TICKET_DETAILS_TAG );
			mRequestQueue.add( jsonObjectRequest );
		} else {
			Utilities.showToast( OwnerPaymentsActivity.this, getString( R.string.no_internet_connection_error ) );
		}
	}

	/**
	 * Get formatted problem string to display in ticket
	 * @param probType problem type
	 * @param subProbType sub problem type
	 * @param subSubProbType sub sub problem type
	 * @return problem string
	 */
	private String getFormattedProblemText( String probType, String subProbType, String subSubProbType ) {
		// Joins the non-empty parts after the payment issue label with the arrow string, so for
		// "Rent", "Late" and an empty third part the result is the label, arrow, Rent, arrow,
		// Late.
		SpannableStringBuilder problemText = new SpannableStringBuilder();
		problemText.append( getString( R.string.payment_issue_text ) );
		if ( Utilities.isNotNull( probType ) ) {
			problemText.append( " " ).append( getResources().getString( R.string
					.add_ticket_right_arrow ) ).append
					( " " ).append( probType );
		}
		if ( Utilities.isNotNull( subProbType ) ) {
			problemText.append( " " ).append( getResources().getString( R.string.add_ticket_right_arrow ) ).append( " " )
					.append( subProbType );
		}
		if ( Utilities.isNotNull( subSubProbType ) ) {
			problemText.append( " " ).append( getResources().getString( R.string.add_ticket_right_arrow ) ).append( " " )
					.append( subSubProbType );
		}
		return problemText.toString();
	}

	/**
	 * Create a dispute ticket with the given problem details
	 * @param raiseDispute raise dispute information
	 */
	private void sentTicketDetails( InvoiceSummary.ProblemType2 raiseDispute ) {
		// The same formatted text becomes both subject and description, and the raw problem types
		// fill the request type fields; the house id from the session is used as the specific type
		// id.
		TicketDetail ticketDetailObject = new TicketDetail();
		ticketDetailObject.setHouseId( String.valueOf( SessionManager.INSTANCE
				.getHouseIdFromPref() ) );
		ticketDetailObject.setSubject( getFormattedProblemText( raiseDispute.probType, raiseDispute.subProbType,
				raiseDispute.subSubProblemType ) );
		ticketDetailObject.setDescription( getFormattedProblemText( raiseDispute.probType, raiseDispute.subProbType,
				raiseDispute.subSubProblemType ) );
		ticketDetailObject.setRequestType( raiseDispute.probType );
		ticketDetailObject.setRequestSubType( raiseDispute.subProbType );
		ticketDetailObject.setRequestSubSubType( raiseDispute.subSubProblemType );
		ticketDetailObject.setIssueLevel( PERSONAL_LEVEL );
		ticketDetailObject.setSpecificType( RAISE_DISPUTE_TICKET_TYPE );
		ticketDetailObject.setSpecificTypeId( SessionManager.INSTANCE.getHouseIdFromPref() );
		ticketDetailObject.setSpecificTypeTag( RAISE_DISPUTE_TICKET_TYPE_TAG );
		if ( Utilities.isNetworkAvailable( this ) ) {
            MultiPartPhotoUploadTask mMultiPartPhotoUpload = new MultiPartPhotoUploadTask( this, null,
                    ticketDetailObject, RequestURL.TICKET_CREATE_URL );
            mMultiPartPhotoUpload.setListener( new OnTaskCompleted() {
                @Override
                public void processFinish( String result ) {
                    try {
                        JSONObject resultObject = new JSONObject( result );
                        // On success the list is cleared and reloaded, so the refreshed settlement
                        // can switch the button to its track label.
                        if ( resultObject.optBoolean( "success" ) ) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent( 10004, null,
                                    "Payment Clarification Ticket Created" );
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents( "Owner",
                                    "Created Ticket", "Payment Clarification Ticket" );
                            Utilities.showToast( OwnerPaymentsActivity.this, getString( R.string
											.raised_issue_success_text ) );
                            mOwnerPaymentList.clear();
                            mLoadMoreInvoices = false;
                            getResponseFromServer();
                        } else {
                            // A failure shows the server's info text, if any; a result that is not
                            // valid JSON is caught below, and no message is shown.
                            String info = resultObject.optString( "info" );
                            if ( Utilities.isNotNull( info ) ) {
                                Utilities.showToast( OwnerPaymentsActivity.this, info );
                            }
                        }
                    } catch ( JSONException e ) {
                        e.printStackTrace();
                    }
                }
            } );
            mMultiPartPhotoUpload.execute();
        } else {
            Utilities.showToast( this, getString( R.string.no_internet_connection_error ) );
        }
	}
}

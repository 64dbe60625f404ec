package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.AcRentInfo;
import com.zalmelor.customerapp.main.model.Bed;
import com.zalmelor.customerapp.main.model.Room;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

// This is the adapter class for Choose Option Slider
public class ChooseYourOptionsAdapter extends BaseAdapter {
  private static final String TAG = "ChooseYourOptionsAdapter";

  // When the bed or room is clicked this callback interface notifies Activity about the selection
  public interface IOnBedSelectionListener {
    /**
     * In room mode the bed passed is always the room's first bed. In bed mode it is the bed that
     * was tapped.
     */
    void onBedSelection(Room room, Bed bed);
  }

  /**
   * The caller's list is stored by reference, not copied. Later changes to it appear after
   * notifyDataSetChanged.
   */
  private ArrayList<Room> mRoomList;
  private ChooseYourOptionsAdapter.IOnBedSelectionListener mIOnBedSelectionListner;
  /**
   * These stay null until the first bookable click, so every bookable option is drawn unselected
   * until then.
   */
  private Room mLastSelectedRoom;
  private Bed mLastSelectedBed;
  private Context mContext;
  private LayoutInflater mInflater;
  private String mBookingType;

  private LinearLayout.LayoutParams fullWeight;
  private LinearLayout.LayoutParams halfWeight;
  private LinearLayout.LayoutParams oneThirdWeight;
  private LinearLayout.LayoutParams oneFourthWeight;

  // Constructor
  public ChooseYourOptionsAdapter(Context context, ArrayList<Room> roomlist,
                                  IOnBedSelectionListener listener) {
    this.mInflater = LayoutInflater.from(context);
    this.mContext = context;
    this.mRoomList = roomlist;
    // Any value other than "room" draws the per-bed layout. Bed mode is the starting state.
    this.mBookingType = "bed";
    this.mIOnBedSelectionListner = listener;
    // The weights 1, 0.5, 0.33 and 0.25 split the row
    // evenly among 1 to 4 visible slots.
    fullWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    halfWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
    oneThirdWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f);
    oneFourthWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
  }

  /**
   * How many items are in the data set represented by this Adapter.
   *
   * @return Count of items.
   */
  @Override
  public int getCount() {
    // A null list gives an empty adapter, so getItem and getView are never asked for a row.
    if (mRoomList != null)
      return mRoomList.size();
    return 0;
  }

  /**
   * Get the data item associated with the specified position in the data set.
   *
   * @param position Position of the item whose data we want within the adapter's
   *                 data set.
   * @return The data at the specified position.
   */
  @Override
  public Object getItem(int position) {
    return mRoomList.get(position);
  }

  /**
   * Get the row id associated with the specified position in the list.
   *
   * @param position The position of the item within the adapter's data set whose row id we want.
   * @return The id of the item at the specified position.
   */
  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they change whenever the list order changes.
    return position;
  }

  /**
   * Get a View that displays the data at the specified position in the data set.
   *
   * @param position    The position of the item within the adapter's data set of the item whose view
   *                    we want.
   * @param convertView The old view to reuse, if possible.
   * @param parent      The parent that this view will eventually be attached to
   * @return A View corresponding to the data at the specified position.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NestLog.d(TAG, "getView()");
    View optionsView;
    BedViewHolder bedViewHolder;
    if (convertView == null) {
      optionsView = mInflater.inflate(R.layout.li_choose_your_bed, null);
      bedViewHolder = new BedViewHolder();

      bedViewHolder.mOptionBedroomName = (TextView) optionsView.findViewById(R.id.option_bedroom_name);
      bedViewHolder.mOptionBed1Layout = (LinearLayout) optionsView.findViewById(R.id.option_bed_1_ll);
      bedViewHolder.mBed1Icon = (TextView) optionsView.findViewById(R.id.option_bed_1_bed_tv);
      bedViewHolder.mBed1PriceSymbol = (TextView) optionsView.findViewById(R.id.option_bed_1_price);

      bedViewHolder.mBed2Layout = (LinearLayout) optionsView.findViewById(R.id.option_bed_2_ll);
      bedViewHolder.mBed2Icon = (TextView) optionsView.findViewById(R.id.option_bed_2_bed_tv);
      bedViewHolder.mBed2PriceSymbol = (TextView) optionsView.findViewById(R.id.option_bed_2_price);

      bedViewHolder.mBed3Layout = (LinearLayout) optionsView.findViewById(R.id.option_bed_3_ll);
      bedViewHolder.mBed3Icon = (TextView) optionsView.findViewById(R.id.option_bed_3_bed_tv);
      bedViewHolder.mBed3PriceSymbol = (TextView) optionsView.findViewById(R.id.option_bed_3_price);

      bedViewHolder.mBed4Layout = (LinearLayout) optionsView.findViewById(R.id.option_bed_4_ll);
      bedViewHolder.mBed4Icon = (TextView) optionsView.findViewById(R.id.option_bed_4_bed_tv);
      bedViewHolder.mBed4PriceSymbol = (TextView) optionsView.findViewById(R.id.option_bed_4_price);

      // Note shown for AC rooms if it is applicable
      bedViewHolder.mOptionBedroomNote = (TextView) optionsView.findViewById(R.id.grid_note_tv);

      // Setting typefaces for all the Icon
      CustomFontUtility.getInstance(mContext).setTypeface(bedViewHolder.mBed1Icon, bedViewHolder.mBed2Icon,
          bedViewHolder.mBed3Icon, bedViewHolder.mBed4Icon);

      // Reuse relies on the holder being stored as the tag of every inflated row.
      optionsView.setTag(bedViewHolder);
    } else {
      bedViewHolder = (BedViewHolder) convertView.getTag();
      optionsView = convertView;
    }

    final Room room = mRoomList.get(position);
    // A null furnishing is treated as a room without AC.
    final AcRentInfo acRentInfo = room.getRoom_furnishing();

    // The note is set to GONE explicitly because a recycled row may still show an AC note.
    if (acRentInfo == null || !acRentInfo.ac) {
      // Bedrooms are numbered from 1, taken from the list position.
      bedViewHolder.mOptionBedroomName.setText(mContext.getString(R.string.choose_option_bedroom,
          (position + 1)));
      bedViewHolder.mOptionBedroomNote.setVisibility(View.GONE);
    } else {
      bedViewHolder.mOptionBedroomName.setText(Utilities.postAppendAcIcon(mContext, mContext.getString(R.string.choose_option_bedroom,
          (position + 1))));

      // hasToShowGridNote reads isAcChargeable() without a null check. It is only safe here
      // because this branch is reached only when acRentInfo is non-null.
      if (hasToShowGridNote(position)) {
        bedViewHolder.mOptionBedroomNote.setVisibility(View.VISIBLE);
        bedViewHolder.mOptionBedroomNote.setText(getNoteBasedOnBookingType(acRentInfo));
      } else {
        bedViewHolder.mOptionBedroomNote.setVisibility(View.GONE);
      }
    }

    // Setting the weight for linear layout
    if ("room".equalsIgnoreCase(mBookingType)) { // If Room is selected
      bedViewHolder.mBed1Icon.setText(mContext.getString(R.string.icon_bed));

      // Slots 2 to 4 must be hidden here because a recycled row may have shown them in bed mode.
      bedViewHolder.mBed2Layout.setVisibility(View.GONE);
      bedViewHolder.mBed3Layout.setVisibility(View.GONE);
      bedViewHolder.mBed4Layout.setVisibility(View.GONE);


      bedViewHolder.mOptionBed1Layout.setLayoutParams(fullWeight);
      // Visibility is reset because the same view may have had its price hidden elsewhere.
      bedViewHolder.mBed1PriceSymbol.setVisibility(View.VISIBLE);
      // A star after the price marks AC as chargeable. It pairs with the starred note from
      // getNoteBasedOnBookingType.
      if (acRentInfo != null && acRentInfo.isAcChargeable()) {
        bedViewHolder.mBed1PriceSymbol.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, room.getBookability().
            getRent())));
      } else {
        bedViewHolder.mBed1PriceSymbol.setText(Utilities.prependRupeeIcon(mContext, room.getBookability().
            getRent()));
      }

      /**
       * Coloring the Rent icon based on its state
       */
      int textColor;

      // If Room is not bookable
      if (!room.getBookability().isBookable()) {
        textColor = ContextCompat.getColor(mContext, R.color.bed_solodout);
        // An unbookable room keeps its rent in the sold-out colour unless showRent is false. In
        // that case the rent is replaced by the not-available label.
        if (!room.getBookability().isShowRent()) {
          bedViewHolder.mBed1PriceSymbol.setText(mContext.getString(R.string.lbl_slider_room_not_available));
        }
      } else {
        if (mLastSelectedRoom != null) {
          // A row counts as selected when its id matches the stored room's id.
          if (mLastSelectedRoom.getId() == room.getId()) { // Selected Room
            // Set selected color
            textColor = ContextCompat.getColor(mContext, R.color.bed_selected);
          } else { // Un-selected Room
            // Set unselected color
            textColor = ContextCompat.getColor(mContext, R.color.bed_un_selected);
          }
        } else { // When Slide is initialised and no user action is prformed
          // Set unselected color
          textColor = ContextCompat.getColor(mContext, R.color.bed_un_selected);
        }
      }

      // Room mode clears any bed selection while it draws rows. Switching from bed to room mode
      // therefore drops the last picked bed, and its colour is not restored when switching back.
      mLastSelectedBed = null;
      bedViewHolder.mBed1Icon.setTextColor(textColor);
      bedViewHolder.mBed1PriceSymbol.setTextColor(textColor);
      // The position is kept in the tag so the click reads the row this view is bound to now. The
      // tag is rewritten on every bind, so recycled views stay correct.
      bedViewHolder.mOptionBed1Layout.setTag(position);
      bedViewHolder.mOptionBed1Layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (int) v.getTag();
          // This re-reads the room from the list at click time. The local name shadows the room
          // bound in getView.
          Room room = mRoomList.get(position);

          // Clicks on an unbookable room change neither the selection nor the colours, and no
          // callback fires.
          if (!room.getBookability().isBookable()) { // Doing Nothing on click
            return;
          }

          // The selection is stored before notifyDataSetChanged, so the redraw colours the new
          // choice. The listener is told only after that.
          mLastSelectedRoom = room;
          mLastSelectedBed = null;
          ChooseYourOptionsAdapter.this.notifyDataSetChanged();
          // Calls back the Activity for the selection of room
          mIOnBedSelectionListner.onBedSelection(room, room.getBeds().get(0));
        }
      });
    } else { // If Bed is selected
      // Getting bed list into a variable
      ArrayList<Bed> bedList = room.getBeds();

      // Slot weights follow the bed count. For example, 3 beds get 0.33 each and the fourth slot
      // is hidden, while 4 or more beds get 0.25 each. Beds beyond the fourth are never shown.
      if (bedList.size() > 3) {
        bedViewHolder.mOptionBed1Layout.setLayoutParams(oneFourthWeight);
        bedViewHolder.mBed2Layout.setLayoutParams(oneFourthWeight);
        bedViewHolder.mBed3Layout.setLayoutParams(oneFourthWeight);
        bedViewHolder.mBed4Layout.setLayoutParams(oneFourthWeight);
      } else if (bedList.size() > 2) {
        bedViewHolder.mOptionBed1Layout.setLayoutParams(oneThirdWeight);
        bedViewHolder.mBed2Layout.setLayoutParams(oneThirdWeight);
        bedViewHolder.mBed3Layout.setLayoutParams(oneThirdWeight);
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      } else if (bedList.size() > 1) {
        bedViewHolder.mOptionBed1Layout.setLayoutParams(halfWeight);
        bedViewHolder.mBed2Layout.setLayoutParams(halfWeight);
        bedViewHolder.mBed3Layout.setVisibility(View.GONE);
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      } else {
        // This branch also covers an empty bed list. Every room must have at least one bed,
        // because bedList.get(0) below is read unconditionally.
        bedViewHolder.mOptionBed1Layout.setLayoutParams(fullWeight);
        bedViewHolder.mBed2Layout.setVisibility(View.GONE);
        bedViewHolder.mBed3Layout.setVisibility(View.GONE);
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      }


      //first bed in the list
      bedViewHolder.mBed1Icon.setText(mContext.getString(R.string.icon_bed));
      if (acRentInfo != null && acRentInfo.isAcChargeable()) {
        bedViewHolder.mBed1PriceSymbol.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext,
            bedList.get(0).getRent())));
      } else {
        // Bed slots use the bed's own rent, not the room's bookability rent.
        bedViewHolder.mBed1PriceSymbol.setText(Utilities.prependRupeeIcon(mContext, bedList.get(0).getRent()));
      }
      /**
       * Coloring the Rent icon based on its state
       */
      int textColor;

      // If Bed is not Bookable
      if (!bedList.get(0).getBookability().isBookable()) {
        textColor = ContextCompat.getColor(mContext, R.color.bed_solodout);
        if (!bedList.get(0).getBookability().isShowRent()) {
          // Beds use the sold-out label, whereas rooms use the not-available label.
          bedViewHolder.mBed1PriceSymbol.setText(mContext.getString(R.string.lbl_soldout));
        }
      } else {
        if (mLastSelectedBed != null) {
          if (mLastSelectedBed.getId() == bedList.get(0).getId()) {
            // Set selected color
            textColor = ContextCompat.getColor(mContext, R.color.bed_selected);
          } else {
            // Set unselected color
            textColor = ContextCompat.getColor(mContext, R.color.bed_un_selected);
          }
        } else {
          // Set unselected color
          textColor = ContextCompat.getColor(mContext, R.color.bed_un_selected);
        }
      }

      // Bed mode clears the room selection in the same way. This runs after the colour has been
      // computed, so the current row still uses the earlier state.
      mLastSelectedRoom = null;
      // The slot 1 price must be made visible again on every bind because views are reused.
      bedViewHolder.mBed1PriceSymbol.setVisibility(View.VISIBLE);
      bedViewHolder.mBed1Icon.setTextColor(textColor);
      bedViewHolder.mBed1PriceSymbol.setTextColor(textColor);

      bedViewHolder.mOptionBed1Layout.setTag(position);
      bedViewHolder.mOptionBed1Layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (int) v.getTag();
          // The bed is looked up again by position and slot index. It therefore reflects the list
          // at click time, not at bind time.
          Bed bed = mRoomList.get(position).getBeds().get(0);
          if (!bed.getBookability().isBookable()) { // Doing Nothing on click
            return;
          }
          // Only one of mLastSelectedBed and mLastSelectedRoom is kept non-null after a click.
          mLastSelectedBed = bed;
          mLastSelectedRoom = null;
          ChooseYourOptionsAdapter.this.notifyDataSetChanged();
          mIOnBedSelectionListner.onBedSelection(mRoomList.get(position), bed);
        }
      });

      //second bed in the list
      if (bedList.size() >= 2) {
        // Each slot sets itself VISIBLE explicitly, since a room-mode bind or a smaller room may
        // have hidden it.
        bedViewHolder.mBed2Layout.setVisibility(View.VISIBLE);
        bedViewHolder.mBed2Icon.setText(mContext.getString(R.string.icon_bed));
        if (acRentInfo != null && acRentInfo.isAcChargeable()) {
          bedViewHolder.mBed2PriceSymbol.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext,
              bedList.get(1).getRent())));
        } else {
          bedViewHolder.mBed2PriceSymbol.setText(Utilities.prependRupeeIcon(mContext, bedList.get(1).getRent()));
        }

        /**
         * Coloring the Rent icon based on its state
         */
        int textColor2;

        // If bed is not bookable
        if (!bedList.get(1).getBookability().isBookable()) {
          textColor2 = ContextCompat.getColor(mContext, R.color.bed_solodout);
          if (!bedList.get(1).getBookability().isShowRent()) {
            bedViewHolder.mBed2PriceSymbol.setText(mContext.getString(R.string.lbl_soldout));
          }
        } else {
          if (mLastSelectedBed != null) {
            if (mLastSelectedBed.getId() == bedList.get(1).getId()) {
              // Set selected color
              textColor2 = ContextCompat.getColor(mContext, R.color.bed_selected);
            } else {
              // Set unselected color
              textColor2 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
            }
          } else {
            // Set unselected color
            textColor2 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
          }
        }
        bedViewHolder.mBed2PriceSymbol.setVisibility(View.VISIBLE);
        bedViewHolder.mBed2Icon.setTextColor(textColor2);
        bedViewHolder.mBed2PriceSymbol.setTextColor(textColor2);

        bedViewHolder.mBed2Layout.setTag(position);
        bedViewHolder.mBed2Layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int position = (int) v.getTag();
            Bed bed = mRoomList.get(position).getBeds().get(1);
            if (!bed.getBookability().isBookable()) { // Doing Nothing on click
              return;
            }
            mLastSelectedBed = bed;
            mLastSelectedRoom = null;
            ChooseYourOptionsAdapter.this.notifyDataSetChanged();
            mIOnBedSelectionListner.onBedSelection(mRoomList.get(position), bed);
          }
        });
      } else {
        bedViewHolder.mBed2Layout.setVisibility(View.GONE);
        bedViewHolder.mBed3Layout.setVisibility(View.GONE);
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      }

      //third bed in the list
      if (bedList.size() >= 3) {
        bedViewHolder.mBed3Layout.setVisibility(View.VISIBLE);
        bedViewHolder.mBed3Icon.setText(mContext.getString(R.string.icon_bed));
        if (acRentInfo != null && acRentInfo.isAcChargeable()) {
          bedViewHolder.mBed3PriceSymbol.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext,
              bedList.get(2).getRent())));
        } else {
          bedViewHolder.mBed3PriceSymbol.setText(Utilities.prependRupeeIcon(mContext, bedList.get(2).getRent()));
        }
        /**
         * Coloring the Rent icon based on its state
         */
        int textColor3;

        // If bed is not bookable
        if (!bedList.get(2).getBookability().isBookable()) {
          textColor3 = ContextCompat.getColor(mContext, R.color.bed_solodout);
          if (!bedList.get(2).getBookability().isShowRent()) {
            bedViewHolder.mBed3PriceSymbol.setText(mContext.getString(R.string.lbl_soldout));
          }
        } else {
          if (mLastSelectedBed != null) {
            if (mLastSelectedBed.getId() == bedList.get(2).getId()) {
              // Set selected color
              textColor3 = ContextCompat.getColor(mContext, R.color.bed_selected);
            } else {
              // Set unselected color
              textColor3 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
            }
          } else {
            // Set unselected color
            textColor3 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
          }
        }
        bedViewHolder.mBed3PriceSymbol.setVisibility(View.VISIBLE);

        if (!bedList.get(2).getBookability().isBookable()) {
          textColor3 = ContextCompat.getColor(mContext, R.color.bed_solodout);
        }

        bedViewHolder.mBed3Icon.setTextColor(textColor3);
        bedViewHolder.mBed3PriceSymbol.setTextColor(textColor3);

        bedViewHolder.mBed3Layout.setTag(position);
        bedViewHolder.mBed3Layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int position = (int) v.getTag();
            Bed bed = mRoomList.get(position).getBeds().get(2);
            if (!bed.getBookability().isBookable()) { // Doing Nothing on click
              return;
            }
            mLastSelectedBed = bed;
            mLastSelectedRoom = null;
            ChooseYourOptionsAdapter.this.notifyDataSetChanged();
            mIOnBedSelectionListner.onBedSelection(mRoomList.get(position), bed);
          }
        });
      } else {
        bedViewHolder.mBed3Layout.setVisibility(View.GONE);
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      }

      //fourth bed in the list
      if (bedList.size() >= 4) {
        bedViewHolder.mBed4Layout.setVisibility(View.VISIBLE);
        bedViewHolder.mBed4Icon.setText(mContext.getString(R.string.icon_bed));
        if (acRentInfo != null && acRentInfo.isAcChargeable()) {
          bedViewHolder.mBed4PriceSymbol.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext,
              bedList.get(3).getRent())));
        } else {
          bedViewHolder.mBed4PriceSymbol.setText(Utilities.prependRupeeIcon(mContext, bedList.get(3).getRent()));
        }
        /**
         * Coloring the Rent icon based on its state
         */
        int textColor4;

        // If Bed is not bookable
        if (!bedList.get(3).getBookability().isBookable()) {
          textColor4 = ContextCompat.getColor(mContext, R.color.bed_solodout);
          if (!bedList.get(3).getBookability().isShowRent()) {
            bedViewHolder.mBed4PriceSymbol.setText(mContext.getString(R.string.lbl_soldout));
          }
        } else {
          if (mLastSelectedBed != null) {
            if (mLastSelectedBed.getId() == bedList.get(3).getId()) {
              // Set selected color
              textColor4 = ContextCompat.getColor(mContext, R.color.bed_selected);
            } else {
              // Set unselected color
              textColor4 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
            }
          } else {
            // Set unselected color
            textColor4 = ContextCompat.getColor(mContext, R.color.bed_un_selected);
          }
        }
        bedViewHolder.mBed4PriceSymbol.setVisibility(View.VISIBLE);

        if (!bedList.get(3).getBookability().isBookable()) {
          textColor4 = ContextCompat.getColor(mContext, R.color.bed_solodout);
        }

        bedViewHolder.mBed4Icon.setTextColor(textColor4);
        bedViewHolder.mBed4PriceSymbol.setTextColor(textColor4);

        bedViewHolder.mBed4Layout.setTag(position);
        bedViewHolder.mBed4Layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int position = (int) v.getTag();
            Bed bed = mRoomList.get(position).getBeds().get(3);
            if (!bed.getBookability().isBookable()) { // Doing Nothing on click
              return;
            }
            mLastSelectedBed = bed;
            mLastSelectedRoom = null;
            ChooseYourOptionsAdapter.this.notifyDataSetChanged();
            mIOnBedSelectionListner.onBedSelection(mRoomList.get(position), bed);
          }
        });
      } else {
        bedViewHolder.mBed4Layout.setVisibility(View.GONE);
      }
      NestLog.d(TAG, "getView() -- end");
    }
    return optionsView;
  }

  /**
   * Method to set the booking type and setting the options bookable in case of room or bed selection
   *
   * @param bookingType "room" or "bed"
   */
  public void setBookingType(String bookingType) {
    // The booking type changes how every row is drawn, so the whole list is redrawn right away.
    this.mBookingType = bookingType;
    notifyDataSetChanged();
  }

  // Has to shown the Grid note
  private boolean hasToShowGridNote(int position) {
    // The furnishing may be null here. Callers must only ask when the room has AC info, or
    // isAcChargeable() will fail.
    AcRentInfo acRentInfo = mRoomList.get(position).getRoom_furnishing();
    if ("room".equalsIgnoreCase(mBookingType)) {

      // In room mode the note is shown only for a bookable room with chargeable AC.
      if (mRoomList.get(position).getBookability().isBookable()) {
        return acRentInfo.isAcChargeable();
      } else {
        return false;
      }

    } else if ("bed".equalsIgnoreCase(mBookingType)) {
      // In bed mode the note is shown if at least one bed is bookable and AC is chargeable.
      if (roomHasBookableBed(mRoomList.get(position).getBeds())) {
        return acRentInfo.isAcChargeable();
      } else {
        return false;
      }
    }
    // An unknown booking type never shows the note, so the empty builder from
    // getNoteBasedOnBookingType is not displayed from getView.
    return false;
  }

  /**
   * Checks whether any bed in the list is bookable
   *
   * @param beds beds of a room
   * @return true if at least one bed is bookable
   */
  private boolean roomHasBookableBed(List<Bed> beds) {
    // An empty bed list returns false.
    for (Bed bed : beds) {
      if (bed.getBookability().isBookable()) {
        return true;
      }
    }
    return false;
  }

  // ViewHolder which is used in type of the row for the List
  private static class BedViewHolder {
    private TextView mOptionBedroomName;
    private LinearLayout mOptionBed1Layout;
    private TextView mBed1Icon;
    private TextView mBed1PriceSymbol;
    private LinearLayout mBed2Layout;
    private TextView mBed2Icon;
    private TextView mBed2PriceSymbol;
    private LinearLayout mBed3Layout;
    private TextView mBed3Icon;
    private TextView mBed3PriceSymbol;
    private LinearLayout mBed4Layout;
    private TextView mBed4Icon;
    private TextView mBed4PriceSymbol;
    private TextView mOptionBedroomNote;
  }

  // This method returns the AC rent note based on booking type
  private SpannableStringBuilder getNoteBasedOnBookingType(AcRentInfo acRentInfo) {
    if ("room".equalsIgnoreCase(mBookingType)) {
      // The room note uses the whole-room AC rent and the bed note uses the per-bed AC rent. Both
      // are starred to match the starred prices.
      return Utilities.prependStarIcon(Utilities.prependRupeeIcon(mContext, acRentInfo.acRentRoom)).append(mContext.getString(R.string.
          room_ac_rental_extra));
    } else if ("bed".equalsIgnoreCase(mBookingType)) {
      return Utilities.prependStarIcon(Utilities.prependRupeeIcon(mContext, acRentInfo.acRentBeds)).append(mContext.getString(R.string.
          bed_ac_rental_extra));
    }
    // An unknown booking type yields an empty note rather than null.
    return new SpannableStringBuilder();
  }

}

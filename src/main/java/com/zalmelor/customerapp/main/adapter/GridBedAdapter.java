/*
 * Renders a house's bookable units as grid cells in one of three modes chosen by mBookAbilityType:
 * one cell for the whole house, one cell per room, or one cell per room with up to four bed slots.
 * getView fills a recycled room_grid_item_layout through a BedViewHolder, shows only the current
 * mode's sub-layout, colours icons and rents by each unit's bookability, and stars rents that
 * carry an AC charge. In room and bed modes, setHeaderAndNote labels each cell with a 1-based room
 * number and may add an AC charge note built by getNoteBasedOnBookingType. Tapping a cell or slot
 * calls showAvailabilityToast, which replaces any earlier toast with an availability date or a
 * sold-out message. The mode is shared by the count, item, view and toast methods, so
 * setBookAbilityType changes all of them at once.
 */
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
import android.widget.Toast;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.model.AcRentInfo;
import com.zalmelor.customerapp.main.model.Bed;
import com.zalmelor.customerapp.main.model.Houses;
import com.zalmelor.customerapp.main.model.Room;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GridBedAdapter extends BaseAdapter {

    /**
     * Pattern used to parse each bookability's available_from string; showAvailabilityToast
     * rewrites the parsed date with OUTPUT_DATE_FORMAT.
     */
    private static final String INPUT_DATE_FORMAT   = "yyyy-MM-dd";
    private static final String OUTPUT_DATE_FORMAT  = "dd MMM, yyyy";
    private Context      mContext;
    private int mBookAbilityType;
    private Houses       mHouses;
    /**
     * Holds the last toast so the next tap can cancel it before a new one is shown.
     */
    private Toast        mBedClickToast;
    /**
     * Slot weights for the bed row: with N slots visible, each gets about 1/N of the width (1,
     * 0.5, 0.33 or 0.25). A single instance of each is shared by every cell that uses it.
     */
    private LinearLayout.LayoutParams fullWeight;
    private LinearLayout.LayoutParams halfWeight;
    private LinearLayout.LayoutParams oneThirdWeight;
    private LinearLayout.LayoutParams oneFourthWeight;
    /**
     * Read once from the house in the constructor, and indexed by adapter position in room and bed
     * modes. If it is null, getCount returns zero outside house mode.
     */
    private List<Room>        roomsInHouse;

    /**
     * details must be non-null, because getRooms is called on it at once; the four weight presets
     * are built here once and reused by every getView call.
     */
    public GridBedAdapter(Context context, Houses details,int bookAbilityType) {
        mContext = context;
        mHouses = details;
        roomsInHouse = details.getRooms();
        mBookAbilityType = bookAbilityType;
        fullWeight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        halfWeight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        oneThirdWeight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.33f);
        oneFourthWeight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);
    }
    /**
     * Only stores the new mode. Cells change only when the list calls getCount and getView again.
     */
    public void setBookAbilityType(int bookAbilityType){
        mBookAbilityType = bookAbilityType;
    }

    @Override
    public int getCount() {
        // House mode always shows exactly one cell, however many rooms the house has.
        if(mBookAbilityType == Constants.HOUSE_TYPE_BOOK_ABILITY){
            return 1;
        }
        return (roomsInHouse != null) ? roomsInHouse.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if(mBookAbilityType == Constants.HOUSE_TYPE_BOOK_ABILITY){
            return mHouses;
        }
        // In room and bed modes, each position maps to one room.
        return roomsInHouse.get(position);
    }

    @Override
    public long getItemId(int position) {
        if(mBookAbilityType == Constants.HOUSE_TYPE_BOOK_ABILITY){
            return 0;
        }
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BedViewHolder bedViewHolder;
        // View lookups and font setup run only when a cell is first inflated. A recycled cell gets
        // its cached holder back from the view tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.room_grid_item_layout,
                    null);
            bedViewHolder = new BedViewHolder();
            bedViewHolder.mBedBookAbilityTypell = (LinearLayout) convertView.findViewById(R.id.bed_type_layout);


            bedViewHolder.mRoomBookAbilityTypell = (LinearLayout) convertView.findViewById(R.id.room_type_layout);


            bedViewHolder.mHouseBookAbilityTypell = (LinearLayout) convertView.findViewById(R.id.house_type_layout);

            bedViewHolder.mBed1RelativeLayout = (LinearLayout) convertView
                    .findViewById(R.id.bed_1_rl);
            bedViewHolder.mBed2RelativeLayout = (LinearLayout) convertView
                    .findViewById(R.id.bed_2_rl);
            bedViewHolder.mBed3RelativeLayout = (LinearLayout) convertView
                    .findViewById(R.id.bed_3_rl);
            bedViewHolder.mBed4RelativeLayout = (LinearLayout) convertView
                    .findViewById(R.id.bed_4_rl);

            bedViewHolder.mGridHeadingTv = (TextView) convertView.findViewById(R.id.grid_heading_tv);
            bedViewHolder.mGridNoteTv = (TextView) convertView.findViewById(R.id.grid_note_tv);
            // INVISIBLE rather than GONE keeps the note's space in the layout, so a cell's height
            // does not depend on whether its note is shown.
            bedViewHolder.mGridNoteTv.setVisibility(View.INVISIBLE);
            bedViewHolder.mBedIcon1 = (TextView) convertView.findViewById(R.id.bed);
            bedViewHolder.mBedIcon2 = (TextView) convertView.findViewById(R.id.bed1);
            bedViewHolder.mBedIcon3 = (TextView) convertView.findViewById(R.id.bed2);
            bedViewHolder.mBedIcon4 = (TextView) convertView.findViewById(R.id.bed3);
            bedViewHolder.mRentOfBed1 = (TextView) convertView
                    .findViewById(R.id.rent);
            bedViewHolder.mRentOfBed2 = (TextView) convertView
                    .findViewById(R.id.rent1);
            bedViewHolder.mRentOfBed3 = (TextView) convertView
                    .findViewById(R.id.rent2);
            bedViewHolder.mRentOfBed4 = (TextView) convertView
                    .findViewById(R.id.rent3);
            bedViewHolder.mRoomIcon = (TextView) convertView.findViewById(R.id.room);
            bedViewHolder.mRentOfRoom = (TextView) convertView.findViewById(R.id.room_rent_tv);

            bedViewHolder.mHouseIcon = (TextView) convertView.findViewById(R.id.house);
            bedViewHolder.mRentOfHouse = (TextView) convertView
                    .findViewById(R.id.house_rent_tv);
            // The custom typeface goes only on the bed, room and house icon TextViews; the rent
            // and heading texts keep the layout's font.
            CustomFontUtility.getInstance(mContext).setTypeface(bedViewHolder.mBedIcon1,bedViewHolder.mBedIcon2,bedViewHolder.mBedIcon3,bedViewHolder.mBedIcon4,bedViewHolder.mRoomIcon,bedViewHolder.mHouseIcon);
            convertView.setTag(bedViewHolder);
        } else {
            bedViewHolder = (BedViewHolder) convertView.getTag();
        }
        // Each branch makes one of the three sub-layouts visible and hides the other two. This
        // matters because a recycled cell may have been drawn in a different mode.
        if (mBookAbilityType == Constants.HOUSE_TYPE_BOOK_ABILITY) {
            bedViewHolder.mHouseBookAbilityTypell.setVisibility(View.VISIBLE);

            bedViewHolder.mRoomBookAbilityTypell.setVisibility(View.GONE);
            bedViewHolder.mBedBookAbilityTypell.setVisibility(View.GONE);

            // The rent is written first. For an unbookable house it is replaced only when
            // isShowRent is false.
            bedViewHolder.mRentOfHouse.setText(Utilities.prependRupeeIcon(mContext, mHouses.getBookability().getRent()));
            bedViewHolder.mGridHeadingTv.setText(mContext.getString(R.string.grid_title_house));


            // For an unbookable house, only the rent text is given the sold-out colour.
            if ((mHouses.getBookability()).isBookable()) {

                bedViewHolder.mHouseIcon
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));


                bedViewHolder.mRentOfHouse
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

            } else {


                bedViewHolder.mRentOfHouse
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));

                if(!mHouses.getBookability().isShowRent()) {
                    bedViewHolder.mRentOfHouse.setText(mContext.getString(R.string.lbl_slider_room_not_available));
                }
            }

            // Both arguments are null because in house mode showAvailabilityToast reads
            // availability straight from mHouses.
            bedViewHolder.mHouseBookAbilityTypell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAvailabilityToast(null, null);

                }
            });


        }
        else if (mBookAbilityType == Constants.ROOM_TYPE_BOOK_ABILITY) {
            bedViewHolder.mRoomBookAbilityTypell.setVisibility(View.VISIBLE);
            bedViewHolder.mBedBookAbilityTypell.setVisibility(View.GONE);
            bedViewHolder.mHouseBookAbilityTypell.setVisibility(View.GONE);

            // Held as a final local so the click listener below captures this position's room.
            final Room room = roomsInHouse.get(position);
            setHeaderAndNote(position, bedViewHolder);

            if ((room.getBookability()).isBookable()) {
                bedViewHolder.mRoomIcon
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                bedViewHolder.mRentOfRoom
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                // A star follows the rent only when the room's furnishing info exists and says AC
                // is chargeable. This matches the star that leads the AC note from
                // getNoteBasedOnBookingType.
                if(room.getRoom_furnishing()!=null && room.getRoom_furnishing().isAcChargeable()) {
                    bedViewHolder.mRentOfRoom.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, room.getBookability().getRent())));
                }else{
                    bedViewHolder.mRentOfRoom.setText(Utilities.prependRupeeIcon(mContext, room.getBookability().getRent()));
                }
            } else {

                bedViewHolder.mRoomIcon
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                bedViewHolder.mRentOfRoom
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                // An unbookable room shows its rent in the sold-out colour. If isShowRent is
                // false, the not-available label replaces the rent.
                bedViewHolder.mRentOfRoom.setText(Utilities.prependRupeeIcon(mContext, room.getBookability().getRent()));

                if(!roomsInHouse.get(position).getBookability().isShowRent()) {
                    bedViewHolder.mRentOfRoom.setText(mContext.getString(R.string.lbl_slider_room_not_available));
                }
            }
            bedViewHolder.mRoomBookAbilityTypell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View roomLayout) {
                    showAvailabilityToast(room, null);
                }
            });
        } else {
            // Bed bookability
            bedViewHolder.mBedBookAbilityTypell.setVisibility(View.VISIBLE);
            bedViewHolder.mRoomBookAbilityTypell.setVisibility(View.GONE);
            bedViewHolder.mHouseBookAbilityTypell.setVisibility(View.GONE);

            // bedRoom is used only for the AC-chargeable check on each slot's rent.
            final Room bedRoom = roomsInHouse.get(position);
            setHeaderAndNote(position, bedViewHolder);


            // The room's bed list must be non-null. An empty list takes the last weight branch
            // below, and then the block after it hides slot 1 as well.
            List<Bed> bed = roomsInHouse.get(position).getBeds();
            //set the weight based on the no of beds available in room
            if (bed.size() >= 4) {
                bedViewHolder.mBed1RelativeLayout.setLayoutParams(oneFourthWeight);
                bedViewHolder.mBed2RelativeLayout.setLayoutParams(oneFourthWeight);
                bedViewHolder.mBed3RelativeLayout.setLayoutParams(oneFourthWeight);
                bedViewHolder.mBed4RelativeLayout.setLayoutParams(oneFourthWeight);
            } else if (bed.size() >= 3) {
                bedViewHolder.mBed1RelativeLayout.setLayoutParams(oneThirdWeight);
                bedViewHolder.mBed2RelativeLayout.setLayoutParams(oneThirdWeight);
                bedViewHolder.mBed3RelativeLayout.setLayoutParams(oneThirdWeight);
                bedViewHolder.mBed4RelativeLayout.setVisibility(View.GONE);
            } else if (bed.size() >= 2) {
                bedViewHolder.mBed1RelativeLayout.setLayoutParams(halfWeight);
                bedViewHolder.mBed2RelativeLayout.setLayoutParams(halfWeight);
                bedViewHolder.mBed3RelativeLayout.setVisibility(View.GONE);
                bedViewHolder.mBed4RelativeLayout.setVisibility(View.GONE);
            } else {
                bedViewHolder.mBed1RelativeLayout.setLayoutParams(fullWeight);
                bedViewHolder.mBed2RelativeLayout.setVisibility(View.GONE);
                bedViewHolder.mBed3RelativeLayout.setVisibility(View.GONE);
                bedViewHolder.mBed4RelativeLayout.setVisibility(View.GONE);
            }

            // An empty bed list hides slot 1.
            if (bed.size() > 0) {
                bedViewHolder.mBed1RelativeLayout.setVisibility(View.VISIBLE);
                // Slot 1 is coloured as available or sold out from the first bed's own
                // bookability, not the room's.
                if ((bed.get(0).getBookability()).isBookable()) {

                    bedViewHolder.mBedIcon1
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    bedViewHolder.mRentOfBed1
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    if(bedRoom.getRoom_furnishing()!=null && bedRoom.getRoom_furnishing().isAcChargeable()) {
                        bedViewHolder.mRentOfBed1.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, bed.get(0).getRent())));
                    }else{
                        bedViewHolder.mRentOfBed1.setText(Utilities.prependRupeeIcon(mContext, bed.get(0).getRent()));
                    }
                } else {

                    bedViewHolder.mBedIcon1
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                    bedViewHolder.mRentOfBed1
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                    bedViewHolder.mRentOfBed1.setText(Utilities.prependRupeeIcon(mContext, bed.get(0).getRent()));

                    // A sold-out bed keeps its rent text unless isShowRent is false, in which case
                    // the sold-out label replaces it.
                    if(!bed.get(0).getBookability().isShowRent()) {
                        bedViewHolder.mRentOfBed1.setText(mContext.getString(R.string.lbl_soldout));
                    }
                }

                bedViewHolder.mBed1RelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bed is fetched again from roomsInHouse when the click happens, using
                        // the captured position, instead of using the list read during binding.
                        showAvailabilityToast(null, roomsInHouse.get(position).getBeds().get(0));
                    }
                });
            } else {
                bedViewHolder.mBed1RelativeLayout.setVisibility(View.GONE);
            }




            // Slot 2's rent is written before the bookability check. An unbookable bed therefore
            // shows its plain rent, with no star, unless isShowRent is false.
            if (bed.size() >= 2) {
                bedViewHolder.mBed2RelativeLayout.setVisibility(View.VISIBLE);
                bedViewHolder.mRentOfBed2.setText(Utilities.prependRupeeIcon(mContext, bed.get(1).getRent()));
                if ((bed.get(1).getBookability()).isBookable()) {

                    bedViewHolder.mBedIcon2
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    bedViewHolder.mRentOfBed2
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));


                    if(bedRoom.getRoom_furnishing()!=null && bedRoom.getRoom_furnishing().isAcChargeable()) {
                        bedViewHolder.mRentOfBed2.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, bed.get(1).getRent())));
                    }else{
                        bedViewHolder.mRentOfBed2.setText(Utilities.prependRupeeIcon(mContext, bed.get(1).getRent()));
                    }
                } else {

                    bedViewHolder.mBedIcon2
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                    bedViewHolder.mRentOfBed2
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));

                    if(!bed.get(1).getBookability().isShowRent()) {
                        bedViewHolder.mRentOfBed2.setText(mContext.getString(R.string.lbl_soldout));
                    }
                }

                bedViewHolder.mBed2RelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click shows a toast only when the room's bed_count is above 1,
                        // meaning the room reports at least two beds.
                        if (roomsInHouse.get(position).getBed_count() > 1){
                            showAvailabilityToast(null, roomsInHouse.get(position).getBeds().get(1));
                        }

                    }
                });
            } else {
                bedViewHolder.mBed2RelativeLayout.setVisibility(View.GONE);
            }

            // Slot 3 follows the same steps as slot 2, using the third bed.
            if (bed.size() >= 3) {
                bedViewHolder.mBed3RelativeLayout.setVisibility(View.VISIBLE);
                bedViewHolder.mRentOfBed3.setText(Utilities.prependRupeeIcon(mContext, bed.get(2).getRent()));
                if ((bed.get(2).getBookability()).isBookable()) {

                    bedViewHolder.mBedIcon3.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));
                    bedViewHolder.mRentOfBed3
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    if(bedRoom.getRoom_furnishing()!=null && bedRoom.getRoom_furnishing().isAcChargeable()) {
                        bedViewHolder.mRentOfBed3.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, bed.get(2).getRent())));
                    }else {
                        bedViewHolder.mRentOfBed3.setText(Utilities.prependRupeeIcon(mContext, bed.get(2).getRent()));
                    }
                } else {

                    bedViewHolder.mBedIcon3
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                    bedViewHolder.mRentOfBed3
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));

                    if(!bed.get(2).getBookability().isShowRent()) {
                        bedViewHolder.mRentOfBed3.setText(mContext.getString(R.string.lbl_soldout));
                    }
                }

                bedViewHolder.mBed3RelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click shows a toast only when bed_count is above 2.
                        if (roomsInHouse.get(position).getBed_count() > 2) {
                            showAvailabilityToast(null, roomsInHouse.get(position).getBeds().get(2));
                        }
                    }
                });
            } else {
                bedViewHolder.mBed3RelativeLayout.setVisibility(View.GONE);
            }

            // Slot 4 is shown only when the room has four or more beds; any beds after the fourth
            // have no slot.
            if (bed.size() >= 4) {
                bedViewHolder.mBed4RelativeLayout.setVisibility(View.VISIBLE);

                bedViewHolder.mRentOfBed4.setText(Utilities.prependRupeeIcon(mContext, bed.get(3).getRent()));
                if ((bed.get(3).getBookability()).isBookable()) {


                    bedViewHolder.mBedIcon4
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    bedViewHolder.mRentOfBed4
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bedavailable_layout_bg));

                    if(bedRoom.getRoom_furnishing()!=null && bedRoom.getRoom_furnishing().isAcChargeable()) {
                        bedViewHolder.mRentOfBed4.setText(Utilities.postAppendStarIcon(Utilities.prependRupeeIcon(mContext, bed.get(3).getRent())));
                    }else{
                        bedViewHolder.mRentOfBed4.setText(Utilities.prependRupeeIcon(mContext, bed.get(3).getRent()));
                    }
                } else {

                    bedViewHolder.mBedIcon4
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));
                    bedViewHolder.mRentOfBed4
                            .setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.bed_solodout));

                    if(!bed.get(3).getBookability().isShowRent()) {
                        bedViewHolder.mRentOfBed4.setText(mContext.getString(R.string.lbl_soldout));
                    }
                }

                bedViewHolder.mBed4RelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click shows a toast only when bed_count is above 3.
                        if (roomsInHouse.get(position).getBed_count() > 3) {
                            showAvailabilityToast(null, roomsInHouse.get(position).getBeds().get(3));
                        }

                    }
                });
            } else {
                bedViewHolder.mBed4RelativeLayout.setVisibility(View.GONE);
            }

        }

        // The same view comes back, whether it was new or recycled, now bound to this position.
        return convertView;
    }

    /**
     * Set the header of the grid item based on the index and find whether AC is available in this room.
     * If available, then display the AC icon and, where applicable, the extra AC charges note.
     */
    private void setHeaderAndNote(int index, BedViewHolder viewHolder) {

        // Read fresh for this room on every call, so a recycled cell always gets its own room's AC
        // info.
        AcRentInfo autoPriceIncreaseInfo = roomsInHouse.get(index).getRoom_furnishing();
        // index + 1 makes the room number 1-based, so position 0 fills grid_title_room with 1.
        String gridHeader = mContext.getString(R.string.grid_title_room, index + 1);
        // The note is considered only for rooms whose furnishing info is non-null with ac true.
        // hasToShowGridNote depends on this, since it calls isAcChargeable without a null check.
        if (autoPriceIncreaseInfo != null && autoPriceIncreaseInfo.ac) {
            viewHolder.mGridHeadingTv.setText(Utilities.postAppendAcIcon(mContext, gridHeader));

            if (hasToShowGridNote(index)) {
                viewHolder.mGridNoteTv.setVisibility(View.VISIBLE);
                viewHolder.mGridNoteTv.setText(getNoteBasedOnBookingType(autoPriceIncreaseInfo));
            } else {
                // The note has to be hidden again here, because a recycled cell may still show the
                // previous room's note.
                viewHolder.mGridNoteTv.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mGridHeadingTv.setText(gridHeader);
            viewHolder.mGridNoteTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Find whether grid item note has to show based on the bookability of that room/bed
     */
    private boolean hasToShowGridNote(int index) {
        AcRentInfo roomFurnishInfo = roomsInHouse.get(index).getRoom_furnishing();
        // In room mode, the note depends on the room's own bookability. An unbookable room falls
        // through to the final false.
        if (Constants.ROOM_TYPE_BOOK_ABILITY == mBookAbilityType) {
            // is room bookable
            if (roomsInHouse.get(index).getBookability().isBookable()) {
                //is ac charges available
                if (roomFurnishInfo.isAcChargeable()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (Constants.BED_TYPE_BOOK_ABILITY == mBookAbilityType) {
            // is any beds bookable
            if (roomHasBookableBed(roomsInHouse.get(index).getBeds())) {
                //is ac charges available
                if (roomFurnishInfo.isAcChargeable()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Reached in house mode, and for an unbookable room in room mode.
        return false;
    }

    /**
     * Decide whether the room has any bookable beds
     */
    private boolean roomHasBookableBed(List<Bed> beds) {
        // Returns at the first bookable bed. An empty list returns false, so a room with no beds
        // never gets a note.
        for (Bed bed : beds) {
            if (bed.getBookability().isBookable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create a note having ac charges details per month based on the booking type.
     */
    private SpannableStringBuilder getNoteBasedOnBookingType(AcRentInfo autoPriceIncreaseInfo) {

        // Room mode uses acRentRoom and bed mode uses acRentBeds. Each amount gets a rupee sign,
        // then a leading star, and is followed by the matching per-month extra text.
        if (Constants.ROOM_TYPE_BOOK_ABILITY == mBookAbilityType) {
            SpannableStringBuilder acRoomCharges = Utilities.prependStarIcon(Utilities.prependRupeeIcon(mContext, autoPriceIncreaseInfo.acRentRoom));

            return acRoomCharges.append(mContext.getString(R.string.room_ac_rental_extra));

        } else if (Constants.BED_TYPE_BOOK_ABILITY == mBookAbilityType) {
            SpannableStringBuilder acRoomCharges = Utilities.prependStarIcon(Utilities.prependRupeeIcon(mContext, autoPriceIncreaseInfo.acRentBeds));

            return acRoomCharges.append(mContext.getString(R.string.bed_ac_rental_extra));

        }
        // Any other mode gets an empty note. setHeaderAndNote, the only caller, runs only in room
        // and bed modes.
        return new SpannableStringBuilder();
    }

    /**
     * Builds the message for the current mode: house mode uses mHouses, room mode uses the room
     * argument, and bed mode uses the bed argument. If the argument for the current mode is null,
     * the message stays empty.
     */
    private void showAvailabilityToast(Room room, Bed bed) {

        // New formatters are created on each call. Both use the device's default locale, so month
        // names in the output follow that locale.
        DateFormat inputDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT, Locale.getDefault());
        DateFormat outputDateFormat = new SimpleDateFormat(OUTPUT_DATE_FORMAT, Locale.getDefault());

        String toastMsg = "";

        try {
            if (mBookAbilityType == Constants.HOUSE_TYPE_BOOK_ABILITY) {
                if (!(mHouses.getBookability()).isBookable()) {
                    toastMsg = mContext.getString(R.string.house_detail_house_status_not_avail);
                } else {
                    // A date that does not match yyyy-MM-dd throws ParseException. Control then
                    // jumps to the catch block, and no toast is built or shown.
                    Date date = inputDateFormat.parse((mHouses.getBookability()).getAvailable_from());
                    toastMsg = mContext.getString(R.string.house_detail_house_status_avail, outputDateFormat.format(date));
                }
            } else if (mBookAbilityType == Constants.ROOM_TYPE_BOOK_ABILITY) {
                if(room != null) {
                    if (!(room.getBookability()).isBookable()) {
                        toastMsg = mContext.getString(R.string.house_detail_room_status_not_avail);
                    } else {
                        Date date = inputDateFormat.parse((room.getBookability()).getAvailable_from());
                        toastMsg = mContext.getString(R.string.house_detail_room_status_avail, outputDateFormat.format(date));
                    }
                }
            } else {
                // For Bed
                if(bed != null) {
                    if (!bed.getBookability().isBookable()) {
                        toastMsg = mContext.getString(R.string.house_detail_bed_status_sold_out);
                    } else {
                        Date date = inputDateFormat.parse(bed.getBookability().getAvailable_from());
                        toastMsg = mContext.getString(R.string.house_detail_bed_status_avail, outputDateFormat.format(date));
                    }
                }
            }
            // Cancelling the earlier toast makes rapid taps replace the message instead of
            // queueing toasts one after another.
            if (mBedClickToast != null) {
                mBedClickToast.cancel();
            }
            mBedClickToast = new Toast(mContext);
            // The toast uses the custom toast_layout view instead of the platform's default toast
            // text.
            final View toastLayout = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);

            TextView tv = (TextView) toastLayout.findViewById(R.id.toast_text);
            tv.setText(toastMsg);
            mBedClickToast.setView(toastLayout);
            // A message of length 0 or 1 is never shown. This covers the empty message left when
            // the room or bed argument is null.
            if(toastMsg.length() > 1) {
                mBedClickToast.show();
            }
        } catch (ParseException ex) {
            // A parse failure only prints the stack trace, and the user sees nothing.
            ex.printStackTrace();
        }
    }

    /**
     * Caches the views of one room_grid_item_layout cell so that recycled cells skip findViewById.
     * It holds the house, room and bed sub-layouts, four bed-slot layouts each with an icon and
     * rent text, and the heading and note texts.
     */
    private static class BedViewHolder {
        private LinearLayout mBedBookAbilityTypell;
        private LinearLayout mRoomBookAbilityTypell;
        private LinearLayout mHouseBookAbilityTypell;
        private LinearLayout mBed1RelativeLayout;
        private LinearLayout mBed2RelativeLayout;
        private LinearLayout mBed3RelativeLayout;
        private LinearLayout mBed4RelativeLayout;
        private TextView mGridHeadingTv;
        private TextView mGridNoteTv;
        private TextView mBedIcon1;
        private TextView mBedIcon2;
        private TextView mBedIcon3;
        private TextView mBedIcon4;
        private TextView mRentOfBed1;
        private TextView mRentOfBed2;
        private TextView mRentOfBed3;
        private TextView mRentOfBed4;
        private TextView mRoomIcon;
        private TextView mRentOfRoom;
        private TextView mHouseIcon;
        private TextView mRentOfHouse;
    }
}

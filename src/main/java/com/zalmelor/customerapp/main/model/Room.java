/*
 * Gson-mapped room record holding its id, house id, bed count, photos, a list of beds and nested
 * bookability, bathroom and furnishing objects. It offers only getters and setters and, unlike the
 * neighbouring models, is not Parcelable.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Room {

    /**
     * Elements are typed as Object, so Gson fills them with generic values such as strings or
     * maps, depending on the JSON, and callers must cast them.
     */
    @SerializedName("photos")
    @Expose
    private List<Object> photos = new ArrayList<>();
    @SerializedName("bed_count")
    @Expose
    private int bed_count;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("house_id")
    @Expose
    private int house_id;
    /**
     * The class has an implicit no-argument constructor, so Gson runs these initialisers. A
     * response without "photos" or "beds" therefore leaves an empty list rather than null.
     */
    @SerializedName("beds")
    @Expose
    private ArrayList<Bed> beds=new ArrayList<>();
    @SerializedName("bookability")
    @Expose
    private BookAbility bookability;

    @SerializedName("bathroom")
    @Expose
    private BathroomInfo bathroom;

    @SerializedName("room_furnishing")
    @Expose
    private AcRentInfo room_furnishing;

    public BathroomInfo getBathroom() {
        return bathroom;
    }

    public int getBed_count() {
        return bed_count;
    }

    public int getHouse_id() {
        return house_id;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Bed> getBeds() {
        return beds;
    }

    public List<Object> getPhotos() {
        return photos;
    }

    public AcRentInfo getRoom_furnishing() {
        return room_furnishing;
    }

    public BookAbility getBookability() {
        return bookability;
    }

    public void setBathroom(BathroomInfo bathroom) {
        this.bathroom = bathroom;
    }

    public void setBed_count(int bed_count) {
        this.bed_count = bed_count;
    }

    public void setBeds(ArrayList<Bed> beds) {
        this.beds = beds;
    }

    public void setHouse_id(int house_id) {
        this.house_id = house_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotos(List<Object> photos) {
        this.photos = photos;
    }

    public void setRoom_furnishing(AcRentInfo room_furnishing) {
        this.room_furnishing = room_furnishing;
    }

    public void setBookability(BookAbility bookability) {
        this.bookability = bookability;
    }
}

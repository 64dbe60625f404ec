/*
 * Carries one house listing as a plain field bag. Gson fills the annotated fields from a JSON
 * object by their @SerializedName keys, and the app reads them through getters or replaces them
 * through setters. No method computes anything: each getter returns its field as stored and each
 * setter overwrites it. Nested values such as address, amenities, bookability, cost of living and
 * owner approval live in their own model types and are held here by reference. locality and
 * thumbnailUrl carry neither annotation, so under a Gson that requires @Expose only their setters
 * fill them.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Houses {

    private String locality;

    /**
     * Read from the JSON key show_grand rather than a key matching the field name; an absent key
     * leaves it false.
     */
    @Expose
    @SerializedName("show_grand")
    private boolean isNestGrandSale;

    @Expose
    @SerializedName("address")
    private Address address;

    /**
     * Primitive ints default to 0 when their key is missing, so an area, count or cost of 0 cannot
     * be told apart from a value the server left out.
     */
    @Expose
    @SerializedName("area")
    private int area;

    @Expose
    @SerializedName("bathroom_count")
    private int bathroom_count;

    @Expose
    @SerializedName("bedroom_count")
    private int bedroom_count;

    @Expose
    @SerializedName("bhk_details")
    private String bhk_details;

    @Expose
    @SerializedName("furnishing_type")
    private String furnishing_type;

    @Expose
    @SerializedName("house_type")
    private String house_type;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Coordinates likewise default to 0.0 when absent, which reads as a real point rather than a
     * missing one; the class itself gives no way to tell the two apart.
     */
    @Expose
    @SerializedName("lat_double")
    private double lat_double;

    @Expose
    @SerializedName("long_double")
    private double long_double;

    @Expose
    @SerializedName("maintenance_cost")
    private int maintenance_cost;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Elements are untyped, so Gson fills them with its generic forms (maps for objects, strings,
     * and Double for numbers), and readers must cast each one themselves.
     */
    @Expose
    @SerializedName("photos")
    private List<Object> photos;

    @Expose
    @SerializedName("rooms")
    private ArrayList<Room> rooms;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("zalmelor_id")
    private String zalmelor_id;

    @Expose
    @SerializedName("owner_id")
    private int owner_id;

    @Expose
    @SerializedName("status_code")
    private int status_code;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("tenant_preference")
    private TenantPreferences tenant_preference;

    @Expose
    @SerializedName("bookability")
    private BookAbility bookability;

    @Expose
    @SerializedName("cost_of_living")
    private CostOfLiving cost_of_living;

    @Expose
    @SerializedName("amenity")
    private Amenity amenity;

    @Expose
    @SerializedName("threesixty")
    private ThreeSixty threeSixty;

    @Expose
    @SerializedName("owner_approval")
    private OwnerApproval ownerApproval;
    /**
     * Houses has an implicit no-argument constructor, so Gson runs this initializer and the list
     * is empty rather than null when offers is missing; an explicit JSON null still replaces it
     * with null.
     */
    @Expose
    @SerializedName("offers")
    private List<Offer> offersList = new ArrayList<>();


    @Expose
    @SerializedName("house_share_content")
    private HouseShareContent houseShareContent;

    private String thumbnailUrl;

    /**
     * tenant type
     */
    @Expose
    @SerializedName("tenant_type")
    private String tenantType;


    public void setDescription(String description) {
        this.description = description;
    }

    public Address getAddress() {
        return address;
    }

    public Amenity getAmenity() {
        return amenity;
    }

    public double getLat_double() {
        return lat_double;
    }

    public double getLong_double() {
        return long_double;
    }

    public int getArea() {
        return area;
    }

    public int getBathroom_count() {
        return bathroom_count;
    }

    public int getBedroom_count() {
        return bedroom_count;
    }

    public String getBhk_details() {
        return bhk_details;
    }

    public int getId() {
        return id;
    }

    public int getMaintenance_cost() {
        return maintenance_cost;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this object
     * too; the same holds for getRooms and getOffersList.
     */
    public List<Object> getPhotos() {
        return photos;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public String getDescription() {
        return description;
    }

    public String getFurnishing_type() {
        return furnishing_type;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getStatus() {
        return status;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getZalmelor_id() {
        return zalmelor_id;
    }

    public String getTitle() {
        return title;
    }

    public TenantPreferences getTenant_preference() {
        return tenant_preference;
    }

    public BookAbility getBookability() {
        return bookability;
    }

    public CostOfLiving getCost_of_living() {
        return cost_of_living;
    }

    public boolean isNestGrandSale() {
        return isNestGrandSale;
    }

    /**
     * Sets the value that isNestGrandSale reports and that Gson writes back out under show_grand.
     */
    public void setNestGrandSale(boolean nestGrandSale) {
        isNestGrandSale = nestGrandSale;
    }

    public List<Offer> getOffersList() {
        return offersList;
    }

    public ThreeSixty getThreeSixty() {
        return threeSixty;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAmenity(Amenity amenity) {
        this.amenity = amenity;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setBathroom_count(int bathroom_count) {
        this.bathroom_count = bathroom_count;
    }

    public void setBedroom_count(int bedroom_count) {
        this.bedroom_count = bedroom_count;
    }

    public void setBhk_details(String bhk_details) {
        this.bhk_details = bhk_details;
    }

    public void setFurnishing_type(String furnishing_type) {
        this.furnishing_type = furnishing_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat_double(double lat_double) {
        this.lat_double = lat_double;
    }

    public void setLong_double(double long_double) {
        this.long_double = long_double;
    }

    public void setMaintenance_cost(int maintenance_cost) {
        this.maintenance_cost = maintenance_cost;
    }

    public void setPhotos(List<Object> photos) {
        this.photos = photos;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setZalmelor_id(String zalmelor_id) {
        this.zalmelor_id = zalmelor_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTenant_preference(TenantPreferences tenant_preference) {
        this.tenant_preference = tenant_preference;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBookability(BookAbility bookability) {
        this.bookability = bookability;
    }

    public void setCost_of_living(CostOfLiving cost_of_living) {
        this.cost_of_living = cost_of_living;
    }

    /**
     * Replaces the default empty list outright; passing null makes getOffersList return null.
     */
    public void setOffersList(List<Offer> offersList) {
        this.offersList = offersList;
    }

    public HouseShareContent getHouseShareContent() {
        return houseShareContent;
    }

    public void setHouseShareContent(HouseShareContent houseShareContent) {
        this.houseShareContent = houseShareContent;
    }

    public OwnerApproval getOwnerApproval() {
        return ownerApproval;
    }

    public void setOwnerApproval(OwnerApproval ownerApproval) {
        this.ownerApproval = ownerApproval;
    }

    public void setThreeSixty(ThreeSixty threeSixty) {
        this.threeSixty = threeSixty;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocality() {
        return locality;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTenantType() {
        return tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }
}

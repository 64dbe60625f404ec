/*
 * Holds one page of house search results as mapped by Gson: a no-results flag, entry and page
 * totals, a header string, an offer heading, a set of cards and a coordinate. The cards group a
 * prime locality object and a Banner, and a Banner carries its display strings plus a list of
 * Options. Every class here is Parcelable so a result can be passed between Android components,
 * and each reads its parcel in its constructor in the same order its writeToParcel writes. Nested
 * Parcelable fields are written with writeParcelable and read back using the matching type's class
 * loader.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class contains List of Houses
 */

public class SearchHouseList implements Parcelable {

    @SerializedName("no_results")
    @Expose
    private boolean noResult;
    @SerializedName("total_entries")
    @Expose
    private int totalEntries;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    @SerializedName("app_search_header")
    @Expose
    private String searchHeader;
    @SerializedName("offer_heading")
    @Expose
    private OfferHeading offerHeading;
    @SerializedName("card")
    @Expose
    private SearchCards card;
    @SerializedName("seo_latlng")
    @Expose
    private SeoLatLng seoLatLng;


    /**
     * Fields come back in writeToParcel order, where offerHeading precedes searchHeader unlike the
     * declaration order, so both methods must change together.
     */
    protected SearchHouseList(Parcel in) {
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        noResult = in.readByte() != 0;
        totalEntries = in.readInt();
        totalPages = in.readInt();
        // Read with OfferHeading's class loader so that type's CREATOR can be found; a null
        // written for this field reads back as null.
        offerHeading = in.readParcelable(OfferHeading.class.getClassLoader());
        searchHeader = in.readString();
        seoLatLng = in.readParcelable(SeoLatLng.class.getClassLoader());
        card = in.readParcelable(SearchCards.class.getClassLoader());
    }

    public SeoLatLng getSeoLatLng() {
        return seoLatLng;
    }

    public void setSeoLatLng(SeoLatLng seoLatLng) {
        this.seoLatLng = seoLatLng;
    }

    public boolean isNoResult() {
        return noResult;
    }

    public void setNoResult(boolean noResult) {
        this.noResult = noResult;
    }

    public int getTotalEntries() {
        return totalEntries;
    }

    public void setTotalEntries(int totalEntries) {
        this.totalEntries = totalEntries;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public OfferHeading getOfferHeading() {
        return offerHeading;
    }

    public void setOfferHeading(OfferHeading offerHeading) {
        this.offerHeading = offerHeading;
    }

    public SearchCards getCard() {
        return card;
    }

    public void setCard(SearchCards houseCard) {
        this.card = houseCard;
    }

    public String getSearchHeader() {
        return searchHeader;
    }

    public void setSearchHeader(String searchHeader) {
        this.searchHeader = searchHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor: flag, the two totals, offer
        // heading, header, coordinate, cards.
        dest.writeByte((byte) (noResult ? 1 : 0));
        dest.writeInt(totalEntries);
        dest.writeInt(totalPages);
        dest.writeParcelable(offerHeading, flags);
        dest.writeString(searchHeader);
        dest.writeParcelable(seoLatLng, flags);
        dest.writeParcelable(card, flags);
    }

    /**
     * Static nested class, so it needs no enclosing SearchHouseList; it groups the
     * "prime_locality" and "banner" objects found under "card".
     */
    public static class SearchCards implements Parcelable {
        @SerializedName("prime_locality")
        @Expose
        private PrimeHomeSearchObject primeHouseCards;
        @SerializedName("banner")
        @Expose
        private Banner banner;

        /**
         * Package-private, so code outside this package gets instances through CREATOR; it reads
         * the prime locality object before the banner, as writeToParcel writes them.
         */
        SearchCards(Parcel in) {
            primeHouseCards = in.readParcelable(PrimeHomeSearchObject.class.getClassLoader());
            banner = in.readParcelable(Banner.class.getClassLoader());
        }

        public PrimeHomeSearchObject getPrimeHouseCards() {
            return primeHouseCards;
        }

        public void setPrimeHouseCards(PrimeHomeSearchObject primeHouseCards) {
            this.primeHouseCards = primeHouseCards;
        }

        public Banner getBanner() {
            return banner;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Prime locality then banner, matching the constructor; either may be null and comes
            // back as null.
            dest.writeParcelable(primeHouseCards, flags);
            dest.writeParcelable(banner, flags);
        }

        /**
         * Looked up by Parcel.readParcelable when SearchHouseList's constructor rebuilds its
         * cards.
         */
        public static final Creator<SearchCards> CREATOR = new Creator<SearchCards>() {
            @Override
            public SearchCards createFromParcel(Parcel in) {
                return new SearchCards(in);
            }

            @Override
            public SearchCards[] newArray(int size) {
                return new SearchCards[size];
            }
        };
    }

    /**
     * A plain latitude and longitude pair from "seo_latlng", kept as doubles; the fields are
     * package-private, so other classes in this package can read them directly as well as through
     * the getters.
     */
    public static class SeoLatLng implements Parcelable {
        @SerializedName("latitude")
        @Expose
        double latitude;
        @SerializedName("longitude")
        @Expose
        double longitude;

        /**
         * Latitude is read before longitude, the order writeToParcel uses; swapping one side alone
         * would turn a point written as (12.9, 77.6) into (77.6, 12.9) after a round trip.
         */
        protected SeoLatLng(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public static final Creator<SeoLatLng> CREATOR = new Creator<SeoLatLng>() {
            @Override
            public SeoLatLng createFromParcel(Parcel in) {
                return new SeoLatLng(in);
            }

            @Override
            public SeoLatLng[] newArray(int size) {
                return new SeoLatLng[size];
            }
        };

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }
    }

    /**
     * Banner shown with the search results, with a show flag, a code, title texts, image and link
     * strings, a URL parameter and a list of Options; the fields are package-private.
     */
    public static class Banner implements Parcelable {

        @SerializedName("show")
        @Expose
        boolean show;
        @SerializedName("code")
        @Expose
        String code;
        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("subtitle")
        @Expose
        String subtitle;
        @SerializedName("image_url")
        @Expose
        String imageUrl;
        @SerializedName("tnc_url")
        @Expose
        String tncUrl;
        @SerializedName("background_image_url")
        @Expose
        String backGroundImage;
        @SerializedName("validity_text")
        @Expose
        String validityText;
        @SerializedName("url_param")
        @Expose
        String urlParam;

        @SerializedName("options")
        @Expose
        ArrayList<Options> options;

        /**
         * Reads the flag and eight strings, then the options list, matching writeToParcel exactly;
         * show uses the same one-byte boolean encoding as the outer class.
         */
        protected Banner(Parcel in) {
            show = in.readByte() != 0;
            code = in.readString();
            title = in.readString();
            subtitle = in.readString();
            imageUrl = in.readString();
            tncUrl = in.readString();
            backGroundImage = in.readString();
            validityText = in.readString();
            urlParam = in.readString();
            // createTypedArrayList rebuilds each entry through Options.CREATOR; a list written as
            // null by writeTypedList comes back as null, and an empty list as an empty list.
            options = in.createTypedArrayList(Options.CREATOR);
        }

        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel in) {
                return new Banner(in);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTncUrl() {
            return tncUrl;
        }

        public void setTncUrl(String tncUrl) {
            this.tncUrl = tncUrl;
        }

        public String getValidityText() {
            return validityText;
        }

        public void setValidityText(String validityText) {
            this.validityText = validityText;
        }

        public String getUrlParam() {
            return urlParam;
        }

        public void setUrlParam(String urlParam) {
            this.urlParam = urlParam;
        }

        public ArrayList<Options> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<Options> options) {
            this.options = options;
        }

        /**
         * Returns the "background_image_url" value; the field has no setter here, so it changes
         * only through Gson or a parcel.
         */
        public String getBackgroundImage() {
            return backGroundImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (show ? 1 : 0));
            dest.writeString(code);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(imageUrl);
            dest.writeString(tncUrl);
            dest.writeString(backGroundImage);
            dest.writeString(validityText);
            dest.writeString(urlParam);
            // writeTypedList writes the size and then each Options through its own writeToParcel,
            // which the constructor undoes with Options.CREATOR.
            dest.writeTypedList(options);
        }
    }

    /**
     * One option inside a banner, read from the "options" array; status has a getter but no
     * setter, unlike the other three fields.
     */
    public static class Options implements Parcelable {
        @SerializedName("code")
        @Expose
        String code;
        @SerializedName("name")
        @Expose
        String name;
        @SerializedName("param_key")
        @Expose
        String paramKey;
        @SerializedName("status")
        @Expose
        String status;

        /**
         * Returns the raw "status" string; nothing here compares or parses it.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Reads code, name, paramKey and status in the order writeToParcel writes them.
         */
        protected Options(Parcel in) {
            code = in.readString();
            name = in.readString();
            paramKey = in.readString();
            status = in.readString();
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParamKey() {
            return paramKey;
        }

        public void setParamKey(String paramKey) {
            this.paramKey = paramKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these four fields go into the parcel, and the constructor above reads the same
            // four.
            dest.writeString(code);
            dest.writeString(name);
            dest.writeString(paramKey);
            dest.writeString(status);
        }
    }

    /**
     * Used by Parcel to rebuild a SearchHouseList through the Parcel constructor; newArray
     * supplies the typed array Parcel needs for arrays of this type.
     */
    public static final Creator<SearchHouseList> CREATOR = new Creator<SearchHouseList>() {
        @Override
        public SearchHouseList createFromParcel(Parcel in) {
            return new SearchHouseList(in);
        }

        @Override
        public SearchHouseList[] newArray(int size) {
            return new SearchHouseList[size];
        }
    };


}

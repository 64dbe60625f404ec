/*
 * Maps a dashboard visitor reply read by Gson: a success flag, an info string and a data block.
 * The data block holds a subscription flag, a user type, a Config of display texts and a
 * preference type, and a VisitTilesList that wraps one page of VisitTile entries together with
 * paging counters. The nested classes are non-static, plain holders with getters and setters.
 * Nothing here computes pages or checks the success flag against the data, so every value is
 * whatever the reply carried.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashBoardVisitorResponse {

    /**
     * False when the key is missing, the same as an explicit false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Null when the reply has no data key; chained calls such as getData().getConfig() need a null
     * check at each level.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("info")
    @Expose
    private String info;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * One visit entry; id is an int, so a missing id reads as 0.
     */
    public class VisitTile {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("visit_type")
        @Expose
        private String visitType;

        /**
         * The getter is named isIsConnected because the field is already named isConnected.
         */
        @SerializedName("is_connected")
        @Expose
        private boolean isConnected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVisitType() {
            return visitType;
        }

        public void setVisitType(String visitType) {
            this.visitType = visitType;
        }

        public boolean isIsConnected() {
            return isConnected;
        }

        public void setIsConnected(boolean isConnected) {
            this.isConnected = isConnected;
        }

    }

    /**
     * Holds the visitor data; each object field inside it may be null when its key is missing.
     */
    public class Data {
        @SerializedName("is_subscribed")
        @Expose
        private boolean isSubscribed;

        @SerializedName("user_type")
        @Expose
        private String userType;

        /**
         * The explicit null matches the default for an object field, so visitTiles stays null when
         * visit_tiles is absent.
         */
        @SerializedName("visit_tiles")
        @Expose
        private VisitTilesList visitTiles=null;

        @SerializedName("config")
        @Expose
        private Config config;

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public VisitTilesList getVisitTiles() {
            return visitTiles;
        }

        public void setVisitTiles(VisitTilesList visitTiles) {
            this.visitTiles = visitTiles;
        }

        public Config getConfig() {
            return config;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

    }

    /**
     * Holds only strings, each null when its key is absent; preference_type is kept as a string
     * and none of its values is checked here.
     */
    public class Config {

        @SerializedName("header_text")
        @Expose
        private String headerText;

        @SerializedName("subscribe_text")
        @Expose
        private String subscribeText;

        @SerializedName("unsubscribe_text")
        @Expose
        private String unsubscribeText;

        @SerializedName("subscribe_info_text")
        @Expose
        private String subscribeInfoText;

        @SerializedName("empty_tiles_info")
        @Expose
        private String emptyTileInfo;

        @SerializedName("connect_card_info")
        @Expose
        private String connectCardInfo;

        @SerializedName("connect_success_info")
        @Expose
        private String connectSuccessInfo;

        @SerializedName("connect_button_text")
        @Expose
        private String connectButtonText;

        @SerializedName("preference_type")
        @Expose
        private String preferenceType;


        public String getSubscribeText() {
            return subscribeText;
        }

        public void setSubscribeText(String subscribeText) {
            this.subscribeText = subscribeText;
        }

        public String getUnsubscribeText() {
            return unsubscribeText;
        }

        public void setUnsubscribeText(String unsubscribeText) {
            this.unsubscribeText = unsubscribeText;
        }

        public String getPreferenceType() {
            return preferenceType;
        }

        public void setPreferenceType(String preferenceType) {
            this.preferenceType = preferenceType;
        }

        public String getConnectButtonText() {
            return connectButtonText;
        }

        public void setConnectButtonText(String connectButtonText) {
            this.connectButtonText = connectButtonText;
        }

        public String getConnectSuccessInfo() {
            return connectSuccessInfo;
        }

        public void setConnectSuccessInfo(String connectSuccessInfo) {
            this.connectSuccessInfo = connectSuccessInfo;
        }

        public String getConnectCardInfo() {
            return connectCardInfo;
        }

        public void setConnectCardInfo(String connectCardInfo) {
            this.connectCardInfo = connectCardInfo;
        }

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public String getEmptyTileInfo() {
            return emptyTileInfo;
        }

        public void setEmptyTileInfo(String emptyTileInfo) {
            this.emptyTileInfo = emptyTileInfo;
        }

        public String getSubscribeInfoText() {
            return subscribeInfoText;
        }

        public void setSubscribeInfoText(String subscribeInfoText) {
            this.subscribeInfoText = subscribeInfoText;
        }
    }

    /**
     * Paging values are copied straight from the reply with no check that they agree: a reply with
     * total_visits 25 and visit_per_page 10 keeps whatever total_pages it sends. Each counter is 0
     * when its key is absent.
     */
    public class VisitTilesList {
        @SerializedName("all_visit_tiles")
        @Expose
        private ArrayList<VisitTile> visitTileArrayList;

        @SerializedName("visit_per_page")
        @Expose
        private int visitPerPage;

        @SerializedName("total_visits")
        @Expose
        private int totalVisits;

        @SerializedName("next_page")
        @Expose
        private int nextPage;

        @SerializedName("prev_page")
        @Expose
        private int prevPage;

        /**
         * The only field kept in snake case, which is why its accessors are getCurrent_page and
         * setCurrent_page.
         */
        @SerializedName("current_page")
        @Expose
        private int current_page;

        @SerializedName("total_pages")
        @Expose
        private int totalPages;


        /**
         * Returns the stored list itself, so adding to or removing from it changes this object.
         */
        public ArrayList<VisitTile> getVisitTileArrayList() {
            return visitTileArrayList;
        }

        public void setVisitTileArrayList(ArrayList<VisitTile> visitTileArrayList) {
            this.visitTileArrayList = visitTileArrayList;
        }

        public int getVisitPerPage() {
            return visitPerPage;
        }

        public void setVisitPerPage(int visitPerPage) {
            this.visitPerPage = visitPerPage;
        }

        public int getTotalVisits() {
            return totalVisits;
        }

        public void setTotalVisits(int totalVisits) {
            this.totalVisits = totalVisits;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public int getPrevPage() {
            return prevPage;
        }

        public void setPrevPage(int prevPage) {
            this.prevPage = prevPage;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }
    }
}

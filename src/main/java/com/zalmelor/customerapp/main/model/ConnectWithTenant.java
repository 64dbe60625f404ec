/*
 * Gson builds the nested types from the top down: the outer object holds Data, Data holds
 * VisitTiles and Config, and VisitTiles holds the list of AllVisitTile. Every object is filled
 * only by parsing and read through getters, and none has setters, so a parsed page does not change
 * afterwards. Each nested class is static, so it can be created without an enclosing instance. Any
 * level may be null when its key is missing, so code walking from getData() down to
 * getAllVisitTiles() has to check each step.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the visitors of the owner's houses, read whole by Gson:
 * {"success", "data": {"visit_tiles": {"total_pages", "all_visit_tiles": [...]}, "config": {...}}}.
 * The config carries the header texts (HTML) of the pending and connected tabs, with and without
 * visitors.
 */
public class ConnectWithTenant {

    /**
     * A missing key leaves false, the same as an explicit false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Either field is null when its key is absent from the "data" object.
     */
    public static class Data {
        @SerializedName("visit_tiles")
        @Expose
        private VisitTiles visitTiles;

        @SerializedName("config")
        @Expose
        private Config config;

        public VisitTiles getVisitTiles() {
            return visitTiles;
        }

        public Config getConfig() {
            return config;
        }
    }

    public static class VisitTiles {
        /**
         * A primitive int, so a reply without "total_pages" reads as 0 pages.
         */
        @SerializedName("total_pages")
        @Expose
        private int totalPages;

        /**
         * Declared as ArrayList, so Gson creates an ArrayList here; the field stays null if the
         * key is missing.
         */
        @SerializedName("all_visit_tiles")
        @Expose
        private ArrayList<AllVisitTile> allVisitTiles;

        public int getTotalPages() {
            return totalPages;
        }

        public ArrayList<AllVisitTile> getAllVisitTiles() {
            return allVisitTiles;
        }
    }

    /**
     * The four texts are plain strings; any HTML markup in them is passed through untouched for
     * the screen to render.
     */
    public static class Config {
        @SerializedName("pending_section_info")
        @Expose
        private String pendingSectionInfo;

        @SerializedName("pending_empty_info")
        @Expose
        private String pendingEmptyInfo;

        @SerializedName("connected_section_info")
        @Expose
        private String connectedSectionInfo;

        @SerializedName("connected_empty_info")
        @Expose
        private String connectedEmptyInfo;

        public String getPendingSectionInfo() {
            return pendingSectionInfo;
        }

        public String getPendingEmptyInfo() {
            return pendingEmptyInfo;
        }

        public String getConnectedSectionInfo() {
            return connectedSectionInfo;
        }

        public String getConnectedEmptyInfo() {
            return connectedEmptyInfo;
        }
    }

    /** One visit to an owner's house: the visitor's contact and the house it was to. */
    public static class AllVisitTile {
        @SerializedName("tenant_name")
        @Expose
        private String tenantName;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("phone")
        @Expose
        private String phone;

        /**
         * Date and time arrive as separate strings and are neither combined nor parsed here.
         */
        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("time")
        @Expose
        private String time;

        /**
         * A primitive int, so a tile without "house_id" gives 0.
         */
        @SerializedName("house_id")
        @Expose
        private int houseId;

        @SerializedName("house_title")
        @Expose
        private String houseTitle;

        @SerializedName("house_address")
        @Expose
        private String houseAddress;

        @SerializedName("house_img_link")
        @Expose
        private String houseImgLink;

        public String getTenantName() {
            return tenantName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public int getHouseId() {
            return houseId;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseImgLink() {
            return houseImgLink;
        }
    }
}

/*
 * Maps a dashboard reply through Gson into nested models: roles, the tenant's house, owned houses,
 * feedback settings, a default message and two tile lists. Every nested class is an inner class,
 * so each instance belongs to an enclosing one. Most values sit in private fields behind getters
 * and setters, while FeedbackParams exposes public fields. UserHouses carries a locality and a
 * timeline with two progress entries.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDashboardItem {

    /**
     * The whole payload sits under the JSON key data; it is null when that key is absent.
     */
    @SerializedName("data")
    @Expose
    private DashboardData data;




    /**
     * Returns null until Gson or setData fills it; every dashboard value is reached through the
     * DashboardData it returns.
     */
    public DashboardData getData() {
        return data;
    }

    public void setData(DashboardData data) {
        this.data = data;
    }


    /**
     * Holds the role list plus the tenant and owner sides of the dashboard; each part stays null
     * if its key is missing.
     */
    public class DashboardData {

        /**
         * Role names as plain strings; the code here gives no meaning to particular values.
         */
        @SerializedName("roles")
        @Expose
        private ArrayList<String> roles;

        /**
         * A single house for the tenant side, while owner_houses is a list of the same type.
         */
        @SerializedName("tenant_house")
        @Expose
        private UserHouses tenantHouse;

        @SerializedName("owner_houses")
        @Expose
        private ArrayList<UserHouses> ownerHouses;

        @SerializedName("feedback_params")
        @Expose
        private FeedbackParams feedbackParams;

        @SerializedName("sd_default_message")
        @Expose
        private SdDataDefault sdDataDefault;

        /**
         * One tile list for each side; the explicit null matches the default, and the lists remain
         * null until they are set.
         */
        @SerializedName("owner_tiles")
        @Expose
        private ArrayList<DashBoardTileData> ownerTiles = null;
        @SerializedName("tenant_tiles")
        @Expose
        private ArrayList<DashBoardTileData> tenantTiles = null;

        /**
         * Returns the stored list itself, so edits made by the caller change this object's tiles.
         */
        public ArrayList<DashBoardTileData> getOwnerTiles() {
            return ownerTiles;
        }

        /**
         * Replaces the list reference; the old list is neither changed nor merged.
         */
        public void setOwnerTiles(ArrayList<DashBoardTileData> ownerTiles) {
            this.ownerTiles = ownerTiles;
        }

        /**
         * Works like getOwnerTiles for the tenant list, and is null when tenant_tiles was absent.
         */
        public ArrayList<DashBoardTileData> getTenantTiles() {
            return tenantTiles;
        }

        public void setTenantTiles(ArrayList<DashBoardTileData> tenantTiles) {
            this.tenantTiles = tenantTiles;
        }

        public SdDataDefault getSdDataDefault() {
            return sdDataDefault;
        }

        public void setSdDataDefault(SdDataDefault sdDataDefault) {
            this.sdDataDefault = sdDataDefault;
        }

        public ArrayList<String> getRoles() {
            return roles;
        }

        public void setRoles(ArrayList<String> roles) {
            this.roles = roles;
        }

        /**
         * Returns the owner house list itself, not a copy.
         */
        public ArrayList<UserHouses> getOwnerHouses() {
            return ownerHouses;
        }

        public void setOwnerHouses(ArrayList<UserHouses> ownerHouses) {
            this.ownerHouses = ownerHouses;
        }

        public UserHouses getTenantHouse() {
            return tenantHouse;
        }

        /**
         * Swaps in another house object; nothing else on the dashboard is updated with it.
         */
        public void setTenantHouse(UserHouses tenantHouse) {
            this.tenantHouse = tenantHouse;
        }

        public FeedbackParams getFeedbackParams() {
            return feedbackParams;
        }

        public void setFeedbackParams(FeedbackParams feedbackParams) {
            this.feedbackParams = feedbackParams;
        }

        /**
         * Feedback settings with public fields and no accessors; firstTimeFeedback is an int, not
         * a boolean.
         */
        public final class FeedbackParams {

            @SerializedName("display_name")
            @Expose
            public String displayName;
            @SerializedName("url")
            @Expose
            public String url;
            @SerializedName("description")
            @Expose
            public String description;
            /**
             * An int read from first_time_feedback; the code here gives no meaning to particular
             * values.
             */
            @SerializedName("first_time_feedback")
            @Expose
            public int firstTimeFeedback;

        }


        /**
         * One house entry, used both for the tenant house and for each owner house.
         */
        public class UserHouses {

            /**
             * The value under the photo key is stored as imageUrl.
             */
            @SerializedName("photo")
            @Expose
            private String imageUrl;
            @SerializedName("locality")
            @Expose
            private Locality locality;
            @SerializedName("house")
            @Expose
            private Houses house;

            /**
             * A boolean read from movein_feedback; it is false when the key is missing.
             */
            @SerializedName("movein_feedback")
            @Expose
            private boolean moveInFeedbackDetails;

            /**
             * Timeline read from timeline_info; its two Progress entries hold separate
             * percentages.
             */
            @SerializedName("timeline_info")
            @Expose
            private TenantTimeline tenantTimeline;

            public Houses getHouse() {
                return house;
            }

            public void setHouse(Houses house) {
                this.house = house;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public Locality getLocality() {
                return locality;
            }

            public void setLocality(Locality locality) {
                this.locality = locality;
            }

            /**
             * Returns the same value as isMoveInFeedbackDetails, because both getters read the one
             * field.
             */
            public boolean getMoveInFeedbackDetails() {
                return moveInFeedbackDetails;
            }

            public boolean isMoveInFeedbackDetails() {
                return moveInFeedbackDetails;
            }

            public void setMoveInFeedbackDetails(boolean moveInFeedbackDetails) {
                this.moveInFeedbackDetails = moveInFeedbackDetails;
            }

            public TenantTimeline getTenantTimeline() {
                return tenantTimeline;
            }

            public void setTenantTimeline(TenantTimeline tenantTimeline) {
                this.tenantTimeline = tenantTimeline;
            }

            /**
             * City and sub-locality strings for a house.
             */
            public class Locality {

                /**
                 * Read from sub_locality_level1.
                 */
                @SerializedName("sub_locality_level1")
                @Expose
                private String subLocalityLevelOne;
                @SerializedName("city")
                @Expose
                private String city;

                public String getSubLocalityLevelOne() {
                    return subLocalityLevelOne;
                }

                public void setSubLocalityLevelOne(String subLocalityLevelOne) {
                    this.subLocalityLevelOne = subLocalityLevelOne;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }
            }

            /**
             * Holds a title plus two progress entries, keyed "zalmelor" and "tenant" in the JSON.
             */
            public class TenantTimeline {

                /**
                 * The title of the timeline itself, separate from the title of each Progress.
                 */
                @SerializedName("title")
                @Expose
                private String title;

                @SerializedName("zalmelor")
                @Expose
                private Progress zalmelorProgress;

                @SerializedName("tenant")
                @Expose
                private Progress tenantProgress;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public Progress getZalmelorProgress() {
                    return zalmelorProgress;
                }

                public void setZalmelorProgress(Progress zalmelorProgress) {
                    this.zalmelorProgress = zalmelorProgress;
                }

                public Progress getTenantProgress() {
                    return tenantProgress;
                }

                public void setTenantProgress(Progress tenantProgress) {
                    this.tenantProgress = tenantProgress;
                }

                /**
                 * One progress line with a title and an integer percentage; nothing here limits
                 * the percentage to 0–100.
                 */
                public class Progress {

                    @SerializedName("title")
                    @Expose
                    private String title;

                    /**
                     * A whole-number percentage; a missing key leaves it at 0.
                     */
                    @SerializedName("percentage")
                    @Expose
                    private int percentage;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public int getPercentage() {
                        return percentage;
                    }

                    /**
                     * Stores any int as given, including negative values or values over 100.
                     */
                    public void setPercentage(int percentage) {
                        this.percentage = percentage;
                    }
                }
            }

        }

        /**
         * Default message pair read from sd_default_message: a message and an action message.
         */
        public class SdDataDefault {

            /**
             * The field and its accessors keep the spelling messsage, while the JSON key is
             * message.
             */
            @SerializedName("message")
            @Expose
            private String messsage;
            @SerializedName("action_message")
            @Expose
            private String actionMessage;

            public String getMesssage() {
                return messsage;
            }

            public void setMesssage(String messsage) {
                this.messsage = messsage;
            }

            public String getActionMessage() {
                return actionMessage;
            }

            public void setActionMessage(String actionMessage) {
                this.actionMessage = actionMessage;
            }
        }

        /**
         * One dashboard tile from owner_tiles or tenant_tiles, with an id, text, image, sub text
         * and a ttf_code string.
         */
        public class DashBoardTileData {

            @SerializedName("id")
            @Expose
            private int id;
            @SerializedName("text")
            @Expose
            private String text;
            @SerializedName("image")
            @Expose
            private String image;
            /**
             * Read from the visibility key; the getter is isVisibility.
             */
            @SerializedName("visibility")
            @Expose
            private boolean visibility;
            /**
             * Held as a string exactly as received; nothing here parses it.
             */
            @SerializedName("ttf_code")
            @Expose
            private String ttfCode;
            /**
             * Secondary tile text, read from sub_text.
             */
            @SerializedName("sub_text")
            @Expose
            private String subText;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public boolean isVisibility() {
                return visibility;
            }

            /**
             * Stores the flag only; nothing here hides or shows anything.
             */
            public void setVisibility(boolean visibility) {
                this.visibility = visibility;
            }

            public String getTtfCode() {
                return ttfCode;
            }

            public void setTtfCode(String ttfCode) {
                this.ttfCode = ttfCode;
            }

            public String getSubText() {
                return subText;
            }

            public void setSubText(String subText) {
                this.subText = subText;
            }
        }
    }
}

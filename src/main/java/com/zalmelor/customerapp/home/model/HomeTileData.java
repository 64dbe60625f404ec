/*
 * Holds the home screen's tile layout as Gson parses it from JSON, mapping each field through its
 * @SerializedName key. The root list holds TilesData sections, and each section and each Tile
 * carries a Data block. A Data block can itself hold a list of Tile objects, so sections nest
 * tiles and tiles can nest further tiles to any depth. TextStyle describes a piece of text with
 * colour and size kept as strings, and TileProperties carries numeric layout values. Data is also
 * the type HomeTileClickListener passes to its callback.
 */
package com.zalmelor.customerapp.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeTileData {

    /**
     * Stays null when the JSON has no tilesData key, so callers of getTilesData must handle null
     * as well as an empty list.
     */
    @SerializedName("tilesData")
    private ArrayList<TilesData> tilesData = null;

    public ArrayList<TilesData> getTilesData() {
        return tilesData;
    }

    public void setTilesData(ArrayList<TilesData> tilesData) {
        this.tilesData = tilesData;
    }

    /**
     * One item inside a Data block's tiles list. Besides the fields a section has, it adds an item
     * width, a data_needed string, a call-to-action text and a tag.
     */
    public class Tile {

        @SerializedName("layout_type")
        private String layoutType;
        @SerializedName("item_width")
        private String itemWidth;
        /**
         * Parsed as an int, so a missing action key leaves it at 0.
         */
        @SerializedName("action")
        private int action;
        @SerializedName("data")
        private Data data;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("main_text")
        private TextStyle mainText;
        @SerializedName("sub_text")
        private TextStyle subText;
        @SerializedName("tile_properties")
        private TileProperties tileProperties;
        /**
         * Raw string carried over from the JSON; nothing in this class interprets it.
         */
        @SerializedName("data_needed")
        private String dataNeeded;
        /**
         * cta_text and tag have getters but no setters here, so they are filled only from JSON.
         */
        @SerializedName("cta_text")
        private TextStyle mCtaText;
        @SerializedName("tag")
        private TextStyle mTag;

        public TextStyle getCtaText() {
            return mCtaText;
        }

        public TextStyle getTag() {
            return mTag;
        }

        public Tile() {
        }

        public TileProperties getTileProperties() {
            return tileProperties;
        }

        public void setTileProperties(TileProperties tileProperties) {
            this.tileProperties = tileProperties;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public TextStyle getMainText() {
            return mainText;
        }

        public void setMainText(TextStyle mainText) {
            this.mainText = mainText;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(String layoutType) {
            this.layoutType = layoutType;
        }

        public TextStyle getSubText() {
            return subText;
        }

        public void setSubText(TextStyle subText) {
            this.subText = subText;
        }

        public String getItemWidth() {
            return itemWidth;
        }

        public void setItemWidth(String itemWidth) {
            this.itemWidth = itemWidth;
        }

        public String getDataNeeded() {
            return dataNeeded;
        }

        public void setDataNeeded(String dataNeeded) {
            this.dataNeeded = dataNeeded;
        }
    }

    /**
     * Payload shared by sections and tiles: a heading, nested tiles, an item width, a URL, extra
     * data and share text.
     */
    public class Data {

        @SerializedName("heading")
        private TextStyle heading;
        /**
         * Null when the key is absent, so a section or tile without tiles yields null rather than
         * an empty list.
         */
        @SerializedName("tiles")
        private ArrayList<Tile> tiles = null;
        @SerializedName("item_width")
        private String itemWidth;
        @SerializedName("url")
        private String url;
        /**
         * Kept as an unparsed Gson JsonObject, so keys sent here are preserved without needing a
         * matching field.
         */
        @SerializedName("extra_data")
        private JsonObject extraData;
        @SerializedName("share_text")
        private String shareText;

        public TextStyle getHeading() {
            return heading;
        }

        public void setHeading(TextStyle heading) {
            this.heading = heading;
        }

        public ArrayList<Tile> getTiles() {
            return tiles;
        }

        public void setTiles(ArrayList<Tile> tiles) {
            this.tiles = tiles;
        }

        public String getItemWidth() {
            return itemWidth;
        }

        public void setItemWidth(String itemWidth) {
            this.itemWidth = itemWidth;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JsonObject getExtraData() {
            return extraData;
        }

        public void setExtraData(JsonObject extraData) {
            this.extraData = extraData;
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }
    }

    /**
     * Text with its display attributes. Colour, size and fill colour stay strings, so any
     * conversion into colours or dimensions happens where they are used.
     */
    public class TextStyle {

        @SerializedName("text")
        private String text;
        @SerializedName("colour")
        private String mTextColour;
        @SerializedName("size")
        private String size;
        /**
         * Has a getter but no setter, so here it is filled only by Gson.
         */
        @SerializedName("fill_color")
        private String mFillColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColour() {
            return mTextColour;
        }

        public void setColour(String colour) {
            this.mTextColour = colour;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getFillColor() {
            return mFillColor;
        }
    }

    /**
     * A top-level section of the home screen. Unlike Tile, it has section_size instead of
     * item_width, and it has no data_needed, cta_text or tag.
     */
    public class TilesData {

        @SerializedName("layout_type")
        private String layoutType;
        @SerializedName("section_size")
        private String sectionSize;
        @SerializedName("action")
        private int action;
        @SerializedName("data")
        private Data data;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("main_text")
        private TextStyle mainText;
        @SerializedName("sub_text")
        private TextStyle subText;
        @SerializedName("tile_properties")
        private TileProperties tileProperties;

        public TileProperties getTileProperties() {
            return tileProperties;
        }

        public void setTileProperties(TileProperties tileProperties) {
            this.tileProperties = tileProperties;
        }

        public String getSectionSize() {
            return sectionSize;
        }

        public void setSectionSize(String sectionSize) {
            this.sectionSize = sectionSize;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(String layoutType) {
            this.layoutType = layoutType;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public TextStyle getMainText() {
            return mainText;
        }

        public void setMainText(TextStyle mainText) {
            this.mainText = mainText;
        }

        public TextStyle getSubText() {
            return subText;
        }

        public void setSubText(TextStyle subText) {
            this.subText = subText;
        }

    }

    /**
     * Numeric layout values for a section or tile. These primitive fields stay 0 when their key is
     * missing, so a tile without aspect_ratio reads 0.0.
     */
    public class TileProperties {

        @SerializedName("aspect_ratio")
        private float aspectRatio;
        @SerializedName("gradient")
        private int gradient;
        @SerializedName("width_ratio")
        private float widthRatio;
        @SerializedName("text_position")
        private float textPosition;
        @SerializedName("shadow")
        private float shadow;
        /**
         * The JSON key tile_identifier is stored under the name analyticsText and read through
         * getAnalyticsText.
         */
        @SerializedName("tile_identifier")
        private String analyticsText;
        /**
         * bg_color kept as a string, with a getter only.
         */
        @SerializedName("bg_color")
        private String mBgColor;

        public float getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public int getGradient() {
            return gradient;
        }

        public void setGradient(int gradient) {
            this.gradient = gradient;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public void setWidthRatio(int widthRatio) {
            this.widthRatio = widthRatio;
        }

        public float getTextPosition() {
            return textPosition;
        }

        public void setTextPosition(float textPosition) {
            this.textPosition = textPosition;
        }

        public float getShadow() {
            return shadow;
        }

        public void setShadow(float shadow) {
            this.shadow = shadow;
        }

        public String getAnalyticsText() {
            return analyticsText;
        }

        public void setAnalyticsText(String analyticsText) {
            this.analyticsText = analyticsText;
        }

        public String getBgColor() {
            return mBgColor;
        }
    }
}

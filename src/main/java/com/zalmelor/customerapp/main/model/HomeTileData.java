/*
 * Gson model for home screen tile JSON: the top-level "tilesData" array becomes TilesData
 * sections. Each section has main and sub TextStyle, an action number, a layout type string, a
 * Data payload and TileProperties for sizing. Data can hold a heading and a nested "tiles" list of
 * Tile, and each Tile again holds its own Data, so the structure nests as deep as the JSON does.
 * Gson fills fields by reflection, so absent keys leave objects and lists null and numbers 0.
 * Colours, sizes, widths and layout types arrive as strings and are left unparsed here.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This Json Model class for home screen tile data
 */

public class HomeTileData {

  @Expose
  @SerializedName("tilesData")
  private ArrayList<TilesData> tilesData = null;

  public ArrayList<TilesData> getTilesData() {
    return tilesData;
  }

  public void setTilesData(ArrayList<TilesData> tilesData) {
    this.tilesData = tilesData;
  }

  /**
   * Numeric layout hints for one tile; the floats keep fractional JSON values such as 1.5, while
   * gradient is read as an int.
   */
  public class TileProperties {

    @Expose
    @SerializedName("aspect_ratio")
    private float aspectRatio;
    @Expose
    @SerializedName("gradient")
    private int gradient;
    @Expose
    @SerializedName("width_ratio")
    private float widthRatio;
    @Expose
    @SerializedName("text_position")
    private float textPosition;
    @Expose
    @SerializedName("shadow")
    private float shadow;
    /**
     * Bound to the JSON key "tile_identifier", although the field and its accessors are named for
     * analytics text.
     */
    @Expose
    @SerializedName("tile_identifier")
    private String analyticsText;

    public float getAspectRatio() {
      return aspectRatio;
    }

    /**
     * Takes an int, so code that sets the ratio by hand can only store whole numbers; Gson
     * bypasses this setter and writes fractional values straight into the float field.
     */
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

    /**
     * Same int-only parameter as setAspectRatio, so a width ratio of 0.5 can only come from JSON.
     */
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
  }

  /**
   * Inner tile reached through Data.tiles; beyond the TilesData fields it also has "item_width"
   * and "data_needed", but no "section_size".
   */
  public class Tile {

    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("main_text")
    private TextStyle mainText;
    /**
     * Kept as a plain int, so an absent "action" reads as 0.
     */
    @Expose
    @SerializedName("action")
    private int action;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("layout_type")
    private String layoutType;
    @Expose
    @SerializedName("sub_text")
    private TextStyle subText;
    @Expose
    @SerializedName("tile_properties")
    private TileProperties tileProperties;
    @Expose
    @SerializedName("item_width")
    private String itemWidth;

    @Expose
    @SerializedName("data_needed")
    private String dataNeeded;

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
   * Shared payload for both TilesData and Tile; which fields are present depends on the JSON, so
   * any of them may be null.
   */
  public class Data {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("share_text")
    private String shareText;
    /**
     * Left as a raw JsonObject, so arbitrary extra keys pass through unparsed.
     */
    @Expose
    @SerializedName("extra_data")
    private JsonObject extraData;
    @Expose
    @SerializedName("heading")
    private TextStyle heading;
    /**
     * Holds child tiles, which makes Tile and Data mutually recursive; null when "tiles" is
     * absent.
     */
    @Expose
    @SerializedName("tiles")
    private ArrayList<Tile> tiles = null;
    @Expose
    @SerializedName("item_width")
    private String itemWidth;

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
   * Text plus its colour and size, both as raw strings that nothing here checks or converts.
   */
  public class TextStyle {

    @Expose
    @SerializedName("colour")
    private String colour;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getColour() {
      return colour;
    }

    public void setColour(String colour) {
      this.colour = colour;
    }

    public String getSize() {
      return size;
    }

    public void setSize(String size) {
      this.size = size;
    }
  }

  /**
   * Top-level section of the tile list; it differs from Tile by having "section_size" instead of
   * "item_width" and "data_needed".
   */
  public class TilesData {

    @Expose
    @SerializedName("section_size")
    private String sectionSize;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("main_text")
    private TextStyle mainText;
    /**
     * Reads as 0 when "action" is absent, as in Tile.
     */
    @Expose
    @SerializedName("action")
    private int action;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("layout_type")
    private String layoutType;
    @Expose
    @SerializedName("sub_text")
    private TextStyle subText;
    /**
     * Uses the same TileProperties type as Tile, so both levels share the sizing fields.
     */
    @Expose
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
}

/*
 * Pairs an int icon value with a name; both are given to the constructor, can be replaced later
 * through the setters, and are not validated.
 */
package com.zalmelor.customerapp.main.model;

public class SliderAmenityItem {

    int Icon;
    String Name;

    public SliderAmenityItem(int Icon, String Name){
        this.Icon = Icon;
        this.Name = Name;
    }

    public int getIcon() {
        return Icon;
    }

    public String getName() {
        return Name;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public void setName(String name) {
        Name = name;
    }
}

/*
 * Mutable bean describing one video stream: its type, quality, video code, an int definitionLevle
 * and a raw Gson JsonElement, each reached through a getter and setter.
 */
package com.evtalor.tv.threebears.newmoudel;

import com.google.gson.JsonElement;


public class SDKVideoStreamsInfo {
    private String type;
    private String quality;
    private String videoCode;
    /**
     * Starts at 0 until setDefinitionLevle is called.
     */
    private int definitionLevle;

    private JsonElement element;

    public JsonElement getElement() {
        return element;
    }

    public void setElement(JsonElement mElement) {
        element = mElement;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public int getDefinitionLevle() {
        return definitionLevle;
    }

    public void setDefinitionLevle(int definitionLevle) {
        this.definitionLevle = definitionLevle;
    }

    /**
     * element is printed through JsonElement.toString, which gives JSON text such as
     * element={"a":1}; a null element prints as null.
     */
    @Override
    public String toString() {
        return "SDKVideoStreamsInfo{" +
                "type='" + type + '\'' +
                ", quality='" + quality + '\'' +
                ", videoCode='" + videoCode + '\'' +
                ", definitionLevle=" + definitionLevle +
                ", element=" + element +
                '}';
    }
}

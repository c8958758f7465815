/*
 * Serializable holder for one config as the lists show it. Activity_CJZC fills its title, data and
 * version from each .cfg file and updates data after a save.
 */
package com.game.motionelf.model;

import java.io.Serializable;

/**
 * A config as the lists show it; a config's name is its title.
 */
public class ConfigItem implements Serializable {
    private String fid;
    private String title;
    private String url;
    private boolean selected;
    /**
     * The version passed to ConfigManager.writeConfig when a config of this name is saved again.
     */
    private int version;
    /**
     * JSON text holding the first and second key arrays and the special text, as
     * Activity_CJZC.save builds it.
     */
    private String data;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

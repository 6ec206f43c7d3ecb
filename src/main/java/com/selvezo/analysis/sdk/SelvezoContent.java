/*
 * Mutable holder for a content item's id, name, type and link, with no checks. SdkConfig.extras
 * keeps instances by key. Each field stays null until its setter is called.
 */
package com.selvezo.analysis.sdk;

public final class SelvezoContent {
    private String id;
    private String name;
    private String type;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

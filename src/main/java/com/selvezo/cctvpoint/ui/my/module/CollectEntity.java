/*
 * Describes one saved favourite. Its kind, fixed when the object is created, picks the list row
 * type. The other fields hold the id, link, view count, source, title, cover photo and, for
 * picture albums, the image list. Every field except the kind can be set after construction.
 */
package com.selvezo.cctvpoint.ui.my.module;

import com.selvezo.cctvpoint.base.BaseViewType;

import java.util.List;

/**
 * A favourite, kept on the device as JSON. viewType: 1 article, 2 video, 3 picture album
 * (which has imgUrlList).
 */
public class CollectEntity implements BaseViewType {

    private int viewType;
    private String id;
    private String link;
    private String pv;
    private String source;
    private String title;
    private String photo;
    /**
     * Stays null until setImgUrlList is called, which is the usual state for kinds other than an
     * album, so it needs a null check before use.
     */
    private List<String> imgUrlList;

    /**
     * This is the only constructor, and viewType has no setter, so the kind must be chosen when
     * the object is created and never changes afterwards.
     */
    public CollectEntity(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }
}

/*
 * Holds a parsed live list answer: a status made of succeed, error_code and error_desc, plus a
 * list of items. Each item carries text, time, count and flag fields, and reports view type 0 as a
 * BaseViewType so list code can treat it uniformly. Only getPv does more than return a field: it
 * turns the stored count text into display text.
 */
package com.selvezo.cctvpoint.ui.live.module;

import com.selvezo.cctvpoint.base.BaseViewType;
import com.selvezo.utils.NumberUtils;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.List;

public class LiveListEntity {

    private int succeed;
    private int error_code;
    private String error_desc;
    /**
     * Stays null until set; the getter returns the stored list itself, not a copy.
     */
    private List<VideolivelistBean> videolivelist;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public List<VideolivelistBean> getVideolivelist() {
        return videolivelist;
    }

    public void setVideolivelist(List<VideolivelistBean> videolivelist) {
        this.videolivelist = videolivelist;
    }

    /**
     * An inner (non-static) class, so every instance is bound to an enclosing LiveListEntity; it
     * is Serializable and a BaseViewType for list display.
     */
    public class VideolivelistBean implements Serializable, BaseViewType {

        private String id;
        /**
         * starttime and endtime are stored as long values exactly as given; no conversion is done
         * in this class.
         */
        private long endtime;
        private String commentator;
        private long starttime;
        private boolean isbanner;
        private String bigitemid;
        private String tag;
        private String link;
        private String bteam;
        private int bsupport;
        private String photo;
        private String alogo;
        private String title;
        private int asupport;
        private String blogo;
        private String source;
        private String ifcw;
        /**
         * Kept as raw text and only formatted in getPv, so what setPv stores is not what getPv
         * returns.
         */
        private String pv;
        private String ateam;
        private String brief;
        private boolean ishot;
        /**
         * The element type is left open, so readers must cast each entry themselves.
         */
        private List<?> relate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public boolean isIsbanner() {
            return isbanner;
        }

        public void setIsbanner(boolean isbanner) {
            this.isbanner = isbanner;
        }

        public String getBigitemid() {
            return bigitemid;
        }

        public void setBigitemid(String bigitemid) {
            this.bigitemid = bigitemid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBteam() {
            return bteam;
        }

        public void setBteam(String bteam) {
            this.bteam = bteam;
        }

        public int getBsupport() {
            return bsupport;
        }

        public void setBsupport(int bsupport) {
            this.bsupport = bsupport;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getAlogo() {
            return alogo;
        }

        public void setAlogo(String alogo) {
            this.alogo = alogo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAsupport() {
            return asupport;
        }

        public void setAsupport(int asupport) {
            this.asupport = asupport;
        }

        public String getBlogo() {
            return blogo;
        }

        public void setBlogo(String blogo) {
            this.blogo = blogo;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getIfcw() {
            return ifcw;
        }

        public void setIfcw(String ifcw) {
            this.ifcw = ifcw;
        }

        public String getPv() {
            // Null or empty text yields "0" without parsing, so null and "" both give "0". Any
            // other text goes through Integer.parseInt, so text like "12.5", "1,000" or a count
            // above 2147483647 throws NumberFormatException; a valid count such as "15000" is
            // passed to NumberUtils.conversionToWan with 1 as its second argument, and that result
            // is returned.
            return Strings.isNullOrEmpty(pv) ? "0" : NumberUtils.conversionToWan(Integer.parseInt(pv), 1);
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getAteam() {
            return ateam;
        }

        public void setAteam(String ateam) {
            this.ateam = ateam;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public List<?> getRelate() {
            return relate;
        }

        public void setRelate(List<?> relate) {
            this.relate = relate;
        }

        @Override
        public int getViewType() {
            // Every item reports view type 0, whatever its isbanner or ishot flags hold.
            return 0;
        }
    }
}

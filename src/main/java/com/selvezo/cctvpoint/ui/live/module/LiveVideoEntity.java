/*
 * Holds the live-detail response: a status code and one live item. The item has its times,
 * artwork, banner, flags and stream links, plus three lists: related items, other live items and a
 * programme schedule. Most of the item's text fields have setters, so the item can be edited or
 * built by hand. The times, the flags, source, the stream holder and the lists are read-only.
 * Programme entries report a view type so a list adapter can show them; the other nested types are
 * plain holders.
 */
package com.selvezo.cctvpoint.ui.live.module;

import com.selvezo.cctvpoint.base.BaseViewType;

import java.util.List;

/**
 * Live detail response: succeed 1 = ok, and the live item.
 */
public class LiveVideoEntity {

    /**
     * 1 means success; a missing key leaves 0, which reads as failure.
     */
    private int succeed;
    private VideoliveBean videolive;

    public int getSucceed() {
        return succeed;
    }

    public VideoliveBean getVideolive() {
        return videolive;
    }

    /**
     * starttime and endtime are epoch ms; ifvr "0" = VR, ifcw "1" = has a programme list.
     */
    public static class VideoliveBean {
        private String videoliveid;
        private String title;
        private String subtitle;
        /**
         * Held as a long because epoch-millisecond values are larger than an int can hold. A
         * missing key leaves 0.
         */
        private long starttime;
        private long endtime;
        private String image;
        private String source;
        private String ifschedule;
        private String banner;
        private String bannerlink;
        /**
         * The flags are text, not numbers. A missing flag is null rather than "0", so comparing
         * with "0".equals(ifvr) avoids a NullPointerException where == or ifvr.equals would fail.
         */
        private String ifvr;
        private String ifcw;
        private LivestreamBean livestream;
        private List<RelatedgroupBean> relatedgroup;
        private List<LivegroupBean> livegroup;
        private List<CwprogramBean> cwprogram;

        public String getVideoliveid() {
            return videoliveid;
        }

        public void setVideoliveid(String videoliveid) {
            this.videoliveid = videoliveid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSource() {
            return source;
        }

        public String getIfschedule() {
            return ifschedule;
        }

        public void setIfschedule(String ifschedule) {
            this.ifschedule = ifschedule;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBannerlink() {
            return bannerlink;
        }

        public void setBannerlink(String bannerlink) {
            this.bannerlink = bannerlink;
        }

        public String getIfvr() {
            return ifvr;
        }

        public String getIfcw() {
            return ifcw;
        }

        public LivestreamBean getLivestream() {
            return livestream;
        }

        public List<RelatedgroupBean> getRelatedgroup() {
            return relatedgroup;
        }

        public List<LivegroupBean> getLivegroup() {
            return livegroup;
        }

        public List<CwprogramBean> getCwprogram() {
            return cwprogram;
        }

        /**
         * Stream addresses for the live feed, stored under the same keys as the card video links.
         * Each has a setter, so one address can be replaced before playback.
         */
        public static class LivestreamBean {
            private String url;
            private String url_hd;
            private String url_cd;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_hd() {
                return url_hd;
            }

            public void setUrl_hd(String url_hd) {
                this.url_hd = url_hd;
            }

            public String getUrl_cd() {
                return url_cd;
            }

            public void setUrl_cd(String url_cd) {
                this.url_cd = url_cd;
            }
        }

        /**
         * Related item; its fields carry card names, since the list is re-read as cards.
         */
        public static class RelatedgroupBean {
            private String link;
            private String title;
            private String subtitle;
            private String pv;
            private VideoBean video;
            private PhotoBean photo;

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getPv() {
                return pv;
            }

            public VideoBean getVideo() {
                return video;
            }

            public PhotoBean getPhoto() {
                return photo;
            }

            /**
             * A separate holder from LivestreamBean with the same three keys. Values are not
             * shared between the two, and this one has no setters.
             */
            public static class VideoBean {
                private String url;
                private String url_hd;
                private String url_cd;

                public String getUrl() {
                    return url;
                }

                public String getUrl_hd() {
                    return url_hd;
                }

                public String getUrl_cd() {
                    return url_cd;
                }
            }

            public static class PhotoBean {
                private String thumb;

                public String getThumb() {
                    return thumb;
                }
            }
        }

        /**
         * Other live item; only re-serialised as a card (title, link, photo.thumb).
         */
        public static class LivegroupBean {
            private String title;
            private String link;
            /**
             * photo reuses RelatedgroupBean.PhotoBean, so both lists carry their thumbnail under
             * the same photo.thumb key. With no getters, these fields are reached only when the
             * object is serialised.
             */
            private RelatedgroupBean.PhotoBean photo;
        }

        /**
         * Programme entry; beginTime is "yyyy-MM-dd HH:mm:ss".
         */
        public static class CwprogramBean implements BaseViewType {
            private String title;
            /**
             * Kept as the raw string. It is parsed with the stated pattern only when it is read,
             * so an entry in another format fails at that point, not when the response is filled.
             */
            private String beginTime;

            public String getTitle() {
                return title;
            }

            public String getBeginTime() {
                return beginTime;
            }

            @Override
            public int getViewType() {
                // Always 0, so every programme entry uses the same row layout.
                return 0;
            }
        }
    }
}

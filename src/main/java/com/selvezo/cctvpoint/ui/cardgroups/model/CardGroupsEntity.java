/*
 * Holds the card-group list response: a status code, the groups and a paging block. Each group
 * carries its cards, and each card has an optional cover photo, picture list and video links.
 * Field names such as url_hd follow the response keys, and only style, bold and paged have
 * setters, so everything else is read-only once filled. The group and every type below it are
 * Serializable, so a group can be passed on whole; the outer response and the paging type are not
 * Serializable.
 */
package com.selvezo.cctvpoint.ui.cardgroups.model;

import com.selvezo.cctvpoint.base.BaseViewType;

import java.io.Serializable;
import java.util.List;

/**
 * Card group response: succeed 1 = ok, the groups, and paging (more 1 = another page).
 */
public class CardGroupsEntity {

    /**
     * Tested against 1. If the key is missing the int stays 0, which reads as failure.
     */
    private int succeed;
    private List<CardGroupsBean> cardgroups;
    private PagedBean paged;

    public int getSucceed() {
        return succeed;
    }

    public List<CardGroupsBean> getCardgroups() {
        return cardgroups;
    }

    public PagedBean getPaged() {
        return paged;
    }

    public void setPaged(PagedBean paged) {
        this.paged = paged;
    }

    public static class PagedBean {
        /**
         * Defaults to 0 when the key is absent, so a reply without it reads as the last page.
         */
        private int more;

        public int getMore() {
            return more;
        }
    }

    /**
     * One card group; its style is the row's view type.
     */
    public static class CardGroupsBean implements BaseViewType, Serializable {
        private String id;
        private String title;
        private String link;
        private int style;
        private int irec;
        private List<CardsBean> cards;
        /** Set by the presenter for the pinned block; not sent by the server. */
        private boolean bold;

        @Override
        public int getViewType() {
            // The row layout comes straight from style, so calling setStyle moves this group to
            // another layout without touching its cards.
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public int getIrec() {
            return irec;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        /**
         * Returns false unless setBold was called, since nothing else writes the field.
         */
        public boolean IsBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        /**
         * One card. Any of photo, photoList and video that the response leaves out stays null, so
         * each one must be null-checked before use.
         */
        public static class CardsBean implements Serializable {
            private String title;
            private String subtitle;
            private String link;
            private String source;
            private String pv;
            private String date;
            private String content;
            private PhotoBeanX photo;
            private List<PhotoListBean> photoList;
            private VideoBean video;

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getLink() {
                return link;
            }

            public String getSource() {
                return source;
            }

            public String getPv() {
                return pv;
            }

            public String getDate() {
                return date;
            }

            public String getContent() {
                return content;
            }

            public PhotoBeanX getPhoto() {
                return photo;
            }

            public List<PhotoListBean> getPhotoList() {
                return photoList;
            }

            public VideoBean getVideo() {
                return video;
            }

            public static class PhotoBeanX implements Serializable {
                private String thumb;

                public String getThumb() {
                    return thumb;
                }
            }

            /**
             * A picture-list entry, with its own caption in content, separate from the card's
             * content.
             */
            public static class PhotoListBean implements Serializable {
                private String thumb;
                private String content;

                public String getThumb() {
                    return thumb;
                }

                public String getContent() {
                    return content;
                }
            }

            /** url = SD, url_hd = HD, url_cd = the clearest. */
            public static class VideoBean implements Serializable {
                /**
                 * Three addresses for the same video; any of them is null if the response leaves
                 * it out.
                 */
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
        }
    }
}

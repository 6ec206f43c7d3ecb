/*
 * Holds the navigation response: a status code and the top tabs. Each tab has an id, a title, a
 * crop flag and a list of sub-tabs, and each sub-tab has its own id, title and crop flag. There
 * are only getters, so the data is read after it is filled from the response.
 */
package com.selvezo.cctvpoint.ui.main.model;

import java.util.List;

/**
 * Navigation response: succeed 1 = ok, and the top tabs with their sub-navs.
 */
public class NavEntity {

    private int succeed;
    private List<NavBean> nav;

    public int getSucceed() {
        return succeed;
    }

    public List<NavBean> getNav() {
        return nav;
    }

    /**
     * ifcut 1 = centre-crop the pictures of this tab.
     */
    public static class NavBean {
        private String id;
        private String title;
        private int ifcut;
        private List<SubnavBean> subnav;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIfcut() {
            return ifcut;
        }

        public List<SubnavBean> getSubnav() {
            return subnav;
        }

        public static class SubnavBean {
            private String id;
            private String title;
            /**
             * Each sub-tab keeps its own ifcut, so a sub-page can be cropped differently from its
             * parent tab.
             */
            private int ifcut;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getIfcut() {
                return ifcut;
            }
        }
    }
}

/*
 * Mutable user id holder; ReportBuilder.buildJson sends its id as user_id.
 */
package com.selvezo.analysis.sdk;

public final class SelvezoUser {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

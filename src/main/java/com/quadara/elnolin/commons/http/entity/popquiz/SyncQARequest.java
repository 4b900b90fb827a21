/*
 * Request holding one nullable Long, lastSyncDate, which stays null until set and is shown by
 * toString.
 */
package com.quadara.elnolin.commons.http.entity.popquiz;

public class SyncQARequest {

    private Long lastSyncDate;

    @Override
    public String toString() {
        return "SyncQARequest [lastSyncDate=" + lastSyncDate + "]";
    }

    public Long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}

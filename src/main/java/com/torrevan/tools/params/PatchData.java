/*
 * Holds one client id set by the constructor; with no setter, it never changes afterward.
 */
package com.torrevan.tools.params;

/**
 * The patch request's data: the channel sort id, sent as clientId.
 */
public class PatchData {
    private String clientId;

    public PatchData(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}

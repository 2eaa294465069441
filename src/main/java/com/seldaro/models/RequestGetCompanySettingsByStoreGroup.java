/*
 * Carries the lookup keys for a company settings request, namely the store group, store, client id
 * and client app name, all as Strings with no defaults.
 */
package com.seldaro.models;

public class RequestGetCompanySettingsByStoreGroup {

    /**
     * Nothing here requires any of the four values to be set, so unset ones stay null and are
     * passed on that way.
     */
    private String StoreGroupId;
    private String ClientAppName;
    private String ClientId;
    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getClientAppName() {
        return ClientAppName;
    }

    public void setClientAppName(String clientAppName) {
        ClientAppName = clientAppName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getStoreGroupId() {
        return StoreGroupId;
    }

    public void setStoreGroupId(String storeGroupId) {
        StoreGroupId = storeGroupId;
    }
}

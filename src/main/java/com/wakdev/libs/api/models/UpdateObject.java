package com.wakdev.libs.api.models;

/**
 * The latest version as the version endpoint reports it, and whether it is newer than the app.
 */
public class UpdateObject {

    public String version;
    public boolean haveUpdate;
}

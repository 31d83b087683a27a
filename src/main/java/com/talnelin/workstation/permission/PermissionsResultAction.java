package com.talnelin.workstation.permission;

/**
 * Told once a permission request is answered: granted when every permission was given.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}

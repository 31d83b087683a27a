package com.talnelin.workstation.permission;

/**
 * Type to indicate the state of a permission denying
 * DENIED state indicates the permission was denied at least once before but the user
 * chose to use "never ask again" option.
 * NOT_FOUND indicates the permission was not found in the Android manifest file
 */
enum Permissions {
    /**
     * Package-private, so only this package can use these states.
     */
    GRANTED,
    DENIED,
    NOT_FOUND
}

/*
 * Declares no members of its own, so it carries only what BaseBean defines.
 */
package com.talnelin.netdisk.bean;

public class SpaceBean extends BaseBean {
}

/*
 * Holds paging counters that all start at 0, a searchCount flag, and a package-visible records
 * list of FileAndFolderClass.
 */
package com.talnelin.netdisk.event;

import com.talnelin.netdisk.bean.FileAndFolderClass;

import java.util.List;

public class SpacePageBean {

    private int current = 0;
    private int pages = 0;
    private int size = 0;
    private int total = 0;
    private boolean searchCount;
    List<FileAndFolderClass> records;

}

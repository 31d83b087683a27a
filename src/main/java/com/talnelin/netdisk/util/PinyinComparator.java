/*
 * Sorts files and folders by their pinyin initial, placing the group "#" after every other
 * initial, and breaks ties by name; a null initial or name counts as an empty string.
 */
package com.talnelin.netdisk.util;

import com.talnelin.netdisk.bean.FileAndFolderClass;

import java.util.Comparator;

/**
 * Orders files by pinyin initial, "#" after the letters, then by name.
 */
public class PinyinComparator implements Comparator<FileAndFolderClass> {

    @Override
    public int compare(FileAndFolderClass o1, FileAndFolderClass o2) {
        String p1 = StringUtils.getString(o1.getPinyinFirst());
        String p2 = StringUtils.getString(o2.getPinyinFirst());
        // Example: initials "B" and "#" put the "#" item after; two "#" items are equal here and
        // fall through to name order.
        if (!p1.equals(p2)) {
            if (p1.equals("#")) {
                return 1;
            }
            if (p2.equals("#")) {
                return -1;
            }
            return p1.compareTo(p2);
        }
        return StringUtils.getString(o1.getName()).compareTo(StringUtils.getString(o2.getName()));
    }
}

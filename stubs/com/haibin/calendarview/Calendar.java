// Stand-in for the calendar library's day value (year, 1-based month, day, optional scheme mark).
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    int key() {
        return year * 10000 + month * 100 + day;
    }

    /** yyyyMMdd, the key of a scheme map. */
    @Override
    public String toString() {
        return String.valueOf(key());
    }
}

/*
 * Ordered log thresholds, each with a numeric rank; None takes -1.
 */
package com.talnelin.logger;

public enum  YzLogLevel {
    Verbose(0), Debug(1), Info(2), Warn(3), Error(4),None(-1);

    private int level = 1;
    private YzLogLevel(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }
}

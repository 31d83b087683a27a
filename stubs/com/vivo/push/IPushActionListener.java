// Stand-in for the vivo push SDK: told whether push could be turned on.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

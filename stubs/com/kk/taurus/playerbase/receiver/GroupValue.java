// Stand-in for PlayerBase's GroupValue: values shared by the receivers of one group.
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;

public class GroupValue extends HashMap<String, Object> {
}

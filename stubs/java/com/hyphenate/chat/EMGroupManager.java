// Stand-in for Hyphenate's EMGroupManager (the chat server can't be had here; no groups are kept).
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
        // groups live on the missing server: there are none to load
    }
}

package com.ralnoro.game.protocol;

import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.ApplicationInfo;
import com.ralnoro.game.BaseGamePlayerActivity;
import com.ralnoro.util.Json;

/**
 * Answers the "app-info" protocol synchronously with the application name and the running
 * language; the asynchronous hook does nothing.
 */
public class AppInfoImp extends AbstractProtocol {

    @Override
    public String getProtocolName() {
        return "app-info";
    }

    @Override
    protected void handleAsynchronous() {
    }

    @Override
    protected String handle() {
        Json json = new Json();
        // The result is always 0. Name and language are read again on every call.
        json.put("result", 0);
        json.put("appName", ApplicationInfo.getApplicationName());
        json.put("language", BaseGamePlayerActivity.getRunningLanguage());
        return json.getJsonObject().toString();
    }
}

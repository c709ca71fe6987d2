/*
 * Answers the "game-init" request synchronously with JSON describing the build: debug flag,
 * version name and code, package name (also used as bundle id) and a fixed false flag.
 */
package com.ralnoro.game.protocol;

import com.ralnoro.bridging.AbstractProtocol;
import com.ralnoro.game.ApplicationInfo;
import com.ralnoro.util.Json;

public class InitImp extends AbstractProtocol {

    @Override
    public String getProtocolName() {
        return "game-init";
    }

    @Override
    protected void handleAsynchronous() {
    }

    @Override
    protected String handle() {
        Json json = new Json();
        json.put("result", 0);
        json.put("debug", ApplicationInfo.isDebugVersion());
        json.put("versionName", ApplicationInfo.getVersionName());
        json.put("versionCode", ApplicationInfo.getVersionCode());
        json.put("packageName", ApplicationInfo.getPackageName());
        json.put("bundleId", ApplicationInfo.getPackageName()); //set bundleId = packageName
        json.put("twoBabyCenter", false);
        // The reply is built fresh on each call and returned as text; handleAsynchronous is empty,
        // so this is the only work done.
        return json.getJsonObject().toString();
    }
}

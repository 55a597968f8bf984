/*
 * Posts the game's role map as JSON to the role-upload endpoint exactly as given, with no game
 * params or login data added; the answer is only logged.
 */
package com.calvevia.sdk.upload;

import com.calvevia.sdk.constant.UrlHome;
import com.calvevia.sdk.net.RequestBase;

import java.util.Map;

import org.json.JSONObject;

public class RoleUploadManager {
    private static RoleUploadManager sRoleUploadManager;

    public static synchronized RoleUploadManager getInstance() {
        if (sRoleUploadManager == null) {
            sRoleUploadManager = new RoleUploadManager();
        }
        return sRoleUploadManager;
    }

    public void uploadRole(Map roleInfo) {
        new RequestBase("POST", UrlHome.UPLOAD_URL, new JSONObject(roleInfo)).send();
    }
}

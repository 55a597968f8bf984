/*
 * Application class that runs the channel SDK's application-level init after its base class's
 * onCreate.
 */
package sdk;

import com.jhchannel.SHSdkApplication;
import com.calvevia.sdk.ChannelSdk;

public class JiuwanApplication extends SHSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化SDK
        ChannelSdk.getInstance().init(this);
    }
}

/*
 * Client-side handle for the asset-module service, pairing a remote IBinder with that service's
 * descriptor.
 */
package playcore.ipc;

import android.os.IBinder;

public final class AssetModuleServiceProxy extends ServiceProxy implements AssetModuleService {

    public AssetModuleServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }
}

/*
 * Abstract service-side binder registered under the asset-module descriptor; subclasses supply
 * dispatchRequest, and DEFAULT_VALUE is the constant 0.
 */
package playcore.ipc;

public abstract class AssetModuleServiceStub extends ServiceStub implements AssetModuleService {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected AssetModuleServiceStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }
}

package billingsupport;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKU type ("inapp" or "subs") and SKU ids of a details query, built into the Play Billing
 * {@link SkuDetailsParams}.
 */
public final class SkuDetailsRequestBuilder {
    public String type;
    public List<String> skuList;

    public SkuDetailsParams build() {
        return SkuDetailsParams.newBuilder()
                .setType(type)
                .setSkusList(skuList == null ? new ArrayList<>() : new ArrayList<>(skuList))
                .build();
    }
}

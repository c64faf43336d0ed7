package interceptor;

import android.content.Context;

import com.lorlevex.news.utils.CommonUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * With no network, asks for the answer from the 64 MiB response cache only (FORCE_CACHE), so
 * screens seen before still load offline; a request not in the cache then fails with 504.
 */
public final class CacheInterceptor implements Interceptor {

    public final Context context;

    public CacheInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (CommonUtils.isNetworkAvailable(context)) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build());
    }
}

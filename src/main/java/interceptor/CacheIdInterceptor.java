package interceptor;

import android.content.Context;

import com.lorlevex.news.utils.CommonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Names the app, its version, device and locale in the User-Agent of every request. */
public final class CacheIdInterceptor implements Interceptor {

    public final Context context;

    public CacheIdInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", CommonUtils.buildUserAgent(context))
                .build());
    }
}

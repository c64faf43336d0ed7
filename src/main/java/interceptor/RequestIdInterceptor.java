package interceptor;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A network interceptor: every request that goes out to a server carries its own random
 * X-Request-Id, so one call can be found in the server's logs. Answers from the cache get none.
 */
public final class RequestIdInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("X-Request-Id", UUID.randomUUID().toString())
                .build());
    }
}

package app.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.server.EpochSubsApi;
import com.lorlevex.news.server.json.epochsubs.EmailSecureTokenResponse;

import java.io.IOException;

import app.core.AppComponents;
import app.feed.items.SingleLiveEvent;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Claims the reward of a campaign offer after its subscription was bought (OfferActivityObserver).
 * Without an email (no account yet) nothing is claimed: the result carries a start time, and the
 * screen asks the user to sign up to receive the reward. Otherwise a secure token for the email is
 * fetched and the reward made eligible for the order; the result is completed when the server
 * accepted the claim, and neither completed nor started when it did not.
 */
public final class SaveUserTask implements Runnable {
    /** Days the email token stays valid; it is used at once for the claim. */
    public static final int TOKEN_DAYS = 1;

    public final UserRepository userRepository;
    public final String rewardType;
    public final String campaign;
    public final String orderId;
    public final String email;
    public final Context context;
    public final SingleLiveEvent result;

    public SaveUserTask(UserRepository userRepository, String rewardType, String campaign, String orderId,
                        String email, Context context, SingleLiveEvent result) {
        this.userRepository = userRepository;
        this.rewardType = rewardType;
        this.campaign = campaign;
        this.orderId = orderId;
        this.email = email;
        this.context = context;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        DownloadRecord record = new DownloadRecord();
        record.title = campaign;
        record.status = rewardType;
        record.token = orderId;
        if (TextUtils.isEmpty(email)) {
            record.startTime = System.currentTimeMillis();
            result.postValue(record);
            return;
        }
        EpochSubsApi api = AppComponents.getInstance(context).epochSubsApi;
        try {
            Response<EmailSecureTokenResponse> tokenResponse = api.getEmailSecureToken(TOKEN_DAYS, email).execute();
            EmailSecureTokenResponse token = tokenResponse.body();
            if (tokenResponse.isSuccessful() && token != null && !TextUtils.isEmpty(token.data)) {
                String accessToken = userRepository.getAccessToken();
                String authorization = TextUtils.isEmpty(accessToken) ? null : "Bearer " + accessToken;
                Response<ResponseBody> claim = api.makeGiftCardEligible(authorization, rewardType, token.data, 1,
                        campaign, "android", context.getPackageName(), orderId).execute();
                record.completed = claim.isSuccessful();
                ResponseBody body = claim.isSuccessful() ? claim.body() : claim.errorBody();
                if (body != null) {
                    body.close();
                }
            }
        } catch (IOException e) {
            Log.w("OfferSubscriptionActivity", "reward claim failed", e);
        }
        result.postValue(record);
    }
}

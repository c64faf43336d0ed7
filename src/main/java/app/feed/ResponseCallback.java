/*
 * One Retrofit callback that serves three requests, chosen by kind. Kind 0 records GDPR consent,
 * dismisses the consent dialog and runs the done callback. Kind 1 parses a rule response,
 * optionally swaps the body for an asset file, checks the schema and posts the result to LiveData.
 * Any other kind handles a reward claim: it marks the DownloadRecord complete, saves it on a
 * background executor and posts it to a SingleLiveEvent. The meaning of holder, payload and
 * callback changes with kind, so each branch casts them to its own types.
 */
package app.feed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.feed.RewardSaveTask;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.utils.Callback;
import com.lorlevex.news.utils.CommonUtils;

import app.data.UserRepository;
import app.feed.items.SingleLiveEvent;
import app.rule.NodeResultCache;
import pipa.PipaRepository;
import model.ApiStatus;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class ResponseCallback implements retrofit2.Callback {
  /**
   * 0 is consent, 1 is rule fetch, and any other value is reward claim; it picks both the
   * onResponse and the onFailure branch.
   */
  public final int kind;
  public final Object holder, payload, callback;

  public ResponseCallback(Object holder, Object payload, Object callback, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.payload = payload;
    this.callback = callback;
  }

  @Override
  public void onResponse(Call call, Response response) {
    switch (kind) {
      // GdprDialog response
      case 0: {
        // The agree flag is stored only on an HTTP success.
        if (response.isSuccessful()) {
          AppPreferences appPrefs = (AppPreferences) payload;
          SharedPreferences.Editor safeEdit = ((SharedPreferences) appPrefs.sharedPreferences).edit();
          safeEdit.putBoolean("pref_gdpr_agree", true).apply();
        }

        // Runs whatever the status, so the consent dialog is not shown again even when the consent
        // call failed on the server.
        AppPreferences appPrefs = (AppPreferences) payload;
        SharedPreferences.Editor safeEdit = ((SharedPreferences) appPrefs.sharedPreferences).edit();
        safeEdit.putBoolean("pref_show_gdpr_dialog", false).apply();

        ((GdprDialog) holder).dialog.dismiss();
        Callback doneCallback = (Callback) callback;
        if (doneCallback != null) doneCallback.onDone();
        break;
      }

      // PipaRepository fetchRemoteRuleResponse
      case 1:
        if (response.isSuccessful()) {
          // A successful response with no body ends here, and the LiveData keeps its old value.
          if (response.body() == null) return;
          try {
            final Date date = response.raw().headers().getDate("Date");
            // Prefers the server's Date header as the fetch time and falls back to the device
            // clock when the header is missing or cannot be parsed.
            long timestampMillis = date != null ? date.getTime() : System.currentTimeMillis();
            // The network body is read into a string first, even if an asset later replaces it.
            String rawResponse = ((ResponseBody) response.body()).string();
            String responseFilePath = (String) payload;
            // When payload names a file path, that asset's content replaces the network body. A
            // read error or null content keeps the network body.
            if (!TextUtils.isEmpty(responseFilePath)) {
              try {
                PipaRepository region = (PipaRepository) holder;
                String content = CommonUtils.readAsset(region.context, responseFilePath);
                if (content != null) rawResponse = content;
              } catch (Exception ignored) {
              }
            }

            if (NodeResultCache.isDebugEnabled()) {
              int tag = PipaRepository.DEFAULT_TAG;
              // Logs at most the first 100 characters; a 40-character body is logged whole.
              Log.d("c", "fetchRemoteRuleResponse() " + timestampMillis + " response: "
                  + rawResponse.substring(0, Math.min(100, rawResponse.length())));
            }
            RuleResponse ruleResponse =
                (RuleResponse) ((PipaRepository) holder).gson.fromJson(rawResponse, RuleResponse.class);
            // Any schema other than 2 throws. The catch below swallows it, so the fetch time is
            // not recorded and observers get no value.
            if (ruleResponse.schema != 2) {
              throw new Exception("Schema version error, expect 2, but get " + ruleResponse.schema);
            }
            // The fetch time is recorded only after parsing and the schema check pass.
            NodeResultCache.recordFetchTime(timestampMillis);
            if (NodeResultCache.isDebugEnabled()) {
              int tag = PipaRepository.DEFAULT_TAG;
              Log.d("c", "fetchRemoteRuleResponse()  planId: " + ruleResponse.planId);
            }
            ((MutableLiveData) callback).setValue(ruleResponse);
          } catch (Exception e) {
            if (NodeResultCache.isDebugEnabled()) e.printStackTrace();
          }
        }
        // A non-successful rule response is dropped without notifying anyone.
        break;

      // UserRepository claimReward
      default: {
        if (response.isSuccessful()) {
          ResponseBody body = (ResponseBody) response.body();
          if (body != null) {
            try {
              String bodyString = body.string();
              // Only a status of exactly "ok" counts as success. Any other status, including null,
              // takes the failed branch, yet the record is still posted below.
              if ("ok".equals(((ApiStatus) new Gson().fromJson(bodyString, ApiStatus.class)).status)) {
                ((DownloadRecord) callback).startTime = new Date().getTime();
                ((DownloadRecord) callback).completed = true;
                Executor executor = ((UserRepository) holder).backgroundExecutor;
                DownloadRecord entry = (DownloadRecord) callback;
                // The completed record is saved off the main thread. The LiveData post below does
                // not wait for the save.
                executor.execute(new RewardSaveTask(29, this, entry));
                int tag = UserRepository.DEFAULT_TAG;
                Log.d("e", "claimReward success");
              } else {
                int tag = UserRepository.DEFAULT_TAG;
                Log.d("e", "claimReward failed");
              }
              ((SingleLiveEvent) payload).setValue((DownloadRecord) callback);
              // Returns so the error path below does not post the record a second time.
              return;
            } catch (IOException e) {
              e.printStackTrace();
              // A body read error returns without posting, so observers of the event get nothing
              // for this claim.
              return;
            }
          }
        }
        // Reached on an HTTP error status or a null body. The code is logged and the unchanged
        // record is still posted so observers get a result.
        int tag = UserRepository.DEFAULT_TAG;
        Log.d("e", "claimReward response error: " + response.raw().code());
        ((SingleLiveEvent) payload).setValue((DownloadRecord) callback);
        break;
      }
    }
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    // Network failures for consent and rule fetch are ignored. For consent, this means the dialog
    // stays open and the done callback does not run.
    switch (kind) {
      case 0:
      case 1:
        break;
      // UserRepository claimReward
      default: {
        int tag = UserRepository.DEFAULT_TAG;
        // Posts the record even on failure so waiting observers are released; its completed flag
        // stays as it was.
        Log.e("e", "AAA makeGiftCardEligible err: " + t.getMessage());
        ((SingleLiveEvent) payload).setValue((DownloadRecord) callback);
        break;
      }
    }
  }
}

/*
 * Delivers the result of an authentication request to a MutableLiveData, and the type field picks
 * the response class: 0 reads a SessionResponse and any other value reads a LoginResponse. A
 * successful body is posted as it is. An unsuccessful response has its error body parsed as JSON
 * into the same class, so the server's status and error fields reach observers. An error body that
 * cannot be read or parsed, and a call that fails with no response, are turned into locally built
 * responses that carry a status string. postValue is used because Retrofit may invoke these
 * callbacks off the main thread.
 */
package app.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlevex.news.server.json.auth.LoginResponse;
import com.lorlevex.news.server.json.auth.SessionResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class AuthResponseCallback implements retrofit2.Callback {

    /**
     * Observers must cast each value to the class chosen by type. Most paths post exactly one
     * value, but an unsuccessful response with no error body posts nothing.
     */
    public final androidx.lifecycle.MutableLiveData liveData;
    /**
     * The constructor does no range check, so any int is accepted: 0 selects SessionResponse, and
     * 1 or any other value selects LoginResponse.
     */
    public final int type;

    public AuthResponseCallback(androidx.lifecycle.MutableLiveData liveData, int type) {
        this.type = type;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        int i = this.type;
        // A type of 1 takes the inner branch. Any other nonzero value falls through to the second
        // LoginResponse block, which follows the same steps.
        if (i != 0) {
            if (i == 1) {
                if (response.isSuccessful()) {
                    this.liveData.postValue((LoginResponse) response.body());
                    return;
                }
                // A non-2xx status lands here, and its error body is read as LoginResponse JSON
                // rather than dropped, so the server's error details reach the UI.
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        // string() reads the whole body stream at once and can throw IOException.
                        // That exception, or a JsonParseException from Gson, falls into the catch
                        // below.
                        String errorString = errorBody.string();
                        this.liveData.postValue((LoginResponse) new Gson().fromJson(errorString, LoginResponse.class));
                        return;
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        LoginResponse loginResponse = new LoginResponse();
                        // The status "failed" marks an error body that could not be read or parsed. It is
                        // distinct from "networkerror", which onFailure sets when no response
                        // arrived.
                        loginResponse.status = "failed";
                        loginResponse.error = "";
                        this.liveData.postValue(loginResponse);
                        return;
                    }
                } else {
                    // With no error body nothing is posted, so observers keep whatever value they
                    // last received.
                    return;
                }
            }
            LoginResponse loginResponse2 = (LoginResponse) response.body();
            if (response.isSuccessful()) {
                this.liveData.postValue(loginResponse2);
                return;
            }
            ResponseBody errorBody2 = response.errorBody();
            if (errorBody2 != null) {
                try {
                    String errorString2 = errorBody2.string();
                    this.liveData.postValue((LoginResponse) new Gson().fromJson(errorString2, LoginResponse.class));
                    return;
                } catch (IOException | JsonParseException e2) {
                    e2.printStackTrace();
                    LoginResponse response3 = new LoginResponse();
                    response3.status = "failed";
                    response3.error = "";
                    this.liveData.postValue(response3);
                    return;
                }
            } else {
                return;
            }
        } else {
            // The body is cast before the success check. It is null for error responses and is
            // only posted when the call succeeded.
            SessionResponse sessionResponse = (SessionResponse) response.body();
            if (response.isSuccessful()) {
                this.liveData.postValue(sessionResponse);
                return;
            }
            // The session branch follows the same error-body handling as the login branches, but
            // deserialises into SessionResponse.
            ResponseBody errorBody3 = response.errorBody();
            if (errorBody3 != null) {
                try {
                    String errorString3 = errorBody3.string();
                    this.liveData.postValue((SessionResponse) new Gson().fromJson(errorString3, SessionResponse.class));
                    return;
                } catch (IOException | JsonParseException e3) {
                    e3.printStackTrace();
                    SessionResponse sessionResponse2 = new SessionResponse();
                    sessionResponse2.status = "failed";
                    sessionResponse2.error = "";
                    this.liveData.postValue(sessionResponse2);
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        if (this.type != 0) {
            if (this.type == 1) {
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.status = "networkerror";
                this.liveData.postValue(loginResponse);
                return;
            }
            LoginResponse loginResponse2 = new LoginResponse();
            loginResponse2.status = "networkerror";
            this.liveData.postValue(loginResponse2);
            return;
        }
        SessionResponse sessionResponse = new SessionResponse();
        // Session requests report "error" here while login requests report "networkerror", so code
        // checking for network failures must test the string that matches the type.
        sessionResponse.status = "error";
        this.liveData.postValue(sessionResponse);
    }
}

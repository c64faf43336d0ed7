/*
 * Abstract API client whose constructors, for an activity or a context, bind to one shared API
 * descriptor named SmsRetriever.API.
 */
package sms;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.api.l_2;

import apibuilder.ApiClientBuilder;

public abstract class SmsRetrieverClient extends l_2 {

    private static final h_2 clientKey = new h_2();
    private static final a_2 clientBuilder = new ApiClientBuilder(1);
    /**
     * Static fields initialise in declaration order, so clientBuilder and clientKey must stay
     * above this line or null would be passed.
     */
    private static final i_2 api =
            new i_2("SmsRetriever.API", clientBuilder, clientKey);

    public SmsRetrieverClient(Activity activity) {
        super(activity, api, e_2.c0, k_2.c);
    }

    public SmsRetrieverClient(Context context) {
        super(context, api, e_2.c0, k_2.c);
    }

}

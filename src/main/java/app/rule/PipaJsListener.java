/*
 * Callbacks that PipaJsBridge forwards from page JavaScript; some carry the raw payload, and
 * onShowOffer receives the parsed offer.
 */
package app.rule;

import com.lorlevex.news.pipa.json.RawOfferParameters;

public interface PipaJsListener {
    void onCustomEvent();

    void onHidePayWall(String payload);

    void onLogin(String payload);

    void onLogout(String payload);

    void onRegister();

    void onShowOffer(RawOfferParameters parameters);
}

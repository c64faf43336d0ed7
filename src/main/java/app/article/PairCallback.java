/*
 * Callback that receives a code and a message together as one result.
 */
package app.article;

public interface PairCallback {
    void onPairResult(String code, String message);
}

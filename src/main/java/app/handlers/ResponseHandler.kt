/*
 * Bridges three callback interfaces through one pair of immutable fields, target and mode, which
 * each interface method casts to the type it needs. As a Retrofit Callback it turns a call's
 * outcome into a Continuation result or, in the remaining mode, into HomeActivity state and
 * preferences. As a ClickHandler it sets a BottomSheetBehavior state. As a Transformation it
 * compresses a Glide bitmap to bytes. The constructor used must therefore match the interface the
 * instance is handed to, or the casts throw ClassCastException.
 */
package app.handlers

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorlevex.news.features.home.HomeActivity
import com.bumptech.glide.load.Options
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import com.bumptech.glide.load.engine.Resource
import kotlin.coroutines.Continuation
import retrofit2.HttpException
import okhttp3.ResponseBody
import ui.ClickHandler
import com.bumptech.glide.load.resource.bytes.BytesResource
import retrofit2.Call
import retrofit2.Response
import logging.Logger
import transcode.Transformation
import network.Callback
import network.Invocation

/**
 * Multi-purpose handler: [mode] selects the behaviour. Modes 0 to 2 resume a waiting coroutine
 * with the outcome of a call; any other mode handles the EU location check of [HomeActivity].
 */
class ResponseHandler<T : Any?>(
    val target: Any?,
    val mode: Int
) : Transformation, ClickHandler, Callback<T> {
    /**
     * Here mode doubles as the sheet state value, so target must be a BottomSheetBehavior and mode
     * a valid state constant.
     */
    override fun invoke(view: View): Boolean {
        (target as BottomSheetBehavior<*>).state = mode
        return true
    }

    /**
     * Modes 0 to 2 hand the throwable to the coroutine unchanged; the last branch only logs, so
     * neither showMenuDialog nor the stored preference is changed on failure.
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) {
        val i = this.mode
        val any = this.target
        when (i) {
            0 -> {
                (any as Continuation<Any?>).resumeWith(Result.failure(throwable))
                return
            }
            1 -> {
                (any as Continuation<Any?>).resumeWith(Result.failure(throwable))
                return
            }
            2 -> {
                (any as Continuation<Any?>).resumeWith(Result.failure(throwable))
                return
            }
            else -> {
                HomeActivity.NO_SELECTION
                Logger.log(
                    "HomeActivity",
                    "checkEULocation() failed: " + throwable.message
                )

            }
        }
    }

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        val i = this.mode
        val any = this.target
        when (i) {
            0 -> {
                // Mode 0 treats a successful response with a null body as an error rather than a
                // result.
                if (response.isSuccessful) {

                    val body = response.body()

                    if (body == null) {
                        // Both call and its Invocation tag are asserted non-null; the tag gives
                        // the interface method named in the message, e.g. "Response from Api.load
                        // was null…".
                        val invocation = call!!.request()
                            .tag(Invocation::class.java)!!
                        val method: Method = invocation.method

                        val declaringClass = method.declaringClass
                        val t: Throwable =
                            KotlinNullPointerException("Response from " + declaringClass.name + "." + method.name + " was null but response body type was declared as non-null")
                        (any as Continuation<Any?>).resumeWith(Result.failure(t))

                    } else {
                        (any as Continuation<Any?>).resumeWith(Result.success(body))
                    }
                } else {
                    (any as Continuation<Any?>).resumeWith(
                        Result.failure(
                            HttpException(
                                response
                            )
                        )
                    )
                }
                return
            }
            // Unlike mode 0, a successful response with a null body resumes as success(null).
            1 -> {
                if (response.isSuccessful) {
                    (any as Continuation<Any?>).resumeWith(Result.success(response.body()))
                } else {
                    (any as Continuation<Any?>).resumeWith(
                        Result.failure(
                            HttpException(
                                response
                            )
                        )
                    )
                }
                return
            }
            // Mode 2 never fails on HTTP status; the caller receives the whole Response and must
            // check the code itself.
            2 -> {
                (any as Continuation<Any?>).resumeWith(Result.success(response))
                return
            }
            else -> {
                if (response.body() != null) {
                    HomeActivity.NO_SELECTION
                    val bodyR = response.body() as ResponseBody
                    // string() reads and consumes the body, so it can be read only once.
                    val bodyText = bodyR.string()
                    Logger.log("HomeActivity", "checkEULocation() $bodyText")
                    // The match is exact and case-sensitive, with no trimming: "yes" counts as EU,
                    // while "Yes" or "yes\n" do not.
                    val isEu = "yes" == bodyText
                    val activity = any as HomeActivity
                    // The dialog is shown only inside the EU and until the user has agreed
                    val showDialog = isEu &&
                            (!(activity.preferenceManager.preferences as SharedPreferences).getBoolean("pref_gdpr_agree", false))
                    // The same flag goes to the activity and to pref_show_gdpr_dialog, e.g. EU
                    // with pref_gdpr_agree false gives true in both.
                    activity.showMenuDialog = showDialog
                    (activity.preferenceManager.preferences as SharedPreferences).edit().putBoolean("pref_show_gdpr_dialog", showDialog).apply()
                }
                return
            }

        }

    }

    /** Compresses the bitmap of [resource] with the format in [target] and the quality in [mode]. */
    override fun transcode(resource: Resource<Any?>, options: Options): Resource<ByteArray> {
        // Here target must be a Bitmap.CompressFormat and mode the quality passed to compress.
        val bitmap: Bitmap = resource.get() as Bitmap
        val byteArrayOutputStream = ByteArrayOutputStream()

        bitmap.compress(
            target as Bitmap.CompressFormat,
            mode,
            byteArrayOutputStream
        )
        // Recycling comes after compression, since the encoded bytes are already in the stream.
        resource.recycle()
        return BytesResource(byteArrayOutputStream.toByteArray())
    }

    /**
     * Only kind 3 is accepted, giving JPEG at quality 100; any other kind throws
     * UnsupportedOperationException.
     */
    constructor(kind: Int) : this(
        if (kind == 3) Bitmap.CompressFormat.JPEG else throw UnsupportedOperationException(),
        100
    )

    /**
     * Puts entries in target and keeps mode.
     */
    constructor(mode: Int, entries: Array<HandlerEntry>) : this(entries, mode)
}

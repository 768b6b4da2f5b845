/*
 * Drives a status dialog through observable fields and routes its buttons according to a mode
 * fixed by the constructor. The default-mode constructor stores a ResourceProvider in callback and
 * an ActionEvent in event. In that mode applyError or showError fill the icon, title, message and
 * button text for an error code, and dispatchAction or dispatchCallback send the dismiss event
 * that matches the screen state the ActionEvent currently holds. The error-mode constructor stores
 * two retry functions and fills retry text at once, and its dispatch methods just invoke those
 * functions.
 */
package app.onboarding2

import android.view.View
import app.observable.ObservableInt as ObservableIntValue
import app.observable.ObservableString
import app.bookmark.detail.BookMarkDetailDismissed
import app.bookmark.detail.BookMarkDetailState
import app.bookmark.event.BookMarkListDismissed
import app.bookmark.event.BookMarkListState
import app.callbacks.StringUtils
import app.database.migration.ResourceProvider
import app.error.ErrorType
import app.lifecycle.ActionEvent
import app.home.HomeDismissed
import app.home.HomeState
import app.onboarding.event.OnboardingDismissed
import app.onboarding.event.OnboardingState
import app.payment.PaymentFailedDismissed
import app.payment.PaymentState
import app.payment.PaymentSucceededDismissed
import app.plan.PlanDismissed
import app.plan.PlanState
import app.prefs.AppPrefs
import app.question.QuestionDismissed
import app.question.QuestionState
import app.quiz.QuizDismissed
import app.quiz.QuizState
import app.registration.form.BackEvent
import app.registration.form.ErrorCodeEvent
import app.registration.form.FieldSubmitEvent
import app.registration.form.OtpSubmitEvent
import app.registration.form.PhoneSignInEvent
import app.registration.form.SelectEvent
import app.registration.form.SubmitEvent
import app.report.event.ReportDismissed
import app.report.event.ReportState
import app.retry.RetryAction
import app.search.SearchDismissed
import app.search.SearchState
import com.mimevel.app.R
import java.io.Serializable

/**
 * Observable fields of an error/status view. In the default state the actions close
 * the current screen; in the error state they run the callbacks given to the constructor.
 */
class ErrorStateHolder {
    companion object {
        private const val STATE_DEFAULT = 0
        private const val STATE_ERROR = 1
    }

    /**
     * In error mode this returns the GONE observable that the error constructor stored in
     * errorCode, so the view starts hidden; default mode returns defaultVisibility, which starts
     * VISIBLE. The cast holds because applyError overwrites errorCode only in default mode.
     */
    val visibility: ObservableIntValue
        get() = when (state) {
            STATE_ERROR -> errorCode as ObservableIntValue
            STATE_DEFAULT -> defaultVisibility
            else -> defaultVisibility
        }
    val defaultVisibility: ObservableIntValue = ObservableIntValue(View.VISIBLE)
    @JvmField
    val icon: ObservableString = ObservableString()
    @JvmField
    val iconVisibility: ObservableIntValue = ObservableIntValue(View.VISIBLE)
    @JvmField
    val title: ObservableString = ObservableString()
    @JvmField
    val message: ObservableString = ObservableString()
    @JvmField
    val detail: ObservableString = ObservableString()
    @JvmField
    val actionLabel: ObservableString = ObservableString()
    /**
     * Set only by the constructors; it decides what callback, event and errorCode hold.
     */
    var state = STATE_DEFAULT
    /**
     * The meaning depends on the mode: default mode holds a ResourceProvider and an ActionEvent,
     * error mode holds two retry functions.
     */
    var callback: Any? = null
    var event: Any? = null
    /**
     * In default mode this is the last code given to applyError, or null before any call; in error
     * mode it is the visibility observable.
     */
    var errorCode: Serializable? = null
    // The error state keeps its ResourceProvider here, as its callback slot holds a retry action.
    private var resources: ResourceProvider? = null
    /**
     * The close icon is set but hidden, the wording asks for a retry, and the view stays hidden
     * until its visibility observable is changed.
     */
    constructor(resourcesProvider: ResourceProvider, callback: RetryAction, event: RetryAction) {
        state = STATE_ERROR
        this.callback = callback
        this.event = event
        this.errorCode = ObservableIntValue(View.GONE)
        resources = resourcesProvider
        icon.set(resourcesProvider.getDrawable(R.drawable.ic_close))
        iconVisibility.set(View.GONE)
        title.set(resourcesProvider.getString(R.string.oops))
        message.set(resourcesProvider.getString(R.string.something_went_wrong))
        detail.set(resourcesProvider.getString(R.string.retry_with_ellipsis))
        actionLabel.set(resourcesProvider.getString(R.string.retry))
    }

    /** Same as showError (the book screen's continuations call it show). */
    fun show(errorCode: ErrorType) = showError(errorCode)

    fun showError(errorCode: ErrorType) {
        // ErrorType.code must be a String at runtime, or this cast throws; showError never passes
        // a message, so only direct applyError calls can supply custom text for the else branch.
        applyError(errorCode.code as String, null)
    }

    fun applyError(errorCode: String, errorMessage: String?) {
        // Kept so dispatchAction and dispatchCallback can tell a successful payment from a failed
        // one. The error state keeps its visibility observable there instead.
        if (state == STATE_DEFAULT) this.errorCode = errorCode as Serializable
        // In the default state the callback slot holds the resource provider
        val resourcesProvider = resources ?: callback as ResourceProvider
        // Codes must match exactly, so any other string, including numeric codes other than
        // "3002", takes the else branch.
        when (errorCode) {
            "PAYMENT_SUCCESSFUL" -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_close))
                iconVisibility.set(View.VISIBLE)
                title.set(resourcesProvider.getString(R.string.success))
                message.set(resourcesProvider.getString(R.string.payment_success))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            "NO_NETWORK_ERROR" -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_no_internet))
                iconVisibility.set(View.VISIBLE)
                title.set(resourcesProvider.getString(R.string.no_internet_heading))
                message.set(resourcesProvider.getString(R.string.no_internet))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            "OTP_ERROR" -> {
                // The OTP prompt clears the drawable and hides the icon slot, so no image is left
                // from an earlier error.
                icon.set(null)
                iconVisibility.set(View.GONE)
                title.set(resourcesProvider.getString(R.string.enter_otp))
                message.set(resourcesProvider.getString(R.string.otp_input_help))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            "PAYMENT_FAILED" -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_payment_error))
                iconVisibility.set(View.VISIBLE)
                title.set(resourcesProvider.getString(R.string.error_heading_sync))
                message.set(resourcesProvider.getString(R.string.error_msg_pleaseTryLater_payment))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            "3002" -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_close))
                iconVisibility.set(View.VISIBLE)
                // The device-limit view has no title, and its message includes the stored device
                // info only when AppPrefs has some.
                title.set(null)
                message.set(if (AppPrefs.getDeviceInfo().isEmpty()) resourcesProvider.getString(R.string.device_limit_reached) else resourcesProvider.getFormattedString(R.string.device_limit_reached_dynamic, AppPrefs.getDeviceInfo()))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            "DAILY_LIMIT_EXCEEDED" -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_payment_error))
                iconVisibility.set(View.VISIBLE)
                title.set(resourcesProvider.getString(R.string.quiz_limit))
                message.set(resourcesProvider.getString(R.string.quiz_limit_message))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
            else -> {
                icon.set(resourcesProvider.getDrawable(R.drawable.ic_payment_error))
                iconVisibility.set(View.VISIBLE)
                title.set(resourcesProvider.getString(R.string.payment_error_title))
                message.set(StringUtils.orDefault(errorMessage, resourcesProvider.getString(R.string.error_msg_pleaseTryLater_payment)))
                detail.set("")
                actionLabel.set(resourcesProvider.getString(R.string.okay))
            }
        }
    }

    private fun reset() {}
    /**
     * In default mode the dismiss event is chosen by the type of actionEvent.current(), and a
     * state not listed sends nothing; in error mode the function held in event runs.
     */
    fun dispatchAction() {
        when (state) {
            STATE_DEFAULT -> {
                val actionEvent = event as ActionEvent
                when (actionEvent.current()) {
                    is HomeState -> {
                        actionEvent.send(HomeDismissed)
                    }
                    is OnboardingState -> {
                        actionEvent.send(OnboardingDismissed)
                    }
                    is BookMarkListState -> {
                        actionEvent.send(BookMarkListDismissed)
                    }
                    is BookMarkDetailState -> {
                        actionEvent.send(BookMarkDetailDismissed)
                    }
                    is QuestionState -> {
                        actionEvent.send(QuestionDismissed)
                    }
                    is SearchState -> {
                        actionEvent.send(SearchDismissed)
                    }
                    is QuizState -> {
                        actionEvent.send(QuizDismissed)
                    }
                    is ReportState -> {
                        actionEvent.send(ReportDismissed)
                    }
                    is PaymentState -> {
                        // Both "PAYMENT_SUCCESSFUL" and "3002" count as success. After
                        // applyError("PAYMENT_FAILED", null), or with no applyError call at all
                        // (errorCode null), the button sends PaymentFailedDismissed.
                        if (errorCode == "PAYMENT_SUCCESSFUL" || errorCode == "3002") {
                            actionEvent.send(PaymentSucceededDismissed)
                        } else {
                            actionEvent.send(PaymentFailedDismissed)
                        }
                    }
                    is PlanState -> {
                        actionEvent.send(PlanDismissed)
                    }
                    // The registration screen (its form's events): its dialog closes as on back.
                    is SubmitEvent, is FieldSubmitEvent, is SelectEvent, is OtpSubmitEvent, is PhoneSignInEvent, is ErrorCodeEvent -> {
                        actionEvent.send(BackEvent.INSTANCE)
                    }
                    else -> {
                    }
                }
            }
            else -> (event as Function0<*>).invoke()
        }
    }

    /**
     * Does nothing in default mode; in error mode it runs the same function as dispatchAction.
     */
    fun dispatchEvent() {
        when (state) {
            STATE_DEFAULT -> {
            }
            else -> (event as Function0<*>).invoke()
        }
    }

    /**
     * Default-mode routing matches dispatchAction exactly; in error mode it invokes the function
     * held in callback instead of event, so the two methods can trigger different retry actions.
     */
    fun dispatchCallback() {
        when (state) {
            STATE_DEFAULT -> {
                val actionEvent = event as ActionEvent
                when (actionEvent.current()) {
                    is HomeState -> {
                        actionEvent.send(HomeDismissed)
                    }
                    is OnboardingState -> {
                        actionEvent.send(OnboardingDismissed)
                    }
                    is BookMarkListState -> {
                        actionEvent.send(BookMarkListDismissed)
                    }
                    is BookMarkDetailState -> {
                        actionEvent.send(BookMarkDetailDismissed)
                    }
                    is QuestionState -> {
                        actionEvent.send(QuestionDismissed)
                    }
                    is SearchState -> {
                        actionEvent.send(SearchDismissed)
                    }
                    is QuizState -> {
                        actionEvent.send(QuizDismissed)
                    }
                    is ReportState -> {
                        actionEvent.send(ReportDismissed)
                    }
                    is PaymentState -> {
                        if (errorCode == "PAYMENT_SUCCESSFUL" || errorCode == "3002") {
                            actionEvent.send(PaymentSucceededDismissed)
                        } else {
                            actionEvent.send(PaymentFailedDismissed)
                        }
                    }
                    is PlanState -> {
                        actionEvent.send(PlanDismissed)
                    }
                    // The registration screen (its form's events): its dialog closes as on back.
                    is SubmitEvent, is FieldSubmitEvent, is SelectEvent, is OtpSubmitEvent, is PhoneSignInEvent, is ErrorCodeEvent -> {
                        actionEvent.send(BackEvent.INSTANCE)
                    }
                    else -> {
                    }
                }
            }
            else -> (callback as Function0<*>).invoke()
        }
    }
    /**
     * Leaves callback and event null, so applyError and the default-mode dispatch paths throw on
     * their casts unless those slots are assigned first.
     */
    constructor() {}

    /**
     * Only stores the provider and the event; the text fields stay empty until applyError or
     * showError runs.
     */
    constructor(resourcesProvider: ResourceProvider, event: ActionEvent) {
        state = STATE_DEFAULT
        this.callback = resourcesProvider
        this.event = event
    }
}

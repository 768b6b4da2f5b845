package app.practicetest

import app.lifecycle.ActionEvent
import app.observable.ObservableString
import app.database.migration.ResourceProvider

public class PracticeTestState(resourceProvider: ResourceProvider, actionEvent: ActionEvent) {
  public val resourceProvider: ResourceProvider = resourceProvider

  @JvmField
  public val actionEvent: ActionEvent = actionEvent

  /**
   * Empty until an error message is assigned.
   */
  @JvmField
  public var errorMessage: String = ""

  @JvmField
  public val state: ObservableString = ObservableString()

  // The registration screen's account-exists dialog names the number shown (errorMessage, sent back
  // with SelectEvent) mobileNumber, the provider resources and the text message.
  public var mobileNumber: String
    get() = errorMessage
    set(value) { errorMessage = value }

  public val resources: ResourceProvider get() = resourceProvider

  public val message: ObservableString get() = state
}

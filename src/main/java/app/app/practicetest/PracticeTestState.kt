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
}

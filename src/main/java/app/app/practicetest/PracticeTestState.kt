package app.practicetest

import app.lifecycle.ActionEvent
import app.database.migration.ResourceProvider

public class PracticeTestState(resourceProvider: ResourceProvider, actionEvent: ActionEvent) {
  public val resourceProvider: ResourceProvider = resourceProvider

  public val actionEvent: ActionEvent = actionEvent

  /**
   * Empty until an error message is assigned.
   */
  public var errorMessage: String = ""

  public val state: T.g_2 = T.g_2()
}

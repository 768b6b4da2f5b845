package shareevents

import app.lifecycle.NamedEvent

/** The share-app sheet's events, each carrying the message to share. */
abstract class ShareAppEvent(name: String, val text: String?) : NamedEvent(false, name)

/** Share through WhatsApp when it is installed, else through the SMS app. */
class SelectEvent(text: String?) : ShareAppEvent("SelectEvent", text)

/** Share through the system chooser. */
class OpenEvent(text: String?) : ShareAppEvent("OpenEvent", text)

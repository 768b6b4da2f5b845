/*
 * Clickable text span that forwards taps to the registration view model and draws the link without
 * an underline.
 */
package app.practicetest

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

public class ClickableLinkSpan(public val viewModel: RegistrationViewModel) : ClickableSpan() {
  public override fun onClick(textView: View) {
    viewModel.onLinkClicked()
  }

  public override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.setUnderlineText(false)
  }
}

/*
 * Offers a bottom sheet for sharing text: initDialog creates ShareAppViewModel through its
 * factory, initViews binds it to the layout, and handleEvent turns the two share events into
 * Android intents. A select event sends the text straight to one messaging package when it is
 * installed and to the SMS app otherwise, while an open event shows the system chooser. Both paths
 * catch ActivityNotFoundException to show a message, then dismiss the sheet.
 */
package app.share

import com.mimevel.app.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseBottomSheetFragment
import app.lifecycle.NamedEvent
import databinding.FragmentShareAppBinding
import modules.AppModule
import app.diff.ItemDifferFactory
import shareapp.ShareAppViewModel
import sharefactory.ShareAppViewModelFactory
import shareevents.OpenEvent
import shareevents.SelectEvent
import shareevents.ShareAppEvent
import app.callbacks.JsonUtils

class ShareAppBottomSheetFragment :
  BaseBottomSheetFragment<ShareAppViewModelFactory, ShareAppViewModel, FragmentShareAppBinding>() {
  override fun getScreenTag(): String = "ShareAppBottomSheetFragment"

  override fun handleEvent(event: NamedEvent) {
    // The cast throws ClassCastException for any event that is not a ShareAppEvent; SelectEvent
    // and OpenEvent are the only subtypes handled.
    when (val shareEvent = event as ShareAppEvent) {
      is SelectEvent -> {
        val context = requireContext()
        val message: String? = shareEvent.text
        // WhatsApp is used when it is installed, otherwise the text goes to the SMS app
        val isAppInstalled: Boolean = try {
          // getPackageInfo throws NameNotFoundException when the package is absent, and the catch
          // turns that into false.
          context.packageManager.getPackageInfo("com.whatsapp", 0)
          true
        } catch (e: PackageManager.NameNotFoundException) {
          false
        }

        if (isAppInstalled) {
          try {
            val whatsappIntent = Intent(Intent.ACTION_SEND).apply {
              setPackage("com.whatsapp")
              // With a null message neither the type nor the text extra is set, so the intent
              // carries no content.
              message?.let {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, it)
              }
            }
            context.startActivity(whatsappIntent)
          } catch (e: ActivityNotFoundException) {
            JsonUtils.showMessage(context.getString(R.string.share_whatsapp_failure))
          }
        } else {
          try {
            val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
              data = Uri.parse("smsto:" + "")
              // Unlike the direct branch, a null message still yields an intent, with an empty
              // sms_body.
              putExtra("sms_body", message ?: "")
            }
            context.startActivity(smsIntent)
          } catch (e: ActivityNotFoundException) {
            JsonUtils.showMessage(context.getString(R.string.default_message_app_not_found_warning))
          }
        }
        // Dismissal happens whether or not an activity was started, including after a failure
        // message.
        dismiss()
      }

      is OpenEvent -> {
        val context = requireContext()
        val intent = Intent(Intent.ACTION_SEND).apply {
          shareEvent.text?.let {
            putExtra(Intent.EXTRA_TEXT, it)
            type = "text/plain"
          }
        }
        try {
          context.startActivity(
            Intent.createChooser(
              intent,
              context.getString(R.string.share_using)
            )
          )
        } catch (e: ActivityNotFoundException) {
          JsonUtils.showMessage(context.getString(R.string.default_message_app_not_found_warning))
        }
        dismiss()
      }
    }
  }

  override fun initDialog() {
    viewModelFactory =
      ShareAppViewModelFactory(ItemDifferFactory.create(AppModule(23)), 8)
    // The provider scope keeps the same view model across configuration changes; initViews depends
    // on viewModel having been set here.
    val viewModelProvider = ViewModelProvider(this, viewModelFactory)
    viewModel = viewModelProvider[ShareAppViewModel::class.java]
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShareAppBinding =
    FragmentShareAppBinding.inflate(inflater, container, false)

  override fun initViews(savedInstanceState: Bundle?) {
    viewDataBinding.viewModel = viewModel
  }
}

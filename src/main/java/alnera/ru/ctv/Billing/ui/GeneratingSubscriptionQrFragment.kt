/*
 * Shows a QR code for buying a subscription pack through a web payment service. The first non-null
 * pack from the view model fills in the price and rate text. The fragment then waits for payment
 * data and starts the purchase with two callbacks. The token callback merges the token into the
 * payment URL, renders it as a QR bitmap and hides it after ten minutes. The result callback pops
 * back past "SubscriptionFragment" on success. On failure it hides the QR code and removes the
 * view model's QR listeners, which `onStop` also removes.
 */
package alnera.ru.ctv.Billing.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import alnera.ru.ctv.Fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter.WhereUserDid
import alnera.ru.ctv.ViewModels.SubscriptionBuyViewModel
import alnera.ru.ctv.databinding.FragmentGeneratingSubscriptionQrBinding
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PaymentData

import tv.alnera.androidbillingmodule.service.EnumPaymentService

class GeneratingSubscriptionQrFragment : BaseFragment() {

  /**
   * The payment service is fixed for every purchase started here.
   */
  private val service = EnumPaymentService.yooMoneyWebView
  private var binding: FragmentGeneratingSubscriptionQrBinding? = null
  private var whereUserDid: WhereUserDid = WhereUserDid.Menu
  private var viewModel: SubscriptionBuyViewModel? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    binding = FragmentGeneratingSubscriptionQrBinding.inflate(inflater, container, false)
    // Restores the entry point from saved state under "where_user_did". If nothing is there,
    // `whereUserDid` stays Menu.
    getFromBundle<WhereUserDid>(savedInstanceState, "where_user_did")?.let {
      whereUserDid = it
    }
    setTheme()

    viewModel = ManualDI.provideSubscriptionBuyViewModel(requireContext())
    binding?.buttonBack?.setOnClickListener {
      requireActivity().supportFragmentManager.popBackStack()
    }

    // Local guard: only the first non-null pack is used, and later emissions of `packs` are
    // ignored.
    var purchaisePack: PackData? = null
    viewModel?.packs?.observe(viewLifecycleOwner) {
      if ((it != null)&&(purchaisePack == null)) {
        purchaisePack = it
        if (context != null) {
          binding?.paymentSum?.text = String.format(requireContext().getString(R.string.payment_summ_subscription_qr), purchaisePack?.price)
          binding?.rate?.text = String.format(
            requireContext().getString(R.string.rate_subscription_qr),
            purchaisePack!!.getName(viewModel!!.isRussianLanguage()),
            purchaisePack!!.getDuration(viewModel!!.isRussianLanguage())
          )
        }

        // Same guard for payment data. If the first list is empty, `firstOrNull` leaves this null,
        // so a later emission can still start the purchase.
        var paymentData: PaymentData? = null
        viewModel?.paymentUrl?.observe(viewLifecycleOwner) {
          if (paymentData == null) {
            paymentData = it.firstOrNull()
            val email = viewModel?.subscriptionEmail
            // Without both payment data and an email, no purchase is started and the guard stays
            // null.
            if (paymentData != null && email != null) {
              viewModel?.buySubscriptionYooMoneyForQr(service, purchaisePack!!.identifier, purchaisePack!!.getName(viewModel!!.isRussianLanguage()), email, whereUserDid, {
                complete ->
                if (complete) {   // Если оплата прошла, возвращаемся назад
                  activity?.let { mainActivity ->
                    if (!mainActivity.isFinishing && !mainActivity.isDestroyed) {
                      val fragmentManager = mainActivity.supportFragmentManager
                      // `popBackStack` after state is saved throws IllegalStateException, so the
                      // pop is skipped in that case. INCLUSIVE also removes the
                      // "SubscriptionFragment" entry itself.
                      if (!fragmentManager.isStateSaved) {
                        fragmentManager.popBackStack("SubscriptionFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                      }
                    }
                  }
                } else {
                  binding?.qrKodeContainer?.visibility = View.INVISIBLE
                  viewModel?.deleteQrListeners()
                }
              }, {
                token ->
                val urlQr = replaceUrlParams(paymentData!!.paymentMethodUrl, purchaisePack!!.getName(viewModel!!.isRussianLanguage()), token)
                val qrCode = generateQRCode(urlQr)
                binding?.qrKodeContainer?.setImageBitmap(qrCode)

                // Через 600 секунд сделаем QR-код неактивным
                Handler(Looper.getMainLooper()).postDelayed({
                  binding?.qrKodeContainer?.visibility = View.INVISIBLE
                }, 600000L)
              })
            }
          }
        }
      }
    }

    return binding?.root
  }

  /**
   * Rebuilds the URL from scheme, authority and path, then copies the query parameters in order.
   * Three known names get new values. For example, "?packname=a&token=&id=5" becomes
   * packname=packName, token=confirmationToken and id=5. A parameter absent from the input is
   * never added. Repeated names appear once, with their first value.
   */
  private fun replaceUrlParams(inputUrl: String, packName: String, confirmationToken: String): String {
    val uri = Uri.parse(inputUrl)
    val builder = Uri.Builder()
      .scheme(uri.scheme)
      .authority(uri.authority)
      .path(uri.path)

    // Продолжаем обработку остальных параметров из url'а
    for (paramName in uri.queryParameterNames) {
      when (paramName) {
        "applink" -> builder.appendQueryParameter(paramName, "https://tvapp.example/payment-success")
        "packname" -> builder.appendQueryParameter(paramName, packName)
        "token" -> builder.appendQueryParameter(paramName, confirmationToken)
        else -> builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
      }
    }
    return builder.build().toString()
  }

  /**
   * Encodes the text as UTF-8. It asks for the image view's size, or 250 when the binding is gone,
   * and draws the matrix pixel by pixel. The bitmap takes the matrix's own dimensions, which can
   * differ from the size requested.
   */
  private fun generateQRCode(text: String): Bitmap? {
    val hints: MutableMap<EncodeHintType, Any?> = HashMap()
    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"

    val writer: QRCodeWriter = QRCodeWriter()
    return try {
      val bitMatrix: BitMatrix = writer.encode(
        text,
        BarcodeFormat.QR_CODE,
        binding?.qrKodeContainer?.width ?: 250,
        binding?.qrKodeContainer?.height ?: 250,
        hints
      )
      val width: Int = bitMatrix.width
      val height: Int = bitMatrix.height
      val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
      for (x in 0 until width) {
        for (y in 0 until height) {
          // Set matrix modules and unset ones each get one of two fixed colours.
          bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) -0x1000000 else -0x1)
        }
      }
      bitmap
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * Re-applies colours after a configuration change so the light or dark palette follows the
   * current theme.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    setTheme()
  }

  /**
   * The boolean from `TLoader.getTheme` picks the light or dark colour resources for every view
   * below.
   */
  private fun setTheme() {
    val isLight = TLoader.getTheme(context)

    binding?.root?.setBackgroundResource(if (isLight) R.color.colorLightGray000 else R.color.colorDarkGray000)
    binding?.toolbar?.setBackgroundResource(if (isLight) R.color.colorLightGray000 else R.color.colorDarkGray000)

    binding?.textViewTitle?.setTextColor(ContextCompat.getColor(requireContext(), if (isLight) R.color.colorLightGray600 else R.color.colorDarkGray500))
    binding?.buttonBack?.setImageResource(if (isLight) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark)
    binding?.buttonBack?.setBackgroundResource(if (isLight) R.color.colorLightGray000 else R.color.colorDarkGray000)

    binding?.paymentSum?.setTextColor(ContextCompat.getColor(requireContext(), if (isLight) R.color.colorLightGray600 else R.color.colorDarkGray500))
    binding?.rate?.setTextColor(ContextCompat.getColor(requireContext(), if (isLight) R.color.colorLightGray600 else R.color.colorDarkGray500))

    binding?.textViewDescription?.setTextColor(ContextCompat.getColor(requireContext(), if (isLight) R.color.colorLightGray400 else R.color.colorDarkGray400))
  }

  /**
   * Removes the QR listeners before stopping, so purchase callbacks no longer reach the hidden
   * view.
   */
  override fun onStop() {
    viewModel?.deleteQrListeners()
    super.onStop()
  }

  companion object {
    @JvmStatic
    fun newInstance(whereUserDid: WhereUserDid) =
      GeneratingSubscriptionQrFragment().apply {
        // Stores the entry point under the same key that `onCreateView` reads.
        arguments = bundleOf("where_user_did" to whereUserDid)
      }
  }
}

package apprestmp

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsInflateTmpTest {
    @Test
    fun inflateAll() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(alnera.ru.ctv.R.style.Theme_Ctv)
        val activity = controller.setup().get()
        val out = StringBuilder()
        for (name in listOf("activity_main", "activity_settings", "ads_containers", "bad_estimate_dialog", "bad_estimate_dialog_night", "channel_icon_recycler_root", "channel_item", "channel_item_tv", "custom_controller_tv", "dev_layout_information", "dialog_cancel_subscription", "dialog_ctv_info", "dialog_ctv_info_longnight", "dialog_epg_channels", "dialog_exit", "dialog_have_subscription", "dialog_info_banner", "dialog_info_banner_tv", "dialog_location_permission", "dialog_region", "dialog_region_night", "dialog_text", "dialog_transfer_subscription", "dialog_vpn_blocking", "dialog_vpn_notification", "dialog_web_view", "display_mode_dialog", "displaying_ads_layout", "epg_item_date", "epg_program_item", "estimate_dialog", "estimate_dialog_long_night", "exo_player_view", "fragment_about_device", "fragment_buy_subscription", "fragment_channel_list", "fragment_channels", "fragment_channels_new", "fragment_copyright", "fragment_dialog_channel_by_number", "fragment_email_transfer_subscription", "fragment_epg", "fragment_generating_subscription_qr", "fragment_instream", "fragment_kinolenta_app", "fragment_kinolenta_collection", "fragment_kinolenta_episodes", "fragment_kinolenta_feed", "fragment_kinolenta_genres", "fragment_kinolenta_search", "fragment_kinolenta_series", "fragment_kinolenta_tv", "fragment_more", "fragment_navigation", "fragment_payment_method_tv", "fragment_player", "fragment_player_kids", "fragment_player_new", "fragment_player_tv", "fragment_sberpay_tv", "fragment_sbp_qr_tv", "fragment_settings", "fragment_sidebar", "fragment_subscription", "fragment_user_age", "fragment_video_ad", "fragment_yandex_instream", "ima_ad_container", "ima_player_container", "item_category", "item_channel_by_number", "item_epg", "item_epg_channel", "item_main_category", "item_quality", "item_transfer_subscription", "kids_layout", "kids_layout_big", "kids_layout_big_tv", "layout_midroll_controllers", "layout_my_target", "media_controller_valvoro", "midroll_bump_view", "player_mini_controls_mobile", "purchaise_dialog_night", "purchase_item", "purchase_item_night", "rectangle_channel_item", "rectangle_channel_item_tv", "report_back_layout", "report_bottom_sheet_layout", "report_bottom_sheet_layout_tv", "report_dialog", "report_dialog_night", "report_item_layout", "rmp_ad_container", "settings_group_layout", "spinner_user_region_expand", "spinner_user_region_expand_night", "spinner_user_region_top", "spinner_user_region_top_night", "splash_toast", "square_channel_item", "square_channel_item_tv", "temporary_containers", "text_view_quality", "vpaid_ad_container", "yandex_player_container", "yandex_vpaid_ad_container")) {
            val id = activity.resources.getIdentifier(name, "layout", "alnera.ru.ctv")
            try {
                val parent = FrameLayout(activity)
                val v = if (name == "exo_player_view") LayoutInflater.from(activity).inflate(id, parent, true)
                        else LayoutInflater.from(activity).inflate(id, parent, false)
                parent.removeAllViews(); parent.addView(v)
                parent.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY))
                parent.layout(0, 0, 1280, 720)
                out.append("OK ").append(name).append('\n')
            } catch (t: Throwable) {
                var c: Throwable = t
                while (c.cause != null) c = c.cause!!
                out.append("FAIL ").append(name).append(": ").append(c.toString().take(200)).append('\n')
            }
        }
        java.io.File("/tmp/appres/inflate_result.txt").writeText(out.toString())
    }
}

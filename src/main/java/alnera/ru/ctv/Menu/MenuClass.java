/*
 * Builds and wires the side-menu dialogs and actions: an app-info dialog with policy, terms and
 * mail links, a five-star rating flow, a feedback form for low ratings, sharing, navigation to
 * settings and opening a Telegram link. It keeps the context, activity and MainViewModel given to
 * the constructor. It also keeps the last dialog it opened in currentDialog, which dismiss
 * listeners clear so that closeDialog and isCurrentDialogAppInfo only act on a dialog that is
 * still showing. In the rating flow, default_estimate holds the chosen star count. A rating above
 * 3 goes to the rating repository and then to the store page, while 3 or below opens the feedback
 * form, whose submit also goes through sendEstimate. The text sent with a rating is debug
 * information built from the view model's loadInfo result, followed by the user's comment.
 */
package alnera.ru.ctv.Menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import alnera.ru.ctv.ConfigurationApp.ConfigurationApp;
import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Constants.Enums.SideBarEvent;
import alnera.ru.ctv.Constants.Enums.SideBarSource;
import alnera.ru.ctv.Functionaly.SendProblem;
import alnera.ru.ctv.Others.SimpleDialog;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.Others.WebViewDialog;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.ctv.ui.fragments.SettingsFragment;
import alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.models.ErrorData;
import alnera.ru.domain.rating.RatingRepository;
import alnera.ru.domain.requests.RequestInterface;

/**
 * The activity is cast to AppCompatActivity whenever view-model events are observed, so the
 * activity passed to the constructor must be one.
 */
public class MenuClass {
    private final MainViewModel mainViewModel;
    /**
     * Created lazily in onConfigurationChanged with 3 spans and only reoriented there; nothing
     * else in this class reads it.
     */
    private GridLayoutManager gridLayoutManager;
    private Context context;
    private Activity activity;
    /**
     * The dialog this class opened most recently, or null once that dialog's dismiss listener has
     * run.
     */
    private Dialog currentDialog;

    /**
     * Star count chosen in the rating dialog, from 1 to 5. It is reset to 5 when the dialog opens
     * and after each send, so pressing Send without tapping a star reports 5.
     */
    private int default_estimate = 5;

    public MenuClass(final Context context, Activity activity, final MainViewModel mainViewModel){
        this.context = context;
        this.activity = activity;
        this.mainViewModel = mainViewModel;
    }

    /**
     * Shows the app-info dialog with a day or night layout. On TV the close button gets a day or
     * dark TV selector plus a text-colour selector; elsewhere it gets a single selector. The three
     * link texts are underlined permanently on touch devices, but on TV they are underlined only
     * while focused, which serves as the focus highlight.
     */
    public void showFromMenuCtvInfo(boolean is_day_theme) {
        boolean isRunOnTV = Utils.isRunOnTV(context);
        currentDialog = new AppInfoDialog(context);
        Dialog ctv_info = currentDialog;//Создаем диалог
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        ctv_info.requestWindowFeature(Window.FEATURE_NO_TITLE);//Указываем, чтобы диалог не отображал заголовок
        if(is_day_theme) {
            ctv_info.setContentView(R.layout.dialog_ctv_info);//Устанавливаем отображаемый макет для диалога
        }
        else{
            ctv_info.setContentView(R.layout.dialog_ctv_info_longnight);//Устанавливаем отображаемый макет для диалога
        }

        Button dialogButton = ctv_info.findViewById(R.id.buttonCtvInfo);
        dialogButton.setBackground(context.getResources().getDrawable(isRunOnTV
                ? is_day_theme ? R.drawable.bg_selector_dialog_info_tv : R.drawable.bg_selector_dialog_info_tv_dark
                : R.drawable.bg_selector_dialog_info));

        if (isRunOnTV){
            dialogButton.setTextColor(context.getResources().getColorStateList(R.color.button_dialog_text_color_selector));
        }
        dialogButton.setOnClickListener(v -> {//Устанавливаем на кнопку слушатель нажатий
            ctv_info.dismiss();//Закрываем диалог
        });
        TextView privacyPolicyButton = ctv_info.findViewById(R.id.privacy_policy_text_view);
        TextView termsOfUseButton = ctv_info.findViewById(R.id.terms_of_use_text_view);
        TextView mailTextView = ctv_info.findViewById(R.id.mail_text_view);
        // Tapping the address starts a problem report with empty issue text, tagged as coming from
        // the side bar.
        mailTextView.setOnClickListener(view -> sendEmail("", ProblemSource.SIDE_BAR));
        if (!isRunOnTV){
            SpannableString ss = new SpannableString(privacyPolicyButton.getText().toString());
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            privacyPolicyButton.setText(ss);

            SpannableString termsOfUseSs = new SpannableString(termsOfUseButton.getText().toString());
            termsOfUseSs.setSpan(new UnderlineSpan(), 0, termsOfUseSs.length(), 0);
            termsOfUseButton.setText(termsOfUseSs);

            SpannableString mailSs = new SpannableString(mailTextView.getText().toString());
            mailSs.setSpan(new UnderlineSpan(), 0, mailSs.length(), 0);
            mailTextView.setText(mailSs);
        } else {
            // Each focus change rebuilds the text from the string resource rather than from the
            // view's current text, so losing focus restores the plain, non-underlined string.
            privacyPolicyButton.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    String result = context.getResources().getString(R.string.personal_data_processing_policy);
                    SpannableString ss = new SpannableString(result);
                    ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
                    privacyPolicyButton.setText(ss);
                } else {
                    privacyPolicyButton.setText(R.string.personal_data_processing_policy);
                }
            });
            termsOfUseButton.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    String result = context.getResources().getString(R.string.terms_of_use);
                    SpannableString ss = new SpannableString(result);
                    ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
                    termsOfUseButton.setText(ss);
                } else {
                    termsOfUseButton.setText(R.string.terms_of_use);
                }
            });
            mailTextView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    String result = context.getResources().getString(R.string.email);
                    SpannableString ss = new SpannableString(result);
                    ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
                    mailTextView.setText(ss);
                } else {
                    mailTextView.setText(R.string.email);
                }
            });
        }

        // The dialog is cancelled first, then each privacy-policy address delivered through
        // observeAsEvent is opened in a WebViewDialog. If that throws, a simple dialog shows an
        // error text formatted with the address, with Utils.checkBrowser's result as the last
        // argument.
        privacyPolicyButton.setOnClickListener(view -> {
            ctv_info.cancel();
            ViewExtKt.observeAsEvent(mainViewModel.getPrivacyPolicy(), (AppCompatActivity) activity, item -> {
                try {
                    WebViewDialog webViewDialog = new WebViewDialog();
                    webViewDialog.show(context, item, "");
                } catch (Exception e) {
                    SimpleDialog.show(
                            context,
                            context.getString(R.string.personal_data_processing_policy),
                            String.format(context.getString(R.string.personal_data_processing_policy_error), item),
                            Utils.checkBrowser(context));
                }
            });
        });
        // Here the info dialog is cancelled only inside the callback, after the user-agreement
        // address arrives, and the same WebViewDialog-or-error handling follows.
        termsOfUseButton.setOnClickListener(view ->
                ViewExtKt.observeAsEvent(mainViewModel.getUserAgreement(), (AppCompatActivity) activity, item -> {
                        ctv_info.cancel();
                        try {
                            WebViewDialog webViewDialog = new WebViewDialog();
                            webViewDialog.show(context, item, "");
                        } catch (Exception e) {
                            SimpleDialog.show(
                                    context,
                                    context.getString(R.string.terms_of_use),
                                    String.format(context.getString(R.string.terms_of_use_error), item),
                                    Utils.checkBrowser(context));
                        }
                    }
                )
        );
        // Cancelling also reaches this listener, because Android dismisses a dialog when it is
        // cancelled.
        ctv_info.setOnDismissListener(dialogInterface -> currentDialog = null);
        ctv_info.show();
    }

    /**
     * Shows the five-star rating dialog with all stars filled and the rating set to 5. The stars
     * and buttons are looked up after show(), and each star is first drawn filled by
     * setUpImageStar.
     */
    public void showFromMenuEstimate(boolean is_day_theme) {
        default_estimate = 5;
        currentDialog = new EstimateDialog(context);
        Dialog estimate = currentDialog;
        estimate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(is_day_theme) {
            estimate.setContentView(R.layout.estimate_dialog);
        }
        else{
            estimate.setContentView(R.layout.estimate_dialog_long_night);
        }
        // The identity check stops a newer dialog, such as the feedback form opened from the Send
        // button, from being cleared when this dialog's dismissal is reported.
        estimate.setOnDismissListener(dialogInterface -> {
            if (currentDialog == estimate) {
                currentDialog = null;
            }
        });
        estimate.show();

        ImageView star_one = estimate.findViewById(R.id.star_one);
        ImageView star_two = estimate.findViewById(R.id.star_two);
        ImageView star_three = estimate.findViewById(R.id.star_three);
        ImageView star_four = estimate.findViewById(R.id.star_four);
        ImageView star_five = estimate.findViewById(R.id.star_five);
        setUpImageStar(star_one);
        setUpImageStar(star_two);
        setUpImageStar(star_three);
        setUpImageStar(star_four);
        setUpImageStar(star_five);
        Button cancelEstimate = estimate.findViewById(R.id.cancelEstimate);
        Button sendEstimate = estimate.findViewById(R.id.sendEstimate);
        cancelEstimate.setOnClickListener(v -> {
            estimate.dismiss();
        });
        // Reports the grade to statistics, then branches. A 4 or 5 goes to the rating repository
        // and, after a one-second delay, to the store page; a 1 to 3 opens the feedback form with
        // the grade as text. For example, tapping the second star and then Send opens the form
        // with "2".
        sendEstimate.setOnClickListener(v -> {
            ApplicationStatisticsReporter.sendRateAppGrade(default_estimate);
            estimate.dismiss();
            if (default_estimate > 3) {

                // A rating of 4 or 5 is sent to the rating repository without asking the user for
                // a comment. When loadInfo fails, an empty comment is sent so the rating still
                // goes out. The answer comes after default_estimate is reset below, so the rating
                // chosen is kept here.
                final String rating = String.valueOf(default_estimate);
                mainViewModel.loadInfo(new RequestInterface<String>() {
                    @Override
                    public void onSuccess(String data) {
                        sentGoodEstimate(rating, data);
                    }

                    @Override
                    public void onFailure(@NonNull ErrorData errorData) {
                        sentGoodEstimate(rating, "");
                    }
                });

                // The Handler is bound to the looper of the thread running the click; dismissing a
                // dialog that is already dismissed has no effect.
                new Handler().postDelayed(() -> {
                    estimate.dismiss();
                    requestPlayMarket();
                }, 1000);
            }
            else {
                estimate.dismiss();
                openOtherDialog(default_estimate + "", is_day_theme);
            }
            default_estimate = 5;
        });
        // Star N fills stars 1 to N, empties the rest and records N. For example, the third star
        // passes flags (true, true, false, false), which draws filled, filled, filled, empty,
        // empty and sets the rating to 3.
        star_one.setOnClickListener(v -> {
            setOnStarEstimate(
                    star_one, star_two,
                    star_three, star_four,
                    star_five, getBooleanFlags(false, false, false, false));
            default_estimate = 1;
        });
        star_two.setOnClickListener(v -> {
            setOnStarEstimate(
                    star_one, star_two,
                    star_three, star_four,
                    star_five, getBooleanFlags(true, false, false, false));
            default_estimate = 2;
        });
        star_three.setOnClickListener(v -> {
            setOnStarEstimate(
                    star_one, star_two,
                    star_three, star_four,
                    star_five, getBooleanFlags(true, true, false, false));
            default_estimate = 3;
        });
        star_four.setOnClickListener(v -> {
            setOnStarEstimate(
                    star_one, star_two,
                    star_three, star_four,
                    star_five, getBooleanFlags(true, true, true, false));
            default_estimate = 4;
        });
        star_five.setOnClickListener(v -> {
            setOnStarEstimate(
                    star_one, star_two,
                    star_three, star_four,
                    star_five, getBooleanFlags(true, true, true, true));
            default_estimate = 5;
        });
    }

    /**
     * Draws a filled star tinted with colorStar, giving the initial five-star state.
     */
    private void setUpImageStar(ImageView image) {
        image.setImageResource(R.drawable.channels_ic_favourite_on);
        image.setColorFilter(image.getContext().getResources().getColor(R.color.colorStar), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Builds the fill flags for the five stars in order. The first flag is always true because
     * every choice fills at least star one; the four arguments cover stars two to five.
     */
    private boolean[] getBooleanFlags(boolean one, boolean two, boolean three, boolean four){
        return new boolean[] {
                true, one, two, three, four
        };
    }

    /**
     * Applies flag i to star i, so the array must hold at least five entries.
     */
    private void setOnStarEstimate(ImageView one, ImageView two, ImageView three, ImageView four, ImageView five, boolean[] start_booleans) {
        setOnImageStarEstimate(one, start_booleans[0]);
        setOnImageStarEstimate(two, start_booleans[1]);
        setOnImageStarEstimate(three, start_booleans[2]);
        setOnImageStarEstimate(four, start_booleans[3]);
        setOnImageStarEstimate(five, start_booleans[4]);
    }

    /**
     * The colour filter is reapplied after each image change so that empty and full icons share
     * the same tint.
     */
    private void setOnImageStarEstimate(ImageView image, boolean full) {
        if (full){
            image.setImageResource(R.drawable.channels_ic_favourite_on);
        }else {
            image.setImageResource(R.drawable.channels_ic_favourite_off);
        }
        image.setColorFilter(image.getContext().getResources().getColor(R.color.colorStar), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sends a 4 or 5 rating with an empty email and the text passed in as the comment, which is
     * the loaded info or an empty string. A null ANDROID_ID is replaced by an empty string.
     */
    private void sentGoodEstimate(String estimate_rating, String back) {
        String user_agent = UserAgent.getXLHDAgent(context);;
        String dvid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String email = "";
        if (dvid == null){
            dvid = "";
        }
        sendEstimate(estimate_rating, dvid, email, back, user_agent);
    }

    /**
     * Calls loadInfo again, then sends the email, the debug information plus a newline and the
     * comment, and the rating value to the repository. On failure the debug information is built
     * without loaded data, and a null email is sent as an empty string.
     */
    private void sendEstimate(final String value, final String dvid, final String email, final String comment, final String user_agent){
        final RatingRepository ratingRepository = ManualDI.provideRatingRepository(context);
        mainViewModel.loadInfo(new RequestInterface<String>() {
            @Override
            public void onSuccess(String data) {
                ratingRepository.send(
                        email != null ? email : "",
                        SendProblem.getDebugInformation(context, data, null) + "\n" + comment,
                        value);
            }

            @Override
            public void onFailure(@NonNull ErrorData errorData) {
                ratingRepository.send(
                        email != null ? email : "",
                        SendProblem.getDebugInformation(context, null, null) + "\n" + comment,
                        value);
            }
        });
    }


    /**
     * Opens the app's store page through the market scheme. If no activity handles that, it falls
     * back to the web URL; any other failure, including a failed fallback, is only printed.
     */
    private void requestPlayMarket(){

        try {
            String packageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the feedback form for a low rating, which arrives as a string. A NullPointerException
     * thrown while building it is caught and printed, and the rest of the setup, including show(),
     * is skipped.
     */
    private void openOtherDialog(final String estimate_rating, boolean is_day_theme){
        try {
            currentDialog = new BadEstimateDialog(context);
            Dialog estimate = currentDialog;//Создаем диалог
            estimate.requestWindowFeature(Window.FEATURE_NO_TITLE);//Указываем, чтобы диалог не отображал заголовок
            if(is_day_theme) {
                estimate.setContentView(R.layout.bad_estimate_dialog);//Устанавливаем отображаемый макет для диалога
            }
            else{
                estimate.setContentView(R.layout.bad_estimate_dialog_night);
            }

            EditText emailEdit = estimate.findViewById(R.id.emailEstimate);
            EditText textEdit= estimate.findViewById(R.id.textEstimate);
            Button cancelEstimate = estimate.findViewById(R.id.cancelEstimate);
            Button sendEstimate = estimate.findViewById(R.id.sendEstimate);
            cancelEstimate.setOnClickListener(v -> {
                estimate.dismiss();
            });
            // An empty email is allowed and sent as empty. A non-empty email must match
            // Patterns.EMAIL_ADDRESS; otherwise a toast appears and the form stays open with
            // nothing sent.
            sendEstimate.setOnClickListener(v -> {
                String user_agent = UserAgent.getXLHDAgent(context);
                String out_email = emailEdit.getText().toString();;
                String comment = textEdit.getText().toString();
                if (out_email.length() > 0) {
                    if (isValidEmail(out_email)) {
                        String dvid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (dvid == null){
                            dvid = "";
                        }
                        sendEstimate(estimate_rating, dvid, out_email, comment, user_agent);
                        estimate.dismiss();
                    }
                    else {
                        Toast.makeText(context, R.string.estimate_incorrect_email, Toast.LENGTH_LONG).show();
                    }
                }else {
                    String dvid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (dvid == null){
                        dvid = "";
                    }
                    sendEstimate(estimate_rating, dvid, out_email, comment, user_agent);
                    estimate.dismiss();
                }
            });
            estimate.setOnDismissListener(dialogInterface -> currentDialog = null);
            estimate.show();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the whole text matches Android's email pattern, since matches() is used
     * rather than find().
     */
    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //Функция для отправки текста через выбор приложения
    public void showFromMenuShare(){
        // Any failure, such as no activity able to show the chooser, is printed rather than
        // thrown.
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, mainViewModel.getShareText());
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.choose_action)));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void sendEmail(String issue, ProblemSource problemSource){
        SendProblem.sendReport(context, issue, mainViewModel, problemSource);
    }

    /**
     * Logs a settings event from the side-bar icon, then replaces the content of
     * fragment_container with a new SettingsFragment. The transaction is added to the back stack,
     * so Back returns to the previous fragment.
     */
    public void showFromMenuSettings(FragmentManager fragmentManager) {
        ApplicationStatisticsReporter.sendSideBarEvent(SideBarEvent.SETTINGS, SideBarSource.ICON, Utils.isRunOnTV(context), UserAgent.getVersionName());
        Fragment childFragment = new SettingsFragment();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, childFragment).addToBackStack(null).commit();
    }

    /**
     * Creates the 3-span grid manager with the given context on the first call; later calls reuse
     * it. Portrait lays items out horizontally, and any other orientation lays them out
     * vertically.
     */
    public void onConfigurationChanged(int orientation, Context app_context){
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(app_context, 3);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        } else {
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        }
    }

    /**
     * Logs the side-bar event, then opens the Telegram URL from the app configuration, pinning a
     * handler package only when exactly one distinct candidate is found.
     */
    public void openTelegram() {
        ApplicationStatisticsReporter.sendSideBarEvent(SideBarEvent.TELEGRAM, SideBarSource.ICON, Utils.isRunOnTV(context), UserAgent.getVersionName());
        Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigurationApp.telegramUrl));

        // Пакеты, открывающие ссылку как обычный обработчик, чтобы выбрать отличающийся от них
        Set<String> duplicatedIntents = new HashSet<>();
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(telegram, 0)) {
            if(resolveInfo.activityInfo.packageName != null) {
                duplicatedIntents.add(resolveInfo.activityInfo.packageName);
            }
        }

        // A fresh intent is resolved again. A package counts only if it appears in this second
        // list but not in the first, and each such package overwrites the previous one, so the
        // last one wins.
        telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigurationApp.telegramUrl));
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(telegram, 0);

        int counter = 0;
        if(!resolves.isEmpty()) {
            for(ResolveInfo resolve : resolves) {
                if(resolve.activityInfo.packageName != null
                        && !duplicatedIntents.contains(resolve.activityInfo.packageName)) {
                    ++counter;
                    telegram.setPackage(resolve.activityInfo.packageName);
                }
            }
        }

        // The package stays pinned only when exactly one such package was found. With none or
        // several, it is cleared, so the system resolves the link itself or offers a chooser.
        if(counter != 1) {
            telegram.setPackage(null);
        }

        context.startActivity(telegram);

    }

    /**
     * Dismisses the dialog only if it is still showing; the dialog's dismiss listener then clears
     * currentDialog.
     */
    public void closeDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Returns true only while the app-info dialog is the current dialog and still showing. It is
     * false once that dialog has been dismissed or replaced, for example by the rating dialog.
     */
    public boolean isCurrentDialogAppInfo() {
        return currentDialog != null && currentDialog.isShowing() && currentDialog instanceof AppInfoDialog;
    }
}

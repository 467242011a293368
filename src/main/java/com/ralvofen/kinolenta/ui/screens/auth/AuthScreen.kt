/*
 * Shows the sign-in screen: a header with background art, a back arrow, a logo and the app name,
 * and below it a body chosen by the view model's state. That body is a loader, an error with
 * retry, or sign-in buttons for the networks the data lists, followed by a sentence whose linked
 * phrases open the legal documents. AuthScreen connects the view model to the UI: it collects
 * uiState, calls onAuthSuccess on each uiEvent, and turns button taps into model.auth calls. For
 * Yandex, the tap first goes through the SDK's activity-result contract. AuthScreenContent holds
 * only two dialog flags and renders whatever state it receives, which is what lets the previews
 * draw it directly. AuthButton draws one method as an icon and a title.
 */
package com.ralvofen.kinolenta.ui.screens.auth

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.dialogs.WebViewBottomSheetDialog
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.VK
import com.ralvofen.kinolenta.ui.theme.c6C6C6
import com.ralvofen.kinolenta.ui.theme.utils.backgroundPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.vk.id.AccessToken
import com.vk.id.VKIDAuthFail
import com.vk.id.auth.VKIDAuthCallback
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk
import kotlinx.coroutines.flow.collectLatest

val callback: VKIDAuthCallback = object : VKIDAuthCallback {
    override fun onAuth(accessToken: AccessToken) {
        Log.d("", "")
    }

    override fun onFail(fail: VKIDAuthFail) {
        Log.d("", "")

    }
}

/**
 * Hosts the screen's state and side effects. The default view model comes from Hilt, and
 * onAuthSuccess runs every time uiEvent emits, whatever the emitted value is.
 */
@Composable
fun AuthScreen(
    model: AuthViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    onAuthSuccess: () -> Unit,
) {
    rememberSystemUiController().setSystemUiColor()
    // Recomposes whenever the view model's uiState changes, and the value is passed unchanged to
    // AuthScreenContent.
    val uiState by model.uiState.collectAsState()

    // The key is a constant, so collection starts once when the screen enters composition and is
    // cancelled when it leaves. collectLatest cancels an unfinished handler if a newer event
    // arrives.
    LaunchedEffect(true) {
        model.uiEvent.collectLatest { onAuthSuccess() }
    }
    val ctx = LocalContext.current
    // The as cast throws ClassCastException unless LocalContext is itself an Activity. The
    // activity is handed on only in the Google branch.
    val activity = ctx as Activity
    // remember keeps one SDK instance across recompositions, so the launcher below is registered
    // with the same contract each time.
    val yandexAuthSdk = remember { YandexAuthSdk.create(YandexAuthOptions(ctx)) }
    // The launcher is registered during composition, before any click can call launch. Only a
    // Success result reaches the view model, carrying the token string; any other result is
    // dropped without changing the state.
    val yandexLauncher = rememberLauncherForActivityResult(yandexAuthSdk.contract) { result ->
        when (result) {
            is YandexAuthResult.Success -> {
                model.auth(
                    authNetwork = AuthNetwork.Yandex,
                    token = result.token.value
                )
            }

            else -> {}
        }
    }
    // Rebuilt on each recomposition and used only when Yandex is tapped.
    val yandexLoginOptions = YandexAuthLoginOptions()
    // Routes a tapped network. VK and Google go straight to the view model, and Google also gets
    // the activity and an explicit null token. Yandex opens the SDK login and reaches model.auth
    // only from the launcher callback above. Guest does nothing.
    fun onAuthClick(authNetwork: AuthNetwork) {
        when (authNetwork) {
            AuthNetwork.Guest -> Unit
            AuthNetwork.VK -> model.auth(authNetwork = authNetwork)
            AuthNetwork.Yandex -> yandexLauncher.launch(yandexLoginOptions)
            AuthNetwork.Google -> model.auth(authNetwork = authNetwork, token = null, activity = activity)
        }
    }

    // onRetry is the view model's loadData, so the retry button in the error state reloads the
    // data.
    AuthScreenContent(
        state = uiState,
        onBackClicked = onBackClicked,
        onRetry = model::loadData,
        onAuthClick = ::onAuthClick,
    )
}


/**
 * With an empty method list, no buttons and no caption for other methods are drawn; only the
 * header and the policy sentence appear.
 */
@Composable
@ChoosePreviewColors
private fun AuthScreen_Data_Preview() {
    WithPreviewColors {
        AuthScreenContent(
            state = AuthUiState.Data(
                authMethods = emptyList(),
                appInfo = AppInfoData(
                    contentCollaboration = "",
                    becomeActor = null,
                    privacyPolicy = "",
                    dataPolicy = "",
                    shareLink = null,
                    marking = null,
                    rulesInfo = null,
                    shareAppLink = null,
                    referralInfo = "",
                    socials = emptyList(),
                )
            ),
            onRetry = {},
            onAuthClick = {},
        )
    }
}

/**
 * Renders the error section; the retry button does nothing in this preview.
 */
@Composable
@ChoosePreviewColors
private fun AuthScreen_Error_Preview() {
    WithPreviewColors {
        AuthScreenContent(
            state = AuthUiState.Error,
            onRetry = {},
            onAuthClick = {},
        )
    }
}

/**
 * Draws a fixed header, then a body chosen by state. onBackClicked defaults to a no-op so callers
 * such as the previews can leave it out.
 */
@Composable
internal fun AuthScreenContent(
    state: AuthUiState,
    onBackClicked: () -> Unit = { },
    onRetry: () -> Unit,
    onAuthClick: (authNetwork: AuthNetwork) -> Unit,
) {
    // The black background fills the screen, and the whole column scrolls vertically as one.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState())
    ) {
        // Box stacks its children. The background image, scaled with FillWidth, sets the header
        // height; the arrow sits top-left and the logo column is centred over the image.
        Box {
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.ic_auth_background),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            // clickable comes before padding and size, so the touch area includes the padding: 24
            // dp plus 8 dp on each side gives a 40 dp target.
            Image(
                modifier = Modifier
                    .clickable { onBackClicked() }
                    .padding(8.dp)
                    .size(24.dp),
                painter = painterResource(id = R.drawable.ic_arrow_left),
                contentDescription = null
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    modifier = Modifier.size(100.dp),
                    painter = painterResource(id = R.drawable.ic_auth_logotype),
                    contentDescription = null,
                    alignment = Alignment.Center,
                )

                AutoText(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(id = R.string.app_name),
                    color = Color.White,
                    fontSize = 20.sp,
                )
            }
        }


        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxHeight()
                .scrollable(rememberScrollState(), orientation = Orientation.Vertical)
        ) {
            when (state) {
                is AuthUiState.Loading -> {
                    // The 128 dp bottom padding lifts the loader above the lower part of the body;
                    // the error section below uses the same offset.
                    LoadingSection(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 128.dp)
                    )
                }

                is AuthUiState.Error -> {
                    ErrorSection(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 128.dp),
                        title = stringResource(id = R.string.error_title),
                        text = stringResource(id = R.string.error_text),
                        buttonTitle = stringResource(id = R.string.error_retry_button_title),
                        backgroundColor = backgroundPrimary,
                        onRetry = onRetry
                    )
                }

                is AuthUiState.Data -> {
                    // Only each method's network is read, so order and duplicates in authMethods
                    // have no effect. Buttons always come out as Google, Yandex, VK. For example,
                    // [VK, Google] yields Google first and VK second.
                    val allAuth = state.authMethods.map { it.network }
                    val methods = mutableListOf<AuthMethod>()
                    if (allAuth.contains(AuthNetwork.Google)) {
                        methods += AuthMethod(
                            resId = R.drawable.ic_auth_google,
                            title = stringResource(id = R.string.auth_login_google),
                            textColor = textPrimary,
                            backgroundColor = gray1000,
                            authNetwork = AuthNetwork.Google
                        )
                    }
                    if (allAuth.contains(AuthNetwork.Yandex)) {
                        methods += AuthMethod(
                            resId = R.drawable.ic_auth_yandex,
                            title = stringResource(id = R.string.auth_login_yandex),
                            textColor = textPrimary,
                            backgroundColor = gray1000,
                            authNetwork = AuthNetwork.Yandex
                        )
                    }
                    if (allAuth.contains(AuthNetwork.VK)) {
                        methods += AuthMethod(
                            resId = R.drawable.ic_auth_vk,
                            title = stringResource(id = R.string.auth_login_vk),
                            textColor = VK,
                            backgroundColor = textPrimary,
                            authNetwork = AuthNetwork.VK
                        )
                    }
                    // OK and Mail.ru sign-in go through VK ID
                    val smallMethods = mutableListOf<AuthMethod>()
                    // The two small buttons appear only when VK is listed, and both send
                    // AuthNetwork.VK. Tapping either one takes the same path as the large VK
                    // button. Their titles are empty, so only the icons show.
                    if (allAuth.contains(AuthNetwork.VK)) {
                        smallMethods += AuthMethod(
                            resId = R.drawable.ic_auth_ok,
                            title = "",
                            textColor = textPrimary,
                            backgroundColor = gray1000,
                            authNetwork = AuthNetwork.VK
                        )
                        smallMethods += AuthMethod(
                            resId = R.drawable.ic_auth_mailru,
                            title = "",
                            textColor = textPrimary,
                            backgroundColor = gray1000,
                            authNetwork = AuthNetwork.VK
                        )
                    }
                    // The first button gets no top padding, so it sits flush with the header.
                    // Neighbouring buttons get 8 dp bottom plus 8 dp top, a 16 dp gap.
                    methods.forEachIndexed { index, method ->
                        AuthButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = if (index != 0) 8.dp else 0.dp, bottom = 8.dp),
                            method = method,
                            onAuthClick = onAuthClick,
                        )
                    }
                    // The caption is drawn only when small buttons exist, so no heading sits over
                    // an empty row.
                    if (smallMethods.isNotEmpty()) {
                        AutoText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, bottom = 8.dp),
                            text = stringResource(id = R.string.auth_login_another_methods),
                            color = c6C6C6,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Each small button has weight 1, so the buttons share the row width equally.
                    // With two buttons, the first gets end 8 dp and the second start 8 dp: a 16 dp
                    // gap between them and none at the edges.
                    Row(modifier = Modifier.padding(top = 8.dp)) {
                        smallMethods.forEachIndexed { index, method ->
                            AuthButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        start = if (index != 0) 8.dp else 0.dp,
                                        end = if (index < smallMethods.lastIndex) 8.dp else 0.dp
                                    ),
                                method = method,
                                onAuthClick = onAuthClick,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Both link phrases are formatted into the full sentence, which is why indexOf
                    // can locate them in it afterwards.
                    val termsOfString = stringResource(id = R.string.terms_of_use)
                    val privacyPolicyString = stringResource(id = R.string.privacy_policy)
                    val fullText = stringResource(
                        id = R.string.auth_policies_title,
                        termsOfString,
                        privacyPolicyString
                    )
                    val annotatedString = buildAnnotatedString {
                        append(fullText)
                        // indexOf returns the first occurrence. The style and the annotation share
                        // one range, so the underlined text is exactly the clickable text. For
                        // example, in "Accept Terms and Policy" with "Terms", start is 7 and end
                        // is 12.
                        val start = fullText.indexOf(termsOfString)
                        addStyle(
                            style = SpanStyle(
                                color = gray300,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = start,
                            end = start + termsOfString.length
                        )
                        // The tag is what the click handler below queries to recognise this range.
                        addStringAnnotation(
                            tag = "TERMS",
                            annotation = "TERMS",
                            start = start,
                            end = start + termsOfString.length
                        )

                        // Despite its name, this is the start index of the privacy phrase.
                        val end = fullText.indexOf(privacyPolicyString)
                        addStyle(
                            style = SpanStyle(
                                color = gray300,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = end,
                            end = end + privacyPolicyString.length
                        )
                        addStringAnnotation(
                            tag = "PRIVACY",
                            annotation = "PRIVACY",
                            start = end,
                            end = end + privacyPolicyString.length
                        )
                    }

                    // Each flag drives one dialog: a click on its link sets it and onDismiss
                    // clears it. Because they are remembered inside the Data branch, they reset if
                    // the state leaves Data.
                    val termsOfUseDialog = remember { mutableStateOf(false) }
                    val privacyPolicyDialog = remember { mutableStateOf(false) }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // onClick receives the tapped character offset and asks for annotations
                        // covering exactly that offset. The two tags are checked independently,
                        // and a tap outside both ranges does nothing.
                        ClickableText(
                            text = annotatedString,
                            style = TextStyle(
                                color = gray300,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            ),
                            onClick = { offset ->
                                val annotationTerm = annotatedString
                                    .getStringAnnotations(tag = "TERMS", start = offset, end = offset)
                                    .firstOrNull()
                                if (annotationTerm != null) {
                                    // The analytics event is reported before the flag opens the
                                    // sheet, so the report happens even if the dialog fails to
                                    // show.
                                    KinolentaAnalytics.reportDocs(ActionEvent.Type.Docs.Agreement)
                                    termsOfUseDialog.value = true
                                }
                                val annotationPolicy = annotatedString
                                    .getStringAnnotations(
                                        tag = "PRIVACY",
                                        start = offset,
                                        end = offset
                                    )
                                    .firstOrNull()
                                if (annotationPolicy != null) {
                                    KinolentaAnalytics.reportDocs(ActionEvent.Type.Docs.Policy)
                                    privacyPolicyDialog.value = true
                                }
                            }
                        )
                    }
                    // The sheet stays composed while the flag is true and loads the URL read from
                    // appInfo. Dismissing it clears the flag, which removes the sheet on the next
                    // recomposition.
                    if (termsOfUseDialog.value) {
                        val termsOfUse = state.appInfo.dataPolicy
                        WebViewBottomSheetDialog(url = termsOfUse, onDismiss = {
                            termsOfUseDialog.value = false
                        })
                    }
                    // Works the same way for the privacy link, using appInfo.privacyPolicy as the
                    // URL.
                    if (privacyPolicyDialog.value) {
                        val privacyPolicy = state.appInfo.privacyPolicy
                        WebViewBottomSheetDialog(url = privacyPolicy, onDismiss = {
                            privacyPolicyDialog.value = false
                        })
                    }
                }
            }
        }
    }
}

/**
 * Draws one auth method; tapping it passes that method's network to onAuthClick.
 */
@Composable
private fun AuthButton(
    method: AuthMethod,
    modifier: Modifier = Modifier,
    onAuthClick: (AuthNetwork) -> Unit
) {

    // Gives a minimum height of 44 dp and 12 dp corners. All four colour slots use the method's
    // background colour, so the enabled and disabled looks match; the title's colour is set on
    // AutoText through textColor.
    Button(
        modifier = modifier.defaultMinSize(minHeight = 44.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonColors(
            contentColor = method.backgroundColor,
            containerColor = method.backgroundColor,
            disabledContentColor = method.backgroundColor,
            disabledContainerColor = method.backgroundColor
        ),
        onClick = { onAuthClick(method.authNetwork) }) {
        // Places the icon first and the title after it with 4 dp start padding. Small buttons have
        // empty titles, so they show the icon plus that padding.
        Row() {
            Image(painter = painterResource(id = method.resId), contentDescription = null)
            AutoText(
                modifier = Modifier.padding(start = 4.dp),
                color = method.textColor,
                text = method.title
            )
        }
    }
}

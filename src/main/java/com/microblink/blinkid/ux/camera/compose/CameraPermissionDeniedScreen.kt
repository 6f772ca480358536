/*
 * Shows a full-screen Compose view for a denied camera permission, with an image, a heading and
 * one button. The button handler asks Android whether a permission rationale should be shown for
 * CAMERA. If so, it calls the supplied requestCameraPermission callback; otherwise it sets a
 * remembered flag that shows an AlertDialog. Dismissing that dialog clears the flag, and so does
 * its OK button, which also opens the app's system details settings. Two more remembered flags
 * track keyboard focus of the two buttons, so each draws a cobalt border while focused.
 */
package com.microblink.blinkid.ux.camera.compose

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.Black
import com.microblink.blinkid.ux.theme.White
import com.microblink.blinkid.ux.theme.black
import com.microblink.blinkid.ux.theme.cobalt
import com.microblink.blinkid.ux.theme.white
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Composable which displays a screen for when permission is denied.
 *
 * @param requestCameraPermission Callback to execute when user wants to enable camera permission
 */
@Composable
internal fun CameraPermissionDeniedScreen(
    requestCameraPermission: () -> Unit
) {
    // True while the settings AlertDialog below is shown. onRequestPermissionClick sets it, and
    // dismissPermissionRationale or openAppSettings clear it. Since it is remembered state, each
    // change recomposes the screen.
    val requestNotificationPermissionEnabled: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }

    // Read during composition so the click handlers can use it later. onRequestPermissionClick
    // only queries a rationale when this context is an Activity.
    val context = LocalContext.current

    // One focus flag per button, written from onFocusChanged and read when building that button's
    // modifier chain.
    val isRequestButtonFocused = remember { mutableStateOf(false) }
    val isModuleSettingsButtonFocused = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = white, shape = RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painterResource(id = R.drawable.mb_blinkid_camera_denied),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(id = R.string.mb_blinkid_camera_permission_required),
                modifier = Modifier
                    .padding(20.dp)
                    .semantics { heading() },
                color = black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(20.dp))

            Button(
                onClick = {
                    onRequestPermissionClick(
                        context,
                        requestCameraPermission,
                        requestNotificationPermissionEnabled
                    )
                },
                modifier = Modifier
                    .then(
                        if (isRequestButtonFocused.value) {
                            // The border uses the button's own shape so the focus ring follows its
                            // outline; the unfocused branch adds nothing to the chain.
                            Modifier.border(2.dp, cobalt, ButtonDefaults.shape)
                        } else {
                            Modifier
                        })
                    .padding(6.dp, 1.dp)
                    .focusable()
                    .onFocusChanged {
                        onRequestButtonFocusChanged(isRequestButtonFocused, it)
                    },
                colors = ButtonDefaults.buttonColors(containerColor = cobalt)
            ) {
                // Button content runs in a RowScope, which is why the label helpers are declared
                // as RowScope extensions.
                enableCameraButton()
            }
        }

        // The dialog is composed only while the flag is true, so clearing the flag removes it on
        // the next recomposition.
        if (requestNotificationPermissionEnabled.value) {
            AlertDialog(
                onDismissRequest = { dismissPermissionRationale(requestNotificationPermissionEnabled) },
                confirmButton = {
                    Button(
                        onClick = { openAppSettings(requestNotificationPermissionEnabled, context) },
                        modifier = Modifier
                            .then(
                                if (isModuleSettingsButtonFocused.value) {
                                    // Same focus-ring pattern as the main button, driven by the
                                    // settings button's own flag.
                                    Modifier.border(2.dp, cobalt, ButtonDefaults.shape)
                                } else {
                                    Modifier
                                })
                            .padding(6.dp, 1.dp)
                            .focusable()
                            .onFocusChanged {
                                onSettingsButtonFocusChanged(isModuleSettingsButtonFocused, it)
                            },
                        colors = ButtonDefaults.buttonColors(containerColor = cobalt)
                    ) {
                        okButton()
                    }
                },
                title = { permissionHelpText() },
                text = { warningText() },
                containerColor = white
            )
        }
    }
}

private fun onRequestPermissionClick(
    context: Context,
    requestCameraPermission: () -> Unit,
    requestNotificationPermissionEnabled: MutableState<Boolean>,
) {
    // True means Android reports that a rationale should be shown, so the permission can still be
    // requested. False means the settings dialog is shown instead. A context that is not an
    // Activity gives false through the trailing elvis.
    val navigationRequired: Boolean =
        ((context as? Activity)?.let {
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA) -> {
                    false
                }

                // From API 32 on, the Activity method is called directly.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 -> {
                    it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                }

                // API 31 alone takes the reflective path below.
                Build.VERSION.SDK_INT == Build.VERSION_CODES.S -> {
                    try {
                        // On API 31 the rationale is read from the PackageManager through reflection
                        val getShouldShowRequestPermissionRationale: Method =
                            PackageManager::class.java.getMethod(
                                "shouldShowRequestPermissionRationale",
                                String::class.java
                            )

                        getShouldShowRequestPermissionRationale.invoke(
                            it.application.packageManager,
                            Manifest.permission.CAMERA
                        ) as Boolean
                    } catch (e: NoSuchMethodException) {
                        // Each reflection failure falls back to the Activity method, so the
                        // handler still gets a boolean.
                        it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    } catch (e: InvocationTargetException) {
                        it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    } catch (e: IllegalAccessException) {
                        it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    }
                }

                else -> {
                    // Releases below API 31 also use the Activity method directly.
                    it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                }
            }
        } ?: false)

    // Example: after the user has denied the camera permanently, Android returns no rationale,
    // navigationRequired is false, and the dialog pointing to settings is shown instead of calling
    // the callback.
    if (navigationRequired) {
        requestCameraPermission()
    } else {
        requestNotificationPermissionEnabled.value = true
    }
}

/**
 * Called when the dialog is dismissed outside its button; it only hides the dialog and starts
 * nothing.
 */
private fun dismissPermissionRationale(requestNotificationPermissionEnabled: MutableState<Boolean>) {
    requestNotificationPermissionEnabled.value = false
}

/**
 * Invoked by the dialog's OK button. It hides the dialog before leaving, so the dialog is already
 * gone when the user returns from settings.
 */
private fun openAppSettings(requestNotificationPermissionEnabled: MutableState<Boolean>, context: Context) {
    requestNotificationPermissionEnabled.value = false

    // The package: URI points the details screen at this app's own entry, where the camera
    // permission can be granted by hand.
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + context.packageName)
    )

    context.startActivity(intent)
}

private fun onSettingsButtonFocusChanged(
    isSettingsButtonFocused: MutableState<Boolean>,
    focusState: FocusState
) {
    // Mirrors the settings button's focus state into its flag, which toggles its border.
    isSettingsButtonFocused.value = focusState.isFocused
}

private fun onRequestButtonFocusChanged(
    isRequestButtonFocused: MutableState<Boolean>,
    focusState: FocusState
) {
    // Mirrors the main button's focus state into its flag, which toggles its border.
    isRequestButtonFocused.value = focusState.isFocused
}

@Composable
private fun RowScope.enableCameraButton() {
    Text(
        text = stringResource(R.string.mb_blinkid_enable_camera),
        color = White

    )
}

@Composable
private fun permissionHelpText() {
    Text(
        text = stringResource(R.string.mb_blinkid_enable_permission_help),
        color = Black,
    )
}

@Composable
private fun RowScope.okButton() {
    Text(
        text = stringResource(R.string.mb_blinkid_ok),
        color = White,
    )
}

@Composable
private fun warningText() {
    Text(
        text = stringResource(R.string.mb_blinkid_warning),
        color = Black,
    )
}

package com.microblink.blinkid.ux.camera.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.Black
import com.microblink.blinkid.ux.theme.White

/**
 * The RowScope receiver means this can only be called inside Row content, such as a Button's
 * content lambda.
 */
@Composable
private fun RowScope.enableCameraButton() {
    Text(
        text = stringResource(R.string.mb_blinkid_enable_camera),
        color = White

    )
}

/**
 * Without a RowScope receiver, this text fits any layout, unlike the button labels.
 */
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

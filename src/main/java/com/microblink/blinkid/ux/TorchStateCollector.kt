package com.microblink.blinkid.ux

import com.microblink.blinkid.ux.state.BlinkIdUiState
import com.microblink.blinkid.ux.state.MbTorchState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Torch state collector.
 *
 * This class is responsible for collecting and processing the torch state.
 *
 * @param viewModel The view model whose UI state is updated with the torch state.
 */
internal class TorchStateCollector(
    private val viewModel: BlinkIdUxViewModel
) : FlowCollector<Boolean> {

    /**
     * Here value means the camera supports a torch, and a supported torch starts Off. update
     * retries atomically, and copy keeps the other UI fields unchanged.
     */
    override suspend fun emit(value: Boolean) {
        viewModel._uiState.update {
            it.copy(
                torchState = if (value) {
                    MbTorchState.Off
                } else {
                    MbTorchState.NotSupportedByCamera
                }
            )
        }
    }
}

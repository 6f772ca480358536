package messaging

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The conversation screen's file picker and its permission requests, registered under [uuid] in [registry] once
 * the screen is created (the same id after a recreation gets back a result that was pending); the picked files'
 * URIs go to [onPicked].
 */
class AttachmentLauncher(
    private val registry: ActivityResultRegistry,
    private val contract: AttachmentResultContract,
    private val onPicked: (List<String>) -> Unit,
    private val fragmentManager: () -> FragmentManager,
    private val context: Context,
    private val uuid: String,
) : DefaultLifecycleObserver {
    private var picker: ActivityResultLauncher<String>? = null
    private var permissions: ActivityResultLauncher<Array<String>>? = null
    private var requested: List<String> = emptyList()

    override fun onCreate(owner: LifecycleOwner) {
        picker = registry.register("AttachmentLauncher.picker.$uuid", owner, contract) { onPicked(it) }
        permissions = registry.register("AttachmentLauncher.permissions.$uuid", owner,
            ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            // every permission granted: the picker opens
            if (granted.isNotEmpty() && granted.values.all { it }) picker?.launch("*/*")
        }
    }

    /** Opens the picker (the attach button's gallery of files). */
    fun launchGallery() {
        picker?.launch("*/*")
    }

    /** Asks for [permissions] (the picker opens once they are granted). */
    fun onRequestPermission(permissions: List<String>) {
        requested = permissions
        this.permissions?.launch(permissions.toTypedArray())
    }

    /** The user agreed after the rationale: the permissions last asked for are asked again. */
    fun onRationalePermissionGrant() {
        permissions?.launch(requested.toTypedArray())
    }

    /** The user refused after the rationale: nothing is asked. */
    fun onRationalePermissionDeny(permissions: List<String>) {
        requested = emptyList()
    }
}

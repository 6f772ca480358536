/*
 * Consumes the view model's flows for the fragment. Id 0 casts each value to ConversationsState
 * and copies it into the view's rendering, and does nothing while the view is null. Any other id
 * casts each value to a ScreenEffect: it asks for the notification permission, or opens the
 * conversation a ShowMessageEffect names.
 */
package app.conversations

import android.os.Build
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenEffectCollector(private val conversationsListFragment: ConversationsListFragment, private val id: Int) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (id) {
          0 -> {
              (value as ConversationsState).let { state ->
                  conversationsListFragment.conversationsListView?.render { rendering ->
                      rendering.copy(state = state) }
              }
          }
           else -> {
               when (val effect = value as ScreenEffect) {
                   is PermissionGranted -> {
                       // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU), so
                       // older devices skip the request.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                          conversationsListFragment.permissionRequester.launch("android.permission.POST_NOTIFICATIONS", null)
                       }
                   }
                   is ShowMessageEffect -> {
                       conversationsListFragment.openConversation(effect.conversationId)
                   }

               }
           }
        }
    }
}

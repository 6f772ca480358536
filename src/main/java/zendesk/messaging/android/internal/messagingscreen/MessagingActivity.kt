package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.messaging.screens.ConversationFragmentScreen
import app.messaging.screens.credentials
import be.alvirel.mobileappclient.R
import fragments.ConversationFragmentFactory
import host.MessagingHost

/**
 * The messaging screens' activity, started with the messaging credentials (the channel key, the intent's
 * `credentials` extra): it shows the conversation screen's fragment with those credentials; a recreated activity
 * keeps the fragment it showed.
 */
class MessagingActivity : AppCompatActivity(), MessagingHost {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zma_screen_messaging)
        if (savedInstanceState == null) {
            showScreen(ConversationFragmentScreen())
        }
    }

    /** Shows [screen]'s fragment with the activity's credentials (they may be null: the fragment then closes it). */
    fun showScreen(screen: ConversationFragmentScreen) {
        val fragment = ConversationFragmentFactory.newInstance(
            intent.credentials,
            screen.conversationId,
            screen.proactiveId,
            screen.messagingScreenNavigation,
            screen.shouldStartDefaultConversation,
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.zma_messaging_fragment_container, fragment, "ConversationFragment")
            .commit()
    }
}

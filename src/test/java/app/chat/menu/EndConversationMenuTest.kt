/*
 * Composes EndConversationMenu in a bare ComponentActivity under Robolectric, then checks the
 * texts it shows and that each of its two buttons calls its own callback.
 */
package app.chat.menu

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import be.alvirel.mobileappclient.MainApplication
import be.alvirel.mobileappclient.R
import com.microblink.blinkid.ux.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The end-conversation menu, in a plain activity of the started app. */
@RunWith(RobolectricTestRunner::class)
class EndConversationMenuTest {
    @Test
    fun theMenuShowsItsItemsAndTheirClicksReachTheirCallbacks() {
        // Robolectric started the app's own Application class, so the menu renders with the app's
        // resources.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        activity.setContent {
            // Colours are ARGB ints; 0xFF000000 is past Int.MAX_VALUE, so the literal is a Long
            // and toInt() turns it into the negative Int it stands for, -16777216.
            EndConversationMenu(EndConversationMenuState(0xFF000000.toInt(), null, 0xFFFFFFFF.toInt(), null, null),
                onEndConversationClicked = { clicks += "end" }, onCloseClicked = { clicks += "close" })
        }
        val screen = ComposeScreen(activity)
        screen.settle()
        // Close is checked apart, so the order assertion does not depend on where the close label
        // falls.
        assertEquals(
            listOf("End this conversation?", "You can't send more messages in a conversation once it has ended.", "End conversation"),
            screen.texts().filter { it != "Close" })
        assertTrue("Close" in screen.texts())

        screen.click("End conversation")
        screen.click("Close")
        // Each click reached only its own callback, in click order.
        assertEquals(listOf("end", "close"), clicks)
        // the close icon and its description keep the ids the menu's code names
        assertEquals(2131231330, R.drawable.zuia_ic_end_conversation_close)
        assertEquals("Close", activity.getString(2131886778))
    }
}

@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package imageviewer

import app.chat2.ConversationScreenFixture
import com.zendeskMessaging.MessagingModuleFixture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.chat2.ImageViewerIntentBuilder
import app.chat2.privateAttachmentFlag
import app.chat2.uri
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.messaging.setup.ZendeskStateHolder
import app.persistence.StorageFactory
import app.serialization.KitJsonConfig
import be.alvirel.mobileappclient.R
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.decode.BitmapFactoryDecoder
import colors.UserColors
import conversation.ActiveScreenRegistry
import conversation.SettingKey
import conversations.ConversationsListFactory
import coroutine.resume.JwtDecoder
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ChatServer
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

/** The image viewer opens an image message of the signed-in user's conversation, from the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    private val http = OkHttpClient()

    @Before
    fun decodeWithBitmapFactory() {
        // Robolectric's ImageDecoder decodes nothing; Coil's BitmapFactory decoder (ahead of its own) does, on this JVM
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(RuntimeEnvironment.getApplication())
            .components { add(BitmapFactoryDecoder.Factory()) }.build())
    }

    @After
    fun close() {
        ZendeskStateHolder.messaging = null
        server.close()
    }

    /** Messaging initialised through the app's module with the stand-in's channel key, and [jwt]'s user signed in. */
    private fun signIn(jwt: String): String = MessagingModuleFixture.signIn(server, jwt)

    /** The media URL of an image message that [userId] sends to a new conversation of theirs (a 4×3 PNG). */
    private fun imageMessage(jwt: String, userId: String): String {
        fun post(path: String, body: okhttp3.RequestBody) = http.newCall(Request.Builder()
            .url(server.url() + "/v2/apps/$APP_ID/" + path).header("Authorization", "Bearer $jwt").post(body).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val conversationId = post("appusers/$userId/conversations", "{}".toRequestBody("application/json".toMediaType()))
            .getJSONObject("conversation").getString("_id")
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        post("conversations/$conversationId/files", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("source", "photo.png", png.toByteArray().toRequestBody("image/png".toMediaType())).build())
        return server.conversations().single().messages.last()["mediaUrl"]!!.jsonPrimitive.content
    }

    /** The viewer as the conversation screen launches it for [url]. */
    private fun openViewer(url: String, private: Boolean): ImageViewerActivity {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = ImageViewerIntentBuilder(screen, "channel-key", "conversation-1").intent
        intent.uri = url
        intent.privateAttachmentFlag = private
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
    }

    /** Lets the viewer's coroutines and its image load run until [done], for [millis] at most. */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    @Test
    fun viewerShowsThePrivateImageInTheMessagingThemeAndClosesOnBack() {
        // the host's primary colour for the light theme, as the integration's user-colour storage keeps it
        StorageFactory.create("zendesk.android.internal.usercolors", RuntimeEnvironment.getApplication(),
            ConversationsListFactory(JwtDecoder(Json(builderAction = KitJsonConfig))), INTEGRATION_ID)
            .save(UserColors.KEY, UserColors(light = UserColors.Colors(primary = "#336699")), UserColors::class.java)
        val jwt = ChatClientFixture.jwt("ext-1")
        val url = imageMessage(jwt, signIn(jwt))
        ActiveScreenRegistry.visibleScreens.remove(SettingKey.IMAGE_VIEWER)
        val viewer = openViewer(url, private = true)
        val image = viewer.findViewById<ImageView>(R.id.image_viewer_activity_media)
        settle { image.drawable != null }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        assertEquals(4 to 3, bitmap.width to bitmap.height)
        // the header takes the theme's primary colour, and the viewer counts as a shown screen
        val header = viewer.findViewById<View>(R.id.image_viewer_activity_header)
        assertEquals(0xFF336699.toInt(), (header.background as ColorDrawable).color)
        assertTrue(SettingKey.IMAGE_VIEWER in ActiveScreenRegistry.visibleScreens)

        // the header's back button closes the viewer
        viewer.findViewById<View>(R.id.zuia_conversation_header_back).performClick()
        settle { viewer.isFinishing }
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun publicAttachmentGoesWithoutTheUsersTokenAndNoMessagingClosesTheViewer() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val url = imageMessage(jwt, signIn(jwt))
        // the service refuses the media to a request without the user's credentials
        val open = openViewer(url, private = false)
        settle(2_000) { false }
        assertNull(open.findViewById<ImageView>(R.id.image_viewer_activity_media).drawable)

        ZendeskStateHolder.messaging = null
        val closed = openViewer(url, private = true)
        settle { closed.isFinishing }
        assertTrue(closed.isFinishing)
    }
}

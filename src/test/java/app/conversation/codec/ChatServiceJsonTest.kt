/*
 * Round-trips the chat service's JSON through the codec's serializers. Settings and a conversation
 * carrying six kinds of message are decoded, spot-checked and re-encoded, then compared as parsed
 * JSON trees. Client requests and the Faye connect, disconnect and response messages are checked
 * the same way. The other tests check four things: missing required keys raise
 * MissingFieldException naming them, defaults are left out when encoding, text-message actions
 * keep their kind, and Faye extensions are parsed. JSON for messages, actions and fields is built
 * by message and dto from each serializer's descriptor, so every declared key is present and is
 * null unless given.
 */
package app.conversation.codec

import app.conversation.model.ActionType
import app.conversation.model.Buy
import app.conversation.model.Carousel
import app.conversation.model.CarouselItem
import app.conversation.model.CarouselItemSize
import app.conversation.model.ConversationType
import app.conversation.model.Email
import app.conversation.model.File2
import app.conversation.model.MessageActionBuyState
import app.conversation.model.MessageActionState
import app.conversation.model.MessageContent
import app.conversation.model.MessageStatus
import app.conversation.model.Pending
import app.conversation.model.ReplyMessage
import app.conversation.model.SourceType
import app.conversation.model.TextMessage
import app.conversation.model.TextSerializer
import faye.MessageExtension
import faye.messages.BayeuxResponse
import faye.messages.ConnectRequest
import faye.messages.DisconnectRequest
import faye.messages.FayeUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.settings.model.SettingsDtoSerializer

/** The chat service's JSON through the wire model's serializers and DTOs, and back. */
@RunWith(RobolectricTestRunner::class)
class ChatServiceJsonTest {
    /**
     * The default Json configuration does not encode a property still at its default value, which
     * the defaults test relies on; it also rejects keys that no serializer declares.
     */
    private val json = Json

    @Test
    fun chatServiceJsonDecodesIntoTheModelAndEncodesBack() {
        val settingsJson = """{"identifier":"int-1","light_theme":{},"dark_theme":{},"attachments_enabled":true,""" +
            """"native_messaging":{"integrationId":"int-1","enabled":true,"title":"Help"},"end_session_enabled":true}"""
        val settings = json.decodeFromString(SettingsDtoSerializer, settingsJson)
        assertEquals("Help", settings.nativeMessagingDto.title)
        assertTrue(settings.isAttachmentsEnabled && settings.isEndSessionEnabled)
        // assertSameJson compares parsed trees, so this holds only if encoding writes back exactly
        // the keys and values that were read, none added or dropped.
        assertSameJson(settingsJson, json.encodeToString(SettingsDtoSerializer, settings))

        // Values are raw JSON text, hence the escaped quotes around strings; every other declared
        // action key is written as null.
        val reply = dto(ACTION_KEYS, "id" to "\"a1\"", "type" to "\"reply\"", "text" to "\"Yes\"", "payload" to "\"YES\"")
        val field = dto(FIELD_KEYS, "_id" to "\"f1\"", "name" to "\"email\"", "label" to "\"Email\"", "type" to "\"email\"")
        // The carousel item is written out by hand with its own keys and holds one nested reply
        // action.
        val item = """{"id":"i1","title":"Shoes","actions":[$reply],"size":"large","metadata":null,"mediaUrl":null,"mediaType":null}"""
        // One message for each content kind; the decoded types must come back in this same order.
        val messages = listOf(
            message("m1", "text", "text" to "\"Hi\"", "actions" to "[$reply]", "source" to """{"type":"zd:answerBot","localId":"l1"}"""),
            message("m2", "image", "mediaUrl" to "\"https://x/a.png\"", "mediaType" to "\"image/png\"", "mediaSize" to "20"),
            message("m3", "file", "mediaUrl" to "\"https://x/a.pdf\"", "altText" to "\"Invoice\"", "attachmentId" to "\"att1\""),
            message("m4", "form", "fields" to "[$field]", "blockChatInput" to "true"),
            message("m5", "carousel", "items" to "[$item]", "displaySettings" to """{"imageAspectRatio":"square"}"""),
            message("m6", "formResponse", "fields" to "[$field]", "quotedMessageId" to "\"m4\""),
        )
        // Timestamps are plain numbers (1.5, 2.5, 3.5), participants holds one empty object, and
        // "assigned" must map to MessageActionState.ASSIGNED.
        val conversationJson = """{"_id":"c1","displayName":"Support","description":null,"iconUrl":null,"type":"personal",""" +
            """"isDefault":true,"appMakers":["agent1"],"appMakerLastRead":2.5,"lastUpdatedAt":3.5,"participants":[{}],""" +
            """"messages":[${messages.joinToString(",")}],"status":"active","metadata":null,"routingStatus":"assigned","createdAt":1.5}"""
        val conversation = json.decodeFromString(ConversationDtoSerializer, conversationJson)
        val decoded = conversation.messages!!
        assertEquals(listOf("text", "image", "file", "form", "carousel", "formResponse"), decoded.map { it.type })
        assertEquals("YES", decoded[0].actions!!.single().payload)
        assertEquals("l1", decoded[0].source!!.localId)
        assertEquals(20L, decoded[1].mediaSize)
        assertEquals("att1", decoded[2].attachmentId)
        assertEquals("email", decoded[3].fields!!.single().type)
        assertEquals("Shoes", decoded[4].items!!.single().title)
        assertEquals("m4", decoded[5].quotedMessageId)
        assertEquals(MessageActionState.ASSIGNED, conversation.routingStatus)
        // The round trip must rebuild the whole document, including the nested messages with all
        // their null keys.
        assertSameJson(conversationJson, json.encodeToString(ConversationDtoSerializer, conversation))

        // what the client sends: a new conversation, a text message and a typing activity
        val client = ConversationRequest("app1", "int-1", "u1", "3.34.0",
            ClientInfo("be.alvirel", "Client", "1.0", "Pixel 8", "15", "com.android.vending", "", "en-BE"))
        val author = MessageRequestInfo(client, "u1", "user", null)
        val create = json.encodeToString(CreateConversationRequestDto.serializer(),
            CreateConversationRequestDto(ConversationType.GROUP, ConversationStartType.CONVERSATION_START, client, metadata = null))
        assertEquals("sdkGroup", json.parseToJsonElement(create).jsonObject["type"]!!.jsonPrimitive.content)
        val send = SendMessageRequest(author, TextMessageDto("user", text = "Hello"))
        val sent = json.encodeToString(SendMessageRequestDtoSerializer, send)
        assertEquals("text", json.parseToJsonElement(sent).jsonObject["message"]!!.jsonObject["type"]!!.jsonPrimitive.content)
        // Decoding what was sent must rebuild a request equal to the one built above.
        assertEquals(send, json.decodeFromString(SendMessageRequestDtoSerializer, sent))
        val typing = ActivityDataRequestDto(author, ActivityDataDto("typing:start"))
        assertEquals(typing, json.decodeFromString(ActivityDataRequestDtoSerializer, json.encodeToString(ActivityDataRequestDtoSerializer, typing)))

        // the Faye connect and disconnect messages and the server's responses
        val connect = FayeUtils.serializeConnectRequest("client-9", MessageExtension("""{"token":"t"}"""), json)
        assertEquals(ConnectRequest("/meta/connect", "client-9", "websocket", JsonObject(mapOf("token" to json.parseToJsonElement("\"t\""))), null),
            json.decodeFromString(ConnectRequest.serializer(), connect))
        // Only clientId is passed, yet the channel is written as /meta/disconnect as well.
        assertSameJson("""{"channel":"/meta/disconnect","clientId":"client-9"}""",
            json.encodeToString(DisconnectRequest.serializer(), DisconnectRequest(clientId = "client-9")))
        // A subscribe acknowledgement, then a data message on the subscribed channel; the second
        // has no successful key.
        val responses = json.decodeFromString(ListSerializer(BayeuxResponse.serializer()),
            """[{"channel":"/meta/subscribe","successful":true,"subscription":"/sdk/apps/app1/appusers/u1"},""" +
                """{"channel":"/sdk/apps/app1/appusers/u1","data":{"type":"message"}}]""")
        assertEquals("/sdk/apps/app1/appusers/u1", responses[0].subscription)
        assertFalse(responses[1].successful)
        assertEquals("message", responses[1].data!!.jsonObject["type"]!!.jsonPrimitive.content)
    }

    @Test
    fun requiredKeysAreCheckedAndNamed() {
        // message() writes htmlText as null; removing the key entirely shows it is required even
        // though a null value is accepted.
        val noHtmlText = message("m1", "text").replace(""","htmlText":null""", "")
        assertMissing("htmlText") { json.decodeFromString(MessageDtoSerializer, noHtmlText) }
        // Without native_messaging the top-level key is reported; with an empty native_messaging
        // object, its own enabled key is reported instead.
        assertMissing("native_messaging") {
            json.decodeFromString(SettingsDtoSerializer, """{"identifier":null,"light_theme":{},"dark_theme":{},"attachments_enabled":false}""")
        }
        assertMissing("enabled") {
            json.decodeFromString(SettingsDtoSerializer,
                """{"identifier":null,"light_theme":{},"dark_theme":{},"attachments_enabled":false,"native_messaging":{}}""")
        }
        assertMissing("clientId") { json.decodeFromString(ConnectRequest.serializer(), """{"channel":"/meta/connect","connectionType":"websocket"}""") }
        // The "type" key selects the text message, whose text key is required even when htmlText
        // is present.
        assertMissing("text") { json.decodeFromString(MessageContent.serializer(), """{"type":"text","htmlText":"<b>Hi</b>"}""") }
        // The form's text field needs maxSize alongside minSize.
        assertMissing("maxSize") {
            json.decodeFromString(TextSerializer,
                """{"fieldType":"text","id":"f","name":"n","label":"l","placeholder":"p","minSize":1,"text":"t"}""")
        }
        // With only type given, _id must be among the missing keys reported.
        assertMissing("_id") { json.decodeFromString(ConversationDtoSerializer, """{"type":"personal"}""") }
    }

    @Test
    fun defaultsAreLeftOutOnEncodeAndComeBackOnDecode() {
        // No sourceType or blockChatInput is passed, so both stay at their defaults: they must be
        // absent from the JSON and still decode to an equal value.
        val file = File2("Invoice", "Invoice", "https://x/a.pdf", "application/pdf", 10L, null)
        val fileJson = json.encodeToString(MessageContent.serializer(), file)
        assertFalse(fileJson.contains("sourceType") || fileJson.contains("blockChatInput"))
        assertEquals(file, json.decodeFromString(MessageContent.serializer(), fileJson))
        // only false is the default: an explicit null is written and read back as null
        val carousel = Carousel(listOf(CarouselItem("i1", "Shoes", emptyList(), CarouselItemSize.LARGE, null, null, null)), blockChatInput = null)
        val carouselJson = json.encodeToString(MessageContent.serializer(), carousel)
        assertTrue(carouselJson.contains("\"blockChatInput\":null"))
        assertNull((json.decodeFromString(MessageContent.serializer(), carouselJson) as Carousel).blockChatInput)
        // The "type" key names the subclass, and statusType is written even though Pending() is
        // built with no arguments.
        assertEquals("""{"type":"pending","statusType":"pending"}""", json.encodeToString(MessageStatus.serializer(), Pending()))
        assertEquals(Pending(), json.decodeFromString(MessageStatus.serializer(), """{"type":"pending","statusType":"pending"}"""))
        // an unknown routing status reads as UNKNOWN, which is then left out
        val conversationJson = """{"_id":"c1","displayName":null,"description":null,"iconUrl":null,"type":"personal","isDefault":false,""" +
            """"appMakers":null,"appMakerLastRead":null,"lastUpdatedAt":null,"participants":null,"messages":null,"status":null,""" +
            """"metadata":null,"routingStatus":"transferred","createdAt":null}"""
        val conversation = json.decodeFromString(ConversationDtoSerializer, conversationJson)
        assertEquals(MessageActionState.UNKNOWN, conversation.routingStatus)
        assertFalse(json.encodeToString(ConversationDtoSerializer, conversation).contains("routingStatus"))
    }

    @Test
    fun textMessageActionsKeepTheirKinds() {
        val text = TextMessage("Pick one", listOf(
            ReplyMessage("a1", text = "Yes", iconUrl = null, payload = "YES"),
            Buy("a2", null, "Buy", "https://x/pay", 1500L, "eur", MessageActionBuyState.OFFERED),
        ), sourceType = SourceType.BOT)
        // Each action in the encoded actions array carries both the "type" key that picks its
        // subclass and its own messageActionType, and both must name the same kind.
        val encoded = json.encodeToString(MessageContent.serializer(), text)
        val actions = json.parseToJsonElement(encoded).jsonObject["actions"].toString()
        assertTrue(actions, actions.contains(""""type":"reply","messageActionType":"reply""""))
        assertTrue(actions, actions.contains(""""type":"buy","messageActionType":"buy""""))
        val decoded = json.decodeFromString(MessageContent.serializer(), encoded) as TextMessage
        // Equality after the round trip covers sourceType BOT and every action field, including
        // the buy's amount, currency and state.
        assertEquals(text, decoded)
        assertEquals(listOf(ActionType.REPLY, ActionType.BUY), decoded.actions!!.map { it.type })
        // a buy action is named by its id, the others by their type
        assertEquals(listOf("REPLY", "a2"), decoded.actions!!.map { it.getTypeName() })
    }

    @Test
    fun fayeExtensionsOnlyTakeJsonObjectsOrArrays() {
        // A bare word is not valid JSON, a truncated object fails to parse and null has nothing to
        // parse; each must give null rather than throw.
        assertNull(FayeUtils.parseJsonElement(json, "token"))
        assertNull(FayeUtils.parseJsonElement(json, "{broken"))
        assertNull(FayeUtils.parseJsonElement(json, null))
        // An extension that is not a JSON object leaves ext out, so the request has only its three
        // keys.
        val connect = FayeUtils.serializeConnectRequest("client-9", MessageExtension("token"), json)
        assertEquals("""{"channel":"/meta/connect","clientId":"client-9","connectionType":"websocket"}""", connect)
        // an absent "successful" reads as unsuccessful
        assertFalse(json.decodeFromString(BayeuxResponse.serializer(), """{"channel":"/meta/connect"}""").successful)
    }

    /**
     * fail() throws AssertionError, which is not a MissingFieldException, so a decode that
     * succeeds escapes the catch and fails the test. A decode that throws must list field among
     * its missing fields.
     */
    private fun assertMissing(field: String, decode: () -> Unit) {
        try {
            decode()
            fail("$field was not required")
        } catch (e: MissingFieldException) {
            assertTrue(e.missingFields.toString(), field in e.missingFields)
        }
    }

    /**
     * Compares JsonElement trees, whose objects are equal as maps, so key order and whitespace
     * don't count.
     */
    private fun assertSameJson(expected: String, actual: String) =
        assertEquals(json.parseToJsonElement(expected), json.parseToJsonElement(actual))

    /** A message as the chat service sends it: every key present, null unless given. */
    private fun message(id: String, type: String, vararg values: Pair<String, String>) = dto(MESSAGE_KEYS,
        "_id" to "\"$id\"", "authorId" to "\"u1\"", "role" to "\"business\"", "received" to "1.5", "type" to "\"$type\"", *values)

    /**
     * Keys come out in the order of keys; a key absent from values is written as null, and a pair
     * whose key is not in keys is dropped. toMap keeps the last duplicate, so in message a
     * caller's pair overrides the fixed _id or type. For example, dto(listOf("a", "b"), "a" to
     * "1") gives {"a":1,"b":null}.
     */
    private fun dto(keys: List<String>, vararg values: Pair<String, String>): String {
        val given = values.toMap()
        return keys.joinToString(",", "{", "}") { "\"$it\":${given[it] ?: "null"}" }
    }

    private companion object {
        /**
         * Reads the element names from the serializer's descriptor, which are the JSON keys, in
         * declaration order.
         */
        fun keys(serializer: KSerializer<*>) =
            (0 until serializer.descriptor.elementsCount).map { serializer.descriptor.getElementName(it) }

        /**
         * These lists follow the serializers, so a key added to a DTO appears in the test JSON as
         * null without any change to the tests.
         */
        val MESSAGE_KEYS = keys(MessageDtoSerializer)
        val ACTION_KEYS = keys(MessageActionDto.serializer())
        val FIELD_KEYS = keys(MessageFieldDtoSerializer)
    }
}
